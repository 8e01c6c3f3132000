/**
 * Runs a screen where the player picks a value on two axes plus a priority in a MenuPanel,
 * confirms it through a message in the input overlay, and stores it in the profile. createChildren(),
 * onLoad() and enter() create, load and set up the countdown, HUD and panel in that order, and
 * exit() releases them. Commands sent to handleCommand drive the flow. The state field records the
 * current step, and canPlace forwards raw keys to the panel only in state 1.
 */
public final class GameScreen4 extends BaseScreen2
{				
	public CountdownScreen countdown;

	public MenuPanel panel;
	public HudPanel hud;
	
	/**
	 * Starts at 2. commitMove sets 0 while its confirmation is shown, and showResult, the 'X'
	 * command and retreat set 1, the editing step.
	 */
	public int state;

	public GameScreen4()
	{
		super(34, 0x308061);

		state = 2;

		setScreenType(4);
		
		App.getInstance().getSettings().notifyEvent(19, 0, 0);
	}

	public final void enter()
	{
		super.enter();

		statusBar.attach(layer);
		sendMessage(Labels.getText(99));

		panel.attach(layer);
		panel.setVisible(true);
		panel.setActive(App.getInstance().getSettings().optionsEnabled);
		panel.suppressEvents = false;
		panel.setFocusable(true);

		hud.attach(layer);
		hud.pinned = true;

		input.attach(layer);

		countdown.attach(layer);

		menu.attach(layer, 4);

		// Label 46 is the default message; an active tutorial replaces it with its current hint
		// and calls restoreState before it is shown.
		int txtId = 46;
		
		if(App.getInstance().getSettings().isTutorialActive())
		{
			txtId = App.getInstance().getSettings().tutorial.getHintId();
			
			restoreState();
		}
		
		showMessage(txtId);
	}
	
	public final void exit()
	{
		countdown.release();
		countdown = null;

		panel.release();
		panel = null;

		hud.release();
		hud = null;

		super.exit();
	}
	
	public final boolean isFinished()
	{
		if(super.isFinished() && countdown.isReady() && hud.isReady() && panel.isReady())
			return true;
		
		return false;
	}
	
	// Soft key layout depends on whether a message is shown and on the profile's key setting
	public final void update()
	{
		if(input.active)
		{
			if(!App.getInstance().getSettings().isSoftKeysSwapped())
				setSoftKeys(7, 85, 8, 'F' - 'T');
			else
				setSoftKeys(7, 85, 1, 'F' - 'S');
		}
		else
		{
			if(App.getInstance().getSettings().isSoftKeysSwapped())
				setSoftKeys(10, 'V', 1, 'F' - 'S');
			else
				setSoftKeys(10, 'V', 8, 'F' - 'T');
		}
	}
	
	private void confirmSelection()
	{
		// A ready panel leads to a commit, or to a check in a tutorial; otherwise showResult flags
		// the missing part. The sprite text is reset to label 99 in every case.
		if(panel.ready)
		{
			if(App.getInstance().getSettings().isTutorialActive())
				applyMove();
			else
				commitMove();
		}
		else
		{
			showResult(panel.getSelectionX());
		}

		sendMessage(Labels.getText(99));
	}
	
	private void commitMove()
	{
		int cmdX = panel.getSelectionX();
		int cmdY = panel.getSelectionY();
		int priority = panel.priority;
		
		// A missing axis reads -1. When both are missing only 1 (X) is marked; 2 means only Y is
		// missing.
		if((cmdX == -1) || (cmdY == -1))
		{
			panel.markMissing(cmdX == -1 ? 1 : 2);
			showMessage(48);

			setSoftKeys(7, 'U', 1, 'U');

			return;
		}
		
		hud.setVisible(true);

		state = 0;
		
		// storeMove takes Y, priority, X, while the message appends priority, Y, then X.
		App.getInstance().getSettings().storeMove(cmdY, priority, cmdX);
		
		TextBuffer t = new TextBuffer(Labels.getText(47));

		Labels.appendPriority(t, priority);
		Labels.appendY(t, cmdY);
		Labels.appendX(t, cmdX);

		panel.resetCursor();

		input.showWithIndex(t, 7);
		
		setSoftKeys(11, 'S', 12, 'X');
	}
	
	private void applyMove()
	{
		int cmdX = panel.getSelectionX();
		int cmdY = panel.getSelectionY();
		int priority = panel.priority;
		
		// A correct tutorial move is stored the same way and issues command 4 directly, recording
		// 11 where a normal confirm through 'S' records 10.
		if(App.getInstance().getSettings().tutorial.isAllowed(cmdX, cmdY, priority))
		{
			App.getInstance().getSettings().storeMove(cmdY, priority, cmdX);
			
			App.getInstance().getAudio().play(11);
			handleCommand(4);
		}
		else
		{
			// A wrong move clears the selection silently and shows the hint again, with 'U' as the
			// only way back.
			resetSelection();
			showMessage(App.getInstance().getSettings().tutorial.getHintId());
			
			setSoftKeys(7, 'U', 1, 'U');
		}
	}
	
	private void sendMessage(TextBuffer t)
	{
		statusBar.setText(t);
	}
	
	private void showResult(int selectionX)
	{
		hud.setVisible(false);
		state = 1;

		panel.setActive(true);
		// An X of -1 gives 1; any other value, such as a valid X with Y missing, gives 2.
		panel.markMissing(selectionX == -1 ? 1 : 2);

		setSoftKeys(7, 81, 3, 87);
	}
	
	// Deactivates the panel while its own handling of the change is suppressed
	private void resetSelection()
	{
		panel.suppressEvents = true;
		panel.setActive(false);
		panel.suppressEvents = false;
	}
	
