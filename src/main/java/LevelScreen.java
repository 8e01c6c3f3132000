/**
 * Runs a timed sequence of five phases over a stats display. enter resets the clock, writes
 * points, count and time into three boxes and sets four gauges from the unlock settings. update
 * then adds each frame's time and moves the phase from 0 to 4 as fixed marks pass. At each mark
 * the step either fills the next sprites slot with graphic 15 and plays a sound, when its unlock
 * holds, or asks the audio for a delay. createChildren must run before onLoad, which fills the
 * arrays from Resources, and both must run before enter; exit clears the arrays. The last phase
 * sends the exit key through handleCommand.
 */
public final class LevelScreen extends GameContext {
    public Ticker ticker;
    public int elapsed;
    /**
     * Step of the sequence, 0 to 4; for any other value update only keeps counting time.
     */
    public int phase;
    public Animation timer;
    public Panel2[] boxes = null;
    public Sprite[] bricks = null;
    /**
     * Next free slot in sprites; spawnItem reads it and then increments it. The four phase steps
     * call spawnItem at most four times, which matches the four slots.
     */
    public int spawnCount;
    public Sprite[] sprites = null;
    public Panel[] gauges = null;

    public LevelScreen() {
        super(38, 3309669);
        // phase is set to 0 again in enter, so every entry replays the sequence from the start.
        this.phase = 0;
        setScreenType(4);
    }

    public final void enter() {
        super.enter();
        this.phase = 0;
        this.spawnCount = 0;
        // ticker comes from createChildren and timer from onLoad, so both must have run before
        // enter.
        this.ticker.attach(layer);
        this.ticker.setText(Labels.getText(2));
        this.register();
        LayoutUtils.playForward(this.timer);
        this.elapsed = 0;
        // Stats and gauges are refilled from settings on every entry.
        this.applyStats();
        this.applyPartStates();
        // Resource 4 is the same entry that onLoad stores as bricks[0]; here it is aligned with
        // mode 7.
        Sprite header = Sprite.cast(Resources.get(4));
        LayoutUtils.applyAlignment(header, 7);
    }

    public final void exit() {
        this.unregister();
        this.ticker.release();
        this.ticker = null;

        int i;
        for (i = 0; i < 3; ++i) {
            this.boxes[i] = null;
            this.bricks[i] = null;
        }

        this.boxes = null;
        this.bricks = null;

        for (i = 0; i < 4; ++i) {
            this.sprites[i] = null;
        }

        this.sprites = null;

        for (i = 0; i < 4; ++i) {
            this.gauges = null;
        }

        LayoutUtils.stopAnimation(this.timer);
        super.exit();
        App.getInstance().getAudio().stop();
    }

    public final boolean isFinished() {
        return super.isFinished();
    }

    /**
     * Runs at the second mark: it spawns when the second unlock holds and otherwise only delays.
     * The phase becomes 2 either way.
     */
    private void finishIntro() {
        Settings settings = App.getInstance().getSettings();
        if (settings.isSecondUnlocked()) {
            this.spawnItem();
        } else {
            scheduleDelay();
        }

        this.phase = 2;
    }

    public final boolean handleCommand(int keyCode) {
        // Key code 4 also shows screen 11. Every code, 4 included, then reaches the base handler,
        // and its result is returned.
        if (keyCode == 4) {
            App.getInstance().show(11);
        }

        return super.handleCommand(keyCode);
    }

    public final void createChildren() {
        super.createChildren();
        // The ticker is built here, but the arrays below stay full of nulls until onLoad fills
        // them.
        this.ticker = new Ticker(this);
        this.ticker.create();
        this.boxes = new Panel2[3];

        int i;
        for (i = 0; i < this.boxes.length; ++i) {
            this.boxes[i] = null;
        }

        this.bricks = new Sprite[3];

        for (i = 0; i < this.bricks.length; ++i) {
            this.bricks[i] = null;
        }

        this.sprites = new Sprite[4];

        for (i = 0; i < this.sprites.length; ++i) {
            this.sprites[i] = null;
        }

        this.gauges = new Panel[4];

        for (i = 0; i < this.gauges.length; ++i) {
            this.gauges[i] = null;
        }

    }

    /**
     * If the first unlock holds, the next sprites slot gets graphic 15 and a sound plays.
     * Otherwise bricks[0] gets graphic 17 and a delay is requested.
     */
    private void beginPhaseOne() {
        Settings settings = App.getInstance().getSettings();
        if (settings.isFirstUnlocked()) {
            this.spawnItem();
        } else {
            this.loadTile(this.bricks, 0, 17);
            scheduleDelay();
        }

        this.phase = 1;
    }

