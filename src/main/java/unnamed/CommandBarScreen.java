/*
 * Implements a screen with left, center and right soft-key commands. show() clears key and pointer
 * state and makes this the canvas's current screen. handleInput() turns key codes 5, 12 and 13, or
 * a pointer tap, into activating the matching command. In a local session, left and right use the
 * session's override items instead. isButtonPressed() hit-tests the bottom slots and records the
 * touched slot in the shared selectedSlot. paint() draws the commands only when no global command
 * bar is set.
 */
package unnamed;

import main.GameCanvas;

public class CommandBarScreen {

	public MenuItem leftCommand;
	public MenuItem centerCommand;
	public MenuItem rightCommand;
	public static final int barHeight = Font.defaultFont.getHeight() + 8;
	public static int buttonWidth = 68;
	public static int buttonHeight = 26;
	/**
	 * -1 means no slot is highlighted. isButtonPressed sets 0, 1 or 2 even on hover, and any
	 * activation resets it to -1.
	 */
	public static int selectedSlot = -1;

	public void show() {
		// Clearing input first keeps the press that opened this screen from also triggering one of
		// its commands.
		GameCanvas.clearKeys();
		GameCanvas.clearPointer();
		GameCanvas.currentScreen = this;
		GameCanvas.canvasHolder.setFullScreenMode(true);
	}

	public void onKeyPressed(int key) {
	}

	public void hide() {
	}

	public void handleInput() {
		// Each branch clears its key flag and pointerActive before activating, so one press fires
		// once. The hit test uses the current screen's commands, not necessarily this instance's.
		if (GameCanvas.keyPressed[5] == true || isButtonPressed(GameCanvas.currentScreen.centerCommand)) {
			GameCanvas.keyPressed[5] = false;
			selectedSlot = -1;
			GameCanvas.pointerActive = false;
			if (centerCommand != null)
				centerCommand.activate();
		}
		if (GameCanvas.keyPressed[12] == true || isButtonPressed(GameCanvas.currentScreen.leftCommand)) {
			GameCanvas.keyPressed[12] = false;
			selectedSlot = -1;
			GameCanvas.pointerActive = false;
			// In a local session only the override is tried; if it is null, nothing happens.
			if (Session.current().local) {
				if (Session.current().leftOverride != null)
					Session.current().leftOverride.activate();
			} else if (leftCommand != null)
				leftCommand.activate();
		}
		if (GameCanvas.keyPressed[13] == true || isButtonPressed(GameCanvas.currentScreen.rightCommand)) {
			GameCanvas.keyPressed[13] = false;
			selectedSlot = -1;
			GameCanvas.pointerActive = false;
			if (Session.current().local) {
				if (Session.current().rightOverride != null)
					Session.current().rightOverride.activate();
			} else if (rightCommand != null)
				rightCommand.activate();
		}
	}

	/**
	 * Returns true only for a pressed, active pointer inside the item's slot.
	 */
	public static boolean isButtonPressed(MenuItem item) {
		if (item == null) return false;

		// A zero x or y marks an item with no own position; other items delegate to updateHover.
		if (item.x == 0 || item.y == 0) {
			// no own position: hit-test the soft-key slots along the bottom edge
			if (GameCanvas.commandBar != null) {
				// Each slot is buttonWidth wide and buttonHeight+10 tall, starting 5 pixels above
				// the bottom button. On a 240x320 screen the centered slot spans x 86 to 154 and y
				// 289 to 325.
				if (GameCanvas.commandBar.centerItem != null && GameCanvas.isPointerIn((GameCanvas.screenWidth - buttonWidth) >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
					selectedSlot = 1;
					if (item == GameCanvas.commandBar.centerItem && GameCanvas.pointerClicked && GameCanvas.pointerActive) {
						return true;
					}
				}
				if (GameCanvas.commandBar.leftItem != null && GameCanvas.isPointerIn(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
					selectedSlot = 0;
					if (item == GameCanvas.commandBar.leftItem && GameCanvas.pointerClicked && GameCanvas.pointerActive) {
						return true;
					}
				}
				if (GameCanvas.commandBar.rightItem != null && GameCanvas.isPointerIn(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
					selectedSlot = 2;
					 if ((item == GameCanvas.commandBar.rightItem || item == Session.current().rightOverride) && GameCanvas.pointerClicked && GameCanvas.pointerActive) {
						return true;
					}
				}
			} else {
				if (item == GameCanvas.currentScreen.leftCommand && GameCanvas.isPointerIn(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
					selectedSlot = 0;
					if (GameCanvas.pointerClicked && GameCanvas.pointerActive) {
						return true;
					}
				}
				if (item == GameCanvas.currentScreen.rightCommand && GameCanvas.isPointerIn(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
					selectedSlot = 2;
					if (GameCanvas.pointerClicked && GameCanvas.pointerActive) {
						return true;
					}
				}
				// While a dialog is open, any item passed here matches the centered slot.
				if ((item == GameCanvas.currentScreen.centerCommand || GameState2.dialog != null) && GameCanvas.isPointerIn((GameCanvas.screenWidth - buttonWidth) >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
					selectedSlot = 1;
					if (GameCanvas.pointerClicked && GameCanvas.pointerActive) {
						return true;
					}
				}
			}
		} else return item.updateHover();
		return false;
	}

	public void paint(Graphics graphics) {
		// Resets translation to the origin and clips to the full screen plus one row, undoing
		// earlier translate or clip.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight+1);
		if (!Session.current().local && GameCanvas.commandBar == null && !GameCanvas.transition.active)
			CommandRenderer.drawCommands(graphics, leftCommand, centerCommand, rightCommand);
	}
}
