package unnamed;

import main.GameCanvas;

/*
 * Base of ScrollMenu: a screen over the game with two commands, onClose on the left soft key and
 * closeButton on the right one (keys 12/13 or a tap on their slots). focus is what it edits.
 */
public class Screen {
	public MenuItem closeButton;
	public Object focus;
	public MenuItem onClose;

	public void onKey(int key) {
	}

	public void render(Graphics g) {
		CommandRenderer.drawCommands(g, onClose, null, closeButton);
	}

	public void tick() {
		int top = GameCanvas.screenHeight - CommandBarScreen.buttonHeight - 5;
		boolean tap = GameCanvas.pointerClicked && GameCanvas.pointerActive;
		if (onClose != null && (GameCanvas.keyPressed[12] || tap && GameCanvas.isPointerIn(0, top, CommandBarScreen.buttonWidth, CommandBarScreen.buttonHeight + 10))) {
			GameCanvas.pointerActive = false;
			onClose.activate();
		} else if (closeButton != null && (GameCanvas.keyPressed[13] || tap && GameCanvas.isPointerIn(GameCanvas.screenWidth - CommandBarScreen.buttonWidth, top, CommandBarScreen.buttonWidth, CommandBarScreen.buttonHeight + 10))) {
			GameCanvas.pointerActive = false;
			closeButton.activate();
		}
	}
}