    public final void update(int frame, int deltaTime) {
        // elapsed counts milliseconds since enter and the thresholds are absolute: phase 1
        // starts at 4600 and ends at 11700, 7100 ms later.
        this.elapsed += deltaTime;
        // Each phase starts once enough time has elapsed.
        switch (this.phase) {
            // Only one phase can advance per call. If elapsed jumps from 0 to 20000 in one frame,
            // phase 0 moves to 1 now and phase 1 moves to 2 on the next call.
            case 0:
                // With 16 ms frames, elapsed first reaches 4600 on frame 288, at 4608.
                if (this.elapsed >= 4600) {
                    this.beginPhaseOne();
                }
                break;
            case 1:
                if (this.elapsed >= 11700) {
                    this.finishIntro();
                }
                break;
            case 2:
                if (this.elapsed >= 18600) {
                    this.beginPhaseThree();
                }
                break;
            case 3:
                if (this.elapsed >= 24000) {
                    this.beginPhaseFour();
                }
                break;
            case 4:
                if (this.elapsed >= 27000) {
                    this.showFinalScreen();
                    this.unregister();
                }
                break;
            default:
                break;
        }

        super.update(frame, deltaTime);
    }

    public final void onLoad() {
        super.onLoad();
        this.ticker.load();

        // Resources read here: 3 is a data block, 4 to 6 are bricks, 7 to 9 are boxes, 10 is the
        // timer, 11 to 14 are sprites and 25 to 28 are gauges.
        for (int i = 0; i < 3; ++i) {
            this.bricks[i] = Sprite.cast(Resources.get(4 + i));
            if (i == 0) {
                // Only bricks[0] takes the data block, and it takes it before its size is copied
                // from its image below.
                DataBlock block = DataBlock.cast(Resources.get(3));
                this.bricks[i].image.setData(block);
            }

            this.bricks[i].setSize(this.bricks[i].image.width, this.bricks[i].image.height);
            this.boxes[i] = Panel2.cast(Resources.get(7 + i));
        }

        for (int i = 0; i < 4; ++i) {
            this.sprites[i] = Sprite.cast(Resources.get(11 + i));
        }

        this.timer = Animation.cast(Resources.get(10));

        for (int i = 0; i < 4; ++i) {
            this.gauges[i] = Panel.cast(Resources.get(25 + i));
        }

    }

    /**
     * The test here is level 6, the same test applyPartStates uses for gauge 3.
     */
    private void beginPhaseFour() {
        Settings settings = App.getInstance().getSettings();
        if (settings.getLevel() == 6) {
            this.spawnItem();
        } else {
            scheduleDelay();
        }

        this.phase = 4;
    }

    private void beginPhaseThree() {
        Settings settings = App.getInstance().getSettings();
        if (settings.isThirdUnlocked()) {
            this.spawnItem();
        } else {
            // bricks[2] gets graphic 18 when the third unlock does not hold.
            this.loadTile(this.bricks, 2, 18);
            scheduleDelay();
        }

        int i;
        // Level 6 fills panels 19 to 21 with texts 3 to 5, level 5 leaves them unchanged, and any
        // other level uses texts 0 to 2.
        if (settings.getLevel() == 6) {
            for (i = 0; i < 3; ++i) {
                Panel2 box = Panel2.cast(Resources.get(19 + i));
                TextBuffer text = loadText(3 + i);
                box.setText(text);
            }
        } else if (settings.getLevel() != 5) {
            for (i = 0; i < 3; ++i) {
                Panel2 box = Panel2.cast(Resources.get(19 + i));
                TextBuffer text = loadText(0 + i);
                box.setText(text);
            }
        }

        this.phase = 3;
    }

    private void showFinalScreen() {
        this.handleCommand(KeyCodes.getExitKey());
    }

    /**
     * Box 0 gets the count, box 1 the points and box 2 the time, each formatted by Labels.
     */
    private void applyStats() {
        PlayerStats stats = App.getInstance().getSettings().stats;
        int points = stats.getPoints();
        TextBuffer text = Labels.formatPoints(points);
        this.boxes[1].setText(text);
        int count = stats.getCount();
        text = Labels.formatCount(count);
        this.boxes[0].setText(text);
        int time = stats.getTime();
        text = Labels.formatTime(time);
        this.boxes[2].setText(text);
    }