	// A tutorial starts the entry over: the screen is kept between visits, so its step goes back
	// to the initial state 2
	private void restoreState()
	{
		state = 2;
	}
	
	private void showMessage(int id)
	{
		panel.resetCursor();

		hud.setVisible(true);

		input.showWithIndex(Labels.getText(id), 7);
	}
	
	private void retreat()
	{
		input.deactivate();

		if(panel.ready)
		{
			hud.setVisible(false);

			setSoftKeys(7, 81, 3, 87);
		}
		else
		{
			// While still in the initial state 2 the HUD is left as it is; later, backing out
			// shows it again.
			if(state != 2)
				hud.setVisible(true);

			state = 1;
			
			update();
		}
	}

	@Override
	public final boolean checkSequence(byte type, short[] pointer)
	{
		boolean res = false;

		// Sequences reach the panel only while no message is shown and it has focus; if it
		// declines, the base screen gets them.
		if(!input.active)
		{
			if(panel.isFocused())
				res = panel.checkSequence(type, pointer);
		}

		if(!res && !super.checkSequence(type, pointer))
			return false;

		return true;
	}

	public final boolean handleSequence(byte type, short[] pointer)
	{
		boolean res = false;

		if(!input.active)
		{
			res = panel.handleSequence(type, pointer);
		}

		if(!res && !super.handleSequence(type, pointer))
			return false;

		return true;
	}

	public final boolean handleCommand(int commandId)
	{
		boolean res = false;

		if(commandId == 'S')
		{
			App.getInstance().getAudio().play(10);
			// Rewriting to 4 while res stays false makes the base class handle command 4.
			commandId = 4;
		}
		else if(commandId == 'X')
		{
			state = 1;

			hud.setVisible(false);
			input.deactivate();
			panel.setFocusable(true);

			setSoftKeys(7, 81, 3, 87);

			res = true;
		}
		else if(commandId == 'V' || commandId == 'Q')
		{
			confirmSelection();
			res = true;
		}
		else if(commandId == 'U')
		{
			retreat();
			panel.setFocusable(true);
			
			res = true;
		}
		else if(commandId == 'W')
		{		
			hud.setVisible(true);
			input.deactivate();

			resetSelection();
			
			update();

			sendMessage(Labels.getText(99));
		}
		else if(commandId == 18 || commandId == 19 || commandId == 20)
		{
			// Commands 18, 19 and 20 open menu pages 0, 1 and 2, so 19 gives page 1.
			phase = 1;

			int page = 4;

			if(commandId == 18)
				page = 0;
			else if(commandId == 19)
				page = 1;
			else if(commandId == 20)
				page = 2;

			menu.setPage(page);
		}
		else if(commandId == 80 && !input.active)
		{
			hud.setVisible(false);
			panel.setActive(true);

			setSoftKeys(7, 81, 3, 87);

			res = true;

			invalidate();
		}
		else if(commandId == -83 && !input.active)
		{
			panel.changePage(1);
			invalidate();
		}
		else if(commandId == -84 && !input.active)
		{
			panel.changePage(2);
			invalidate();
		}
		else if(commandId == 101 && !input.active)
		{
			canPlace(1);
			invalidate();
		}
		
		// Branches that leave res false, such as 'S', 'W' and the page commands, still reach the
		// base class.
		if(!res)
		{
			if(!super.handleCommand(commandId))
				return false;
		}

		return true;
	}

	public final void createChildren()
	{
		super.createChildren();

		countdown = new CountdownScreen(this);
		countdown.create();
		
		hud = new HudPanel(this);
		hud.create();
		
		panel = new MenuPanel(this, App.getInstance().getSettings().getChoices());
		panel.create();
	}

	public final void onLoad()
	{
		super.onLoad();
		
		countdown.load();
		hud.load();
		panel.load();
	}

	public final void onUpdate()
	{
		// App states 30, 31 and 37 open the menu on pages 0, 1 and 2; any other state skips even
		// the base update.
		boolean fromFirstTab = App.getInstance().getLastScreen() == 30;
		boolean fromSecondTab = App.getInstance().getLastScreen() == 31;
		boolean fromThirdTab = App.getInstance().getLastScreen() == 37;

		if(fromFirstTab || fromSecondTab || fromThirdTab)
		{
			super.onUpdate();

			phase = 2;

			int page = 3;

			if(fromFirstTab)
				page = 0;
			else if(fromSecondTab)
				page = 1;
			else if(fromThirdTab)
				page = 2;

			menu.setPage(page);

			menu.open();
		}
	}

	public final void onHide()
	{
		// Runs only after a page command set phase 1; once onUpdate has set phase 2, both the base
		// hide and the menu refresh are skipped.
		if(phase == 1)
		{
			super.onHide();

			menu.refresh();
		}
	}

	public final boolean canPlace(int keyCode)
	{
		boolean res = false;

		// Keys 1 to 4 pick slots 0 to 3 (key 3 selects slot 2), but only before the panel is
		// ready, with no message shown and the panel focused; command 101 uses key 1 this way.
		if(!panel.ready && !input.active)
		{
			if(panel.isFocused())
			{
				if(keyCode == 1)
				{
					panel.selectSlot(0);
					res = true;
				}
				else if(keyCode == 2)
				{
					panel.selectSlot(1);
					res = true;
				}
				else if(keyCode == 3)
				{
					panel.selectSlot(2);
					res = true;
				}
				else if(keyCode == 4)
				{
					panel.selectSlot(3);
					res = true;
				}
			}
		}

		// Otherwise, in editing state 1, the panel gets the raw key before the base class does.
		if(!res && state == 1 && !input.active)
			res = panel.handleKey(keyCode);

		if(!res && !super.canPlace(keyCode))
			return false;

		return true;
	}
}
