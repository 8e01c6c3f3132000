/**
 * Keeps one global volume level between 0 and 255; the constructor registers it in Globals,
 * and getInstance creates it on demand. increaseLevel and decreaseLevel clamp the level, recompute
 * scaledLevel through the platform shift and apply it to each channel. stop toggles each channel's pause while
 * AudioLock is held. Audio enabling is delegated to the static AudioPlayer state.
 * play and playSound play a sound of the bank (pack 2) on channel 0, delay keeps that channel
 * silent for a time, and saveSettings and loadSettings keep the level and the on/off setting in
 * the save data (the Dispatcher's stream 2).
 */
public final class Brightness {
    public Holder[] channels = null;
    public boolean active;
    public short level;
    public short scaledLevel;
    public AudioPlayer audio;
    public ScreenHolder bank;

    public Brightness() {
        this.level = 255;
        this.audio = new AudioPlayer();
        this.scaledLevel = this.computeScaledLevel();
        Globals.getInstance().brightness = this;
        this.channels = Holder.createHolders(1);
        this.bank = new ScreenHolder();
        this.bank.reloadSounds(65538);
    }

    public static Brightness getInstance() {
        if (Globals.getInstance().brightness == null) {
            Globals.getInstance().brightness = new Brightness();
        }

        return Globals.getInstance().brightness;
    }

    public final Holder getChannel(int channel) {
        return this.channels[channel];
    }

    public final void setAudio(boolean audio) {
        AudioPlayer.setEnabled(audio);
    }

    public final boolean isAudioEnabled() {
        return AudioPlayer.isEnabled();
    }

    public final void stop() {
        AudioLock.lock();
        for (int i = 0; i < 1; i++) {
            this.channels[i].togglePause();
        }

        AudioLock.unlock();
    }

    /**
     * Clamps first, so steps of 51 move the level through 255, 204, 153, 102, 51 and 0.
     */
    private void setLevel(short value) {
        if (value > 255) {
            value = 255;
        }

        if (value < 0) {
            value = 0;
        }

        this.level = value;
        this.scaledLevel = this.computeScaledLevel();

        for (int i = 0; i < 1; i++) {
            this.channels[i].applyVolume();
        }
    }

    public static void increaseLevel() {
        Brightness instance = Globals.getInstance().brightness;
        if (instance != null) {
            instance.setLevel((short) (instance.level + 51));
        }
    }

    public static void decreaseLevel() {
        Brightness instance = Globals.getInstance().brightness;
        if (instance != null) {
            instance.setLevel((short) (instance.level - 51));
        }
    }

    /**
     * Computes the fixed-point product high*low*scaledLevel >> 16 from the Globals instance, which
     * must exist. With no shift, scalePercent(100) is 100*100*255 >> 16 = 38.
     */
    private static int scale(short low, int high) {
        return high * low * Globals.getInstance().brightness.scaledLevel >> 16;
    }

    /**
     * Shifts level left or right by Platform.levelShift(), and returns it unchanged when the shift
     * is 0.
     */
    private short computeScaledLevel() {
        if (Platform.levelShift() > 0) {
            return (short) (this.level << (short) Platform.levelShift());
        }

        if (Platform.levelShift() < 0) {
            return (short) (this.level >> (short) (-Platform.levelShift()));
        }

        return this.level;
    }

    public static int scalePercent(short percentage) {
        return scale(percentage, 100);
    }

    /** Plays sound id once on channel 0. */
    public final void play(int id) {
        this.start(id, false);
    }

    /** Holds channel 0 for ms milliseconds: no sound starts on it until then. */
    public final void delay(final int ms) {
        final SoundPlayer channel = this.channels[0].player;
        channel.locked = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                }
                AudioLock.lock();
                channel.locked = false;
                AudioLock.unlock();
            }
        }.start();
    }

    /** Plays sound id on channel 0 over and over until it is stopped. */
    public final void playSound(int id) {
        this.start(id, true);
    }

    private void start(int id, boolean looping) {
        Holder channel = this.channels[0];
        channel.setLooping(looping);
        channel.setTrack(this.bank.getSound(id));
        channel.play();
    }

    /**
     * Writes the audio part of the save data to the Dispatcher's stream 2: true (settings saved),
     * the on/off setting, then the master level.
     */
    public final void saveSettings() {
        Stream stream = App.getInstance().getDispatcher().getSlot(2);
        stream.writeBoolean(true);
        stream.writeBoolean(this.isAudioEnabled());
        stream.writeInt(this.level);
    }

    /** A part that was never saved is all zeros and leaves sound on at full level. */
    public final void loadSettings() {
        Stream stream = App.getInstance().getDispatcher().getSlot(2);
        if (stream.readBoolean()) {
            this.setAudio(stream.readBoolean());
            this.setLevel((short) stream.readInt());
        }
    }
}
