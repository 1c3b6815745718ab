/*
 * Draws a screen's three soft-key commands along the bottom edge, in the slots that
 * CommandBarScreen.isButtonPressed hit-tests: left at x 0, centre centred, right at the right
 * edge, each buttonWidth x buttonHeight. The touched slot (selectedSlot) uses the focused font.
 */
package unnamed;

import main.GameCanvas;

public class CommandRenderer {

	public static void drawCommands(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
		int y = GameCanvas.screenHeight - CommandBarScreen.buttonHeight;
		drawButton(g, left, 0, y, 0);
		drawButton(g, center, (GameCanvas.screenWidth - CommandBarScreen.buttonWidth) >> 1, y, 1);
		drawButton(g, right, GameCanvas.screenWidth - CommandBarScreen.buttonWidth, y, 2);
	}

	private static void drawButton(Graphics g, MenuItem item, int x, int y, int slot) {
		if (item == null)
			return;
		if (item.x != 0 && item.y != 0) { // a positioned item (touch login buttons) is drawn where updateHover hit-tests it
			x = item.x;
			y = item.y;
		}
		int w = CommandBarScreen.buttonWidth;
		int h = CommandBarScreen.buttonHeight;
		if (item.icon != null) {
			g.drawImage(item.icon, x + w / 2, y + h / 2, Anchor.CENTER);
			return;
		}
		if (item.label == null || item.label.length() == 0)
			return;
		FrameRenderer.drawFrame(g, x, y, w, h, -1, true);
		Font font = CommandBarScreen.selectedSlot == slot ? Font.buttonFocused : Font.button;
		font.draw(g, item.label, x + w / 2, y + (h - font.getHeight()) / 2, 2);
	}
}
