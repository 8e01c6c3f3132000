/**
 * ActionHelper builds texts and looks up values for an action state
 * using its row table.
 */
public final class ActionHelper {

	// Data sources
	public ActionState state;
	public RowTable table;

	/**
	 * @param table row table
	 * @param state   action state
	 */
	public ActionHelper(RowTable table, ActionState state) {
		this.table = table;
		this.state = state;
	}

	/**
	 * Builds the text for the state's type with appended effects.
	 */
	public final Text buildMoveCommand() {
		// Text for the state's type id, via getSlotValue, with its placeholders filled.
		Text base = new Text(GameUtil.getText(getSlotValue(state.typeId)));
		return appendEffects(base);
	}

	/**
	 * Maps a type to a value of the actor's row.
	 * Types other than 2-5 use the state's text id 1.
	 */
	public final int getSlotValue(int type) {
		// Types 2 to 5 pick a column of the actor's row: type 2 uses 1 in phase 6 and 0 otherwise,
		// 3 uses 2, 4 uses 4 and 5 uses 6. So type 4 returns the actor's value 4. Any other type
		// returns the state's text id 1 without touching the row table.
		int value;
		if (type == 2) {
			value = (state.phase == 6) ? 1 : 0;
		} else if (type == 3) {
			value = 2;
		} else if (type == 4) {
			value = 4;
		} else if (type == 5) {
			value = 6;
		} else {
			return state.getTextId(1);
		}
		return table.getActor(state.actorId).getValue(value);
	}

	/**
	 * Returns the row value for the state's type.
	 */
	public final int getIndex() {
		return lookupDuration(state.typeId);
	}

	/**
	 * Builds the text for a skill value; index 7 also sets the target.
	 */
	public final Text buildActionCommand(int index) {
		// Value 7 is a target: building its text also sets it as the target for the state's level.
		if (index == 7)
			GameUtil.setTarget(state.level, table.getSkill(state.skillId).getValue(index));

		return appendEffects(new Text(GameUtil.getText(table.getSkill(state.skillId).getValue(index))));
	}

	/**
	 * Returns the text for the current state and mode.
	 */
	public final Text chooseAction() {
		// State 0 picks a text id by mode: mode 0 gives 0, mode 1 gives 3 and also sets the
		// target, other modes give 1. Any nonzero state gives 2.
		int slot;
		if (state.state == 0) {

			if (state.mode == 0)
				slot = 0;
			else if (state.mode == 1) {
				slot = 3;
				GameUtil.setTarget(state.level, state.getTextId(3));

			} else
				slot = 1;

		} else {
			slot = 2;
		}

		return GameUtil.getText(state.getTextId(slot));
	}

	/**
	 * Returns a value of the state.
	 */
	public final int lookupValue(int index) {
		return state.getValue(index);
	}

	/**
	 * Looks up the row value for the state's level and a type.
	 */
	private int lookupDuration(int type) {
		return table.pickOther(state.level, type).value;
	}

	/**
	 * Fills the placeholders 182 and 183 in a text.
	 *
	 * @return the same text
	 */
	public final Text appendEffects(Text text) {
		// Placeholder 182 takes the name from row 0 and 183 the name from row 1. The text is
		// changed in place and returned.
		Text effect1 = new Text(Text.lookup((short) 182));
		Text effect2 = new Text(Text.lookup((short) 183));

		addEffect(text, effect1, 0);
		addEffect(text, effect2, 1);

		return text;
	}

	/**
	 * Replaces a placeholder in the text with the name of a row value.
	 *
	 * @param text   text to change
	 * @param effect placeholder to look for
	 * @param index  row index
	 */
	private void addEffect(Text text, Text effect, int index) {
		// Only the first occurrence is replaced; a text without the placeholder stays unchanged.
		int offset = text.indexOf(effect);

		if (offset != -1)
			text.replace(offset, GameUtil.getName(table.getRow(index).value), effect.length());
	}

	/**
	 * Checks if this state is active for its team.
	 */
	public final boolean isActivated() {
		// The handler is chosen by the row table's team.
		return Game.getInstance().getActionHandler(table.getTeam()).isActive(state, table);
	}

	/**
	 * Applies this state for its team.
	 */
	public final void activate() {
		Game.getInstance().getActionHandler(table.getTeam()).apply(state, table);
	}

	/**
	 * Adds a listener to the state.
	 */
	public final void addListener(StateListener listener) {
		state.addListener(listener);
	}

	/**
	 * Removes a listener from the state.
	 */
	public final void removeListener(StateListener listener) {
		state.removeListener(listener);
	}

	/**
	 * Sets the default target for the state's level.
	 */
	public final void setDefaultTarget() {
		GameUtil.setTarget(state.level, state.getTextId(3));
	}

	/**
	 * Sets the skill's target if a skill is set.
	 */
	public final void applyTarget() {
		// skillId -1 means no skill, so no target is set.
		if (state.skillId != -1)
			GameUtil.setTarget(state.level, table.getSkill(state.skillId).getValue(7));
	}

	/**
	 * Returns the level.
	 */
	public final int getLevel() {
		return state.level;
	}

	/**
	 * Returns the state.
	 */
	public final int getState() {
		return state.state;
	}

	/**
	 * Returns the mode.
	 */
	public final int getMode() {
		return state.mode;
	}

	/** Returns type id. */
	public final int getTypeId() {
		return state.typeId;
	}

	/**
	 * Returns the phase.
	 */
	public final int getPhase() {
		return state.phase;
	}

	/**
	 * Returns the count.
	 */
	public final int getCount() {
		return state.count;
	}

	/**
	 * Sets a flag.
	 */
	public final void setFlag(int flag) {
		state.setFlag(flag);
	}

	/**
	 * Checks if a flag is set.
	 */
	public final boolean hasFlag(int flag) {
		return state.hasFlag(flag);
	}

}
