// Keeps two record buffers and saves or restores game state through them
public final class Dispatcher {

    public Buffer primary;
    public Buffer secondary;

    public Dispatcher() {
        // Both buffer names come from the same qualified base name, with 1 appended for secondary
        // and 2 for primary; each buffer gets its own set of streams.
        TextBuffer baseName = new TextBuffer(Platform.getInstance().qualify(StringUtil.fromString("a")));
        this.secondary = new Buffer(baseName.concat(new TextBuffer(1)), this.createStreams(), 5);
        this.primary = new Buffer(baseName.concat(new TextBuffer(2)), this.createStreams(), 5);
    }

    // Loads both buffers, keeps the newer one and restores all state from it
    public final int restore() {
        // Both buffers are loaded before the comparison. After swapBuffers, only secondary
        // remains, and every later read and write goes through it.
        this.secondary.transfer(0);
        this.primary.transfer(0);
        this.swapBuffers();
        this.applyAll();
        return 3;
    }

    public final boolean save() {
        // Asks the secondary buffer to save (transfer mode 1) and returns its result.
        return this.secondary.transfer(1);
    }

    // Write one part of the state
    public final void dispatchOne(int part) {
        Buffer current = this.secondary;
        App app = App.getInstance();
        switch(part) {
            // Part 2 has no stream of its own here: the audio saves its settings itself, so stream
            // 2 is not written by this method.
            case 0:
                app.getSettings().writeState(current.getStream(0));
                return;
            case 1:
                app.getSaveState().writeState(current.getStream(1));
                return;
            case 2:
                app.getAudio().saveSettings();
                return;
            case 3:
                app.getProgress().writeState(current.getStream(3));
                break;
            default:
                break;
        }
    }

    // Write every part of the state
    public final void dispatchAll() {
        // Parts run from 0 to 3; stream 4 is never touched by these loops and can be reached only
        // through getSlot or getPanel.
        for(int part = 0; part < 4; ++part) {
            this.dispatchOne(part);
        }

    }

    // Restore one part of the state
    private void applyOne(int part) {
        Buffer current = this.secondary;
        App app = App.getInstance();
        // Mirrors dispatchOne part for part, so each part is read from the same stream it was
        // written to.
        switch(part) {
            case 0:
                app.getSettings().readState(current.getStream(0));
                return;
            case 1:
                app.getSaveState().readState(current.getStream(1));
                return;
            case 2:
                app.getAudio().loadSettings();
                return;
            case 3:
                app.getProgress().readState(current.getStream(3));
                break;
            default:
                break;
        }
    }

    private void applyAll() {
        for(int part = 0; part < 4; ++part) {
            this.applyOne(part);
        }

    }

    // Stream at the given index
    public final Stream getSlot(int index) {
        // getSlot and getPanel return the same stream for the same index.
        return this.secondary.getStream(index);
    }

    // Stream at the given index
    public final Stream getPanel(int index) {
        return this.secondary.getStream(index);
    }

    public final void release() {
        this.secondary.close();
    }

    // Streams for each part of the state
    private Stream[] createStreams() {
        // Indices 0, 1 and 3 match the parts in dispatchOne and applyOne; every call builds a new
        // array, so the two buffers never share streams.
        Stream[] streams = new Stream[5];
        streams[0] = new Stream(51);
        streams[1] = new Stream(37);
        streams[4] = new Stream(400);
        streams[2] = new Stream(13);
        streams[3] = new Stream(61);
        return streams;
    }

    // Keep the buffer with the higher revision and drop the other
    private void swapBuffers() {
        // The higher revision wins, and a tie keeps secondary. For example, primary revision 5
        // against secondary 3 moves primary into secondary under the old secondary name, so later
        // saves keep writing to that name.
        if(this.primary.revision > this.secondary.revision) {
            this.primary.setName(this.secondary.name);
            this.secondary = null;
            this.secondary = this.primary;
            this.primary = null;
        } else {
            this.secondary.setName(this.primary.name);
            this.primary = null;
        }

    }
}
