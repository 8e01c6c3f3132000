/**
 * Keeps a short rolling record of recent commands in a BoundedQueue of capacity 3. Each command is
 * a Quad whose slot 0 holds an opcode. dispatchCommand maps an external command code to one of the
 * enqueue methods. Each of those takes a Quad from obtainCommand, fills its slots, appends it and
 * passes it to CommandSink.submit. Code 24 instead sets a skip flag that clearSkip resets, while
 * readCommands, writeCommands and buildText save, restore and render the queue.
 */
public final class CommandQueue extends GameModule {

    public BoundedQueue commands;
    public TextBuffer text;
    public boolean skipRequested = false;

    /**
     * Each queued Quad is released before the queue is disposed. Afterwards commands and text are
     * null, so any later call that reads them needs them set again first.
     */
    public final void clear() {
        while (!commands.isEmpty()) {
            commands.poll().release();
        }
        commands.dispose();
        commands = null;
        text = null;
    }

    /**
     * A skip counts only while the oldest command exists and its opcode is not 7. None of the
     * enqueue methods here writes 7.
     */
    private boolean hasActiveCommand() {
        if (commands.isEmpty()) {
            return false;
        }
        if (commands.peek().getSlot0() == 7) {
            return false;
        }
        return true;
    }

    public CommandQueue() {
        commands = new BoundedQueue(3);
        text = StringUtil.fromStringAlt("");
    }

    public final void dispatchCommand(int command, int arg1, int arg2) {
        // Codes not listed are ignored. The method name gives the opcode written to slot 0: code
        // 28 stores opcode 0 and code 10 stores opcode 6.
        if (command == 24) { requestSkip(); }
        else if (command == 5) { enqueueOpOne(arg1); }
        else if (command == 10) { enqueueOpSix(); }
        else if (command == 13) { enqueueOpFour(arg1, arg2); }
        else if (command == 14) { enqueueOpThree(arg1); }
        else if (command == 21) { enqueueOpFive(); }
        else if (command == 22) { enqueueOpTwo(arg1); }
        else if (command == 28) { enqueueOpZero(arg1); }
    }

    // When the queue is full, the oldest command is taken out and reused.
    private Quad obtainCommand() {
        Quad cmd;
        // Reusing the polled Quad keeps the count at capacity. The Quad is reset here and appended
        // again by the caller, so the newest command always ends up last.
        if (!commands.isFull()) {
            cmd = new Quad();
        } else {
            cmd = commands.poll();
            cmd.reset();
        }
        return cmd;
    }

    private void enqueueOpZero(int id) {
        Quad cmd = obtainCommand();
        cmd.setSlot0(0);
        cmd.setSlot1(id);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    private void enqueueOpOne(int id) {
        Quad cmd = obtainCommand();
        cmd.setSlot0(1);
        cmd.setSlot1(id);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    public final void readCommands(Stream stream) {
        // The count is a signed byte, so a negative value adds nothing. Quads are appended in
        // stream order after any already queued.
        byte count = stream.readByte();
        for (int i = 0; i < count; i++) {
            Quad cmd = new Quad();
            cmd.readFrom(stream);
            commands.add(cmd);
        }
    }

    public final void writeCommands(Stream stream) {
        // Each Quad is polled, written and appended again, so after count rounds the queue is back
        // in its original order, written oldest first.
        int count = commands.count;
        stream.writeByte((byte) count);
        for (int i = 0; i < count; i++) {
            Quad cmd = commands.poll();
            cmd.writeTo(stream);
            commands.add(cmd);
        }
    }

    private void enqueueOpFour(int a, int b) {
        Quad cmd = obtainCommand();
        cmd.setSlot0(4);
        cmd.setSlot1(a);
        cmd.setSlot2(b);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    private void enqueueOpThree(int id) {
        Quad cmd = obtainCommand();
        cmd.setSlot0(3);
        cmd.setSlot1(id);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    private void enqueueOpSix() {
        Quad cmd = obtainCommand();
        cmd.setSlot0(6);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    private void enqueueOpFive() {
        Quad cmd = obtainCommand();
        cmd.setSlot0(5);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    private void enqueueOpTwo(int id) {
        Quad cmd = obtainCommand();
        cmd.setSlot0(2);
        cmd.setSlot3(id);
        commands.add(cmd);
        CommandSink.submit(cmd);
    }

    private void requestSkip() {
        if (hasActiveCommand()) {
            skipRequested = true;
        }
    }

    public final boolean isSkipRequested() {
        return skipRequested;
    }

    public final int getFlags() {
        return 0;
    }

    public final TextBuffer buildText() {
        // Commands wait in tempCommands while being described and are then moved back, keeping the
        // queue's order. Each new line goes in front of the text so far, so queued A then B gives
        // B, newline, A.
        BoundedQueue tempCommands = new BoundedQueue(3);
        TextBuffer ln = new TextBuffer(StringUtil.fromString("\n"));
        TextBuffer text = new TextBuffer(StringUtil.fromString(""));
        while (!commands.isEmpty()) {
            Quad cmd = commands.poll();
            tempCommands.add(cmd);
            TextBuffer line = Labels.describe(cmd);
            if (!text.isEmpty()) {
                line.append(ln);
            }
            line.append(text);
            text.set(line);
        }
        // The result is copied into the shared text field, and that field is what gets returned.
        this.text.set(text);
        while (!tempCommands.isEmpty()) {
            commands.add(tempCommands.poll());
        }
        tempCommands.dispose();
        return this.text;
    }

    public final void clearSkip() {
        skipRequested = false;
    }

}