    /**
     * Gauges 0 to 2 follow the three unlock flags in order; gauge 3 is on only at level 6.
     */
    private void applyPartStates() {
        Settings settings = App.getInstance().getSettings();
        boolean unlocked = settings.isFirstUnlocked();
        Panel gauge = this.gauges[0];
        this.setPanelState(gauge, unlocked);
        unlocked = settings.isSecondUnlocked();
        gauge = this.gauges[1];
        this.setPanelState(gauge, unlocked);
        unlocked = settings.isThirdUnlocked();
        gauge = this.gauges[2];
        this.setPanelState(gauge, unlocked);
        gauge = this.gauges[3];
        unlocked = settings.getLevel() == 6;
        this.setPanelState(gauge, unlocked);
    }

    /**
     * Each gauge's children are, in order, the left, middle and right pieces and then a label at
     * index 3.
     */
    private void setPanelState(Panel panel, boolean unlocked) {
        AnimatedSprite left = (AnimatedSprite) panel.childAt(0);
        AnimatedSprite middle = (AnimatedSprite) panel.childAt(1);
        AnimatedSprite right = (AnimatedSprite) panel.childAt(2);
        Panel2 label = (Panel2) panel.childAt(3);
        // Unlocked: text 17 measured in font 23 sets the width of the label and the middle piece,
        // and the right piece moves to just after left plus middle.
        if (unlocked) {
            TileSlot font = TileSlot.cast(Resources.get(23));
            TextBuffer text = loadText(17);
            short textWidth = (short) font.measureAll(text);
            label.setSize(textWidth, label.lineHeight());
            label.setText(text);
            middle.setSize(textWidth, middle.height);
            right.setPosition((short) (left.width + middle.width), right.y);
        } else {
            // Locked: the three pieces take frames 0, 1 and 2 of tile 22 and are laid out left to
            // right at y 0, with text 18 in font 24 on the label.
            TileSlot font = TileSlot.cast(Resources.get(24));
            Tile frames = Tile.cast(Resources.get(22));
            left.setFrames(frames);
            left.setFrame(0);
            short frameHeight = RectUtils.getY(left.getSize());
            short frameWidth = RectUtils.getX(left.getSize());
            left.setSize(frameWidth, frameHeight);
            left.setPosition((short) 0, (short) 0);
            TextBuffer text = loadText(18);
            short textWidth = (short) font.measureAll(text);
            label.setStyle(font);
            label.setSize(textWidth, label.lineHeight());
            label.setText(text);
            middle.setFrames(frames);
            middle.setFrame(1);
            short labelWidth = label.width;
            middle.fixedWidth = true;
            // The middle piece stretches to the label's width at the left frame's height.
            middle.setSize(labelWidth, frameHeight);
            middle.setPosition(frameWidth, (short) 0);
            right.setFrames(frames);
            right.setFrame(2);
            right.setSize(RectUtils.getX(right.getSize()), frameHeight);
            right.setPosition((short) (frameWidth + labelWidth), (short) 0);
        }

        // Width is recomputed from the three pieces and height is kept, so left 10, middle 40 and
        // right 12 give 62.
        short totalWidth = (short) (left.width + middle.width + right.width);
        short panelHeight = panel.height;
        panel.setSize(totalWidth, panelHeight);
    }

    public final void onPause() {
        App.getInstance().pause();
    }

    private static void scheduleDelay() {
        App.getInstance().getAudio().delay(500);
    }

    /**
     * spawnCount is read and then incremented, so the sound id is 6 plus the slot just filled:
     * slot 0 plays 6 and slot 3 plays 9.
     */
    private void spawnItem() {
        loadTile(sprites, spawnCount++, 15);
        int soundId = 6 + spawnCount - 1;
        App.getInstance().getAudio().play(soundId);
    }

    private void loadTile(Sprite[] tiles, int index, int resId) {
        IconSet graphic = IconSet.cast(Resources.get(resId));
        tiles[index].setImage(graphic);
    }

    /**
     * Opens the text pack for a single lookup and releases it straight after.
     */
    private static TextBuffer loadText(int index) {
        ResourcePack pack = GraphicsUtil.load(-2120515400);
        TextBuffer text = TextBuffer.cast(pack.data.get(index));
        GraphicsUtil.release(pack);
        return text;
    }
}
