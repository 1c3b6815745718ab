/*
 * The message and confirm box (GameCanvas.dialog). open() puts it over the current screen: it
 * becomes the current screen, takes the keys and taps for its commands, and the screen beneath keeps
 * its per-frame update and is drawn under it (CanvasHolder.paint). close() returns to that screen.
 */
package unnamed;

import main.GameCanvas;

public class Dialog extends CommandBarScreen {
	/** A status that a newer message may replace (the login screen's tips while connecting). */
	public boolean showing;
	/** Open: shown over the screen beneath. */
	public boolean hasContent;
	/** What the dialog is about (a selected character); ListPicker clears it. */
	public Object target;
	/** The screen it covers. */
	public CommandBarScreen beneath;
	/** The message shown. */
	public String text;
	private String[] lines;

	public void open(String text, MenuItem left, MenuItem center, MenuItem right) {
		leftCommand = left;
		centerCommand = center;
		rightCommand = right;
		showing = false;
		setMessage(text);
		cover(GameCanvas.currentScreen);
	}

	/** Shows it over screen (again, when a screen became current after it opened). */
	public void cover(CommandBarScreen screen) {
		if (screen != this)
			beneath = screen;
		hasContent = true;
		show();
	}

	public void close() {
		hasContent = false;
		showing = false;
		if (GameCanvas.currentScreen == this && beneath != null) {
			GameCanvas.currentScreen = beneath;
			GameCanvas.clearKeys();
			GameCanvas.clearPointer();
		}
	}

	public void setMessage(String text) {
		this.text = text;
		lines = Font.normalFont.splitLines(text, GameCanvas.screenWidth - 40);
	}

	/** The screen beneath keeps its per-frame update, without the input that was the dialog's. */
	public void hide() {
		GameCanvas.clearKeys();
		GameCanvas.clearPointer();
		if (beneath != null)
			beneath.hide();
	}

	public void paint(Graphics g) {
		CanvasHolder.wholeScreen(g);
		int lineHeight = Font.normalFont.getHeight();
		int h = lines.length * lineHeight + 20;
		int y = (GameCanvas.screenHeight - CommandBarScreen.buttonHeight - h) / 2;
		FrameRenderer.drawFrame(g, 10, y, GameCanvas.screenWidth - 20, h, -1, true);
		for (int i = 0; i < lines.length; i++)
			Font.normalFont.draw(g, lines[i], GameCanvas.centerX, y + 10 + i * lineHeight, 2);
		super.paint(g);
	}
}
