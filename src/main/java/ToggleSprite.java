/**
 * A panel element with enabled, selected and active flags. Each change is reported by dispatching
 * an event from this sprite with the new value as argument: -126 for enabled, -127 for selected
 * and -125 for active, while -124 announces a selection. Disabling first clears active and
 * selected and, when the sprite is focused, releases focus. While disabled, setActive and
 * applyFlags do nothing. handleEvent maps incoming event codes onto these changes, and a blinking
 * sprite registers for updates while active.
 */
public final class ToggleSprite extends Panel {
    public BaseSprite child;
    public boolean enabled;
    /**
     * Milliseconds toward the next -125 blink event. Activation sets it to -350, so the first
     * event needs more than 500 ms; later ones need more than 150 ms.
     */
    public int timer;
    public boolean active;
    public boolean selected;
    public boolean blinking;
    public short command;
    /**
     * Stays -1 until readFrom sets it.
     */
    public byte slot = -1;
    public boolean flipped;

    public ToggleSprite() {
        this.flipped = false;
    }

    public static ToggleSprite fromObject(Object obj) {
        return (ToggleSprite) obj;
    }

    private void setFlags(boolean selected, boolean announce) {
        this.applyFlags(selected, announce, true);
    }

    public final void setEnabled(boolean enabled) {
        // A repeated call with the same value sends nothing.
        if (enabled != this.enabled) {
            // Active and selected are cleared while enabled is still true, because setSelected
            // does nothing once enabled is false.
            if (!enabled) {
                this.clearIfActive();
                this.setSelected(false);
            }

            this.enabled = enabled;
            dispatch(this, -126, enabled ? 1 : 0);
            if (!this.enabled && this.isFocused()) {
                this.releaseFocus();
            }

        }
    }

    private void clearIfActive() {
        if (this.active) {
            this.updateActive(false);
            // This path sends argument 3, where setActive(false) sends 0.
            dispatch(this, -125, 3);
        }

    }

    public final void setActive(boolean active) {
        if (this.enabled) {
            if (active != this.active) {
                this.updateActive(active);
                dispatch(this, -125, active ? 1 : 0);
            }

        }
    }

    public final void applyFlags(boolean selected, boolean announce, boolean redraw) {
        if (this.enabled) {
            if (selected != this.selected) {
                this.selected = selected;
                dispatch(this, -127, selected ? 1 : 0);
            }

            // -124 is sent every time selected and announce are both true, even when selected did not
            // change.
            if (selected && announce) {
                dispatch(this, -124, redraw ? 1 : 0);
            }

        }
    }

    /**
     * Only a blinking sprite registers for updates; otherwise only the flag is stored.
     */
    private void updateActive(boolean active) {
        this.active = active;
        if (this.blinking) {
            if (active) {
                this.timer = -350;
                this.register();
            } else {
                this.unregister();
            }
        }

    }

    /**
     * Drops active only when the sprite is selected.
     */
    private void deactivate() {
        if (this.enabled) {
            if (this.selected) {
                this.setActive(false);
            }

        }
    }

    /**
     * Returns child while enabled if readFrom supplied one; otherwise returns this sprite.
     */
    public final BaseSprite getTarget() {
        return (this.enabled && this.child != null ? this.child : this);
    }

    private void resetState() {
        this.clearIfActive();
    }

    private void activateBoth() {
        if (this.enabled) {
            this.setFlags(true, true);
            this.setActive(true);
        }

    }

    private void resetVisuals() {
        this.clearIfActive();
    }

    public final void setSelected(boolean selected) {
        this.setFlags(selected, false);
    }

    public final boolean handleEvent(BaseSprite source, int event, int arg) {
        boolean handled;
        // Events -121..-119 with argument 5 switch the active state.
        if (event >= -121 && event <= -119 && arg == 5) {
            boolean activate;
            // -121 turns active off; -120 and -119 turn it on.
            if (event != -121) {
                activate = true;
            } else {
                activate = false;
            }

            this.setActive(activate);
            handled = true;
        } else {
            switch (event) {
                case -118:
                    this.resetVisuals();
                    handled = true;
                    break;
                case -117:
                    this.deactivate();
                    handled = true;
                    break;
                case -116:
                case -115:
                    // Both codes select with an announce, which carries redraw true, and then
                    // activate.
                    this.activateBoth();
                    handled = true;
                    break;
                case -114:
                case -113:
                    this.resetState();
                    handled = true;
                    break;
                default:
                    // Any other code goes to the Panel handler and its result is returned.
                    handled = super.handleEvent(source, event, arg);
            }
        }

        return handled;
    }

    public final void update(int frame, int deltaTime) {
        this.timer += deltaTime;
        if (this.timer > 150) {
            dispatch(this, -125, 2);
            this.timer = 0;
        }

    }

    public final void readFrom(DataReader reader) {
        super.readFrom(reader);
        // Read order must match the stored layout: child reference, enabled, slot, command,
        // blinking.
        this.child = BaseSprite.cast(reader.readObject((byte) 67, true, false));
        this.enabled = reader.readBoolean();
        this.slot = reader.readByte();
        this.command = reader.readShort();
        this.blinking = reader.readBoolean();
    }
}
