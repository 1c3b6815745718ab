/*
 * The chat prompt: a title over one InputField with OK and close commands. The side panel keeps its
 * own (GameMenuScreen.chatInput: it forwards keys and taps, calls update() and paint()); OK reports
 * text and title to listener.onTextSubmitted. current() is the shared one that the in-game chat uses
 * (openChat); CanvasHolder runs it while visible. local makes CommandBarScreen use leftOverride and
 * rightOverride for the soft keys.
 */
package unnamed;

import main.GameCanvas;

public class Session extends CommandBarScreen implements CommandHandler {
	private static Session shared;
	public InputField field;
	public MenuItem leftOverride;
	/** Told on OK (the side panel; the game screen sets its own for the in-map chat). */
	public MenuCallback listener;
	public boolean local;
	public MenuItem rightOverride;
	public String text = "";
	public String title = "";
	public boolean visible;

	public Session() {
		field = new InputField();
		field.x = 20;
		field.width = GameCanvas.screenWidth - 40;
		field.height = CommandBarScreen.barHeight + 2;
		field.y = GameCanvas.screenHeight - 35 - field.height;
		init();
	}

	public static Session current() {
		if (shared == null)
			shared = new Session();
		return shared;
	}

	/** Commands at the soft-key slots: OK (left), the keyboard (centre), close (right). */
	public void init() {
		int y = GameCanvas.screenHeight - CommandBarScreen.buttonHeight;
		leftCommand = new MenuItem("OK", this, 1, null, 1, y);
		centerCommand = new MenuItem(field.command.label, field, 1, null, (GameCanvas.screenWidth - CommandBarScreen.buttonWidth) >> 1, y);
		rightCommand = new MenuItem("Đóng", this, 2, null, GameCanvas.screenWidth - CommandBarScreen.buttonWidth, y);
		field.active = true;
	}

	public void onEvent(int action, Object data) {
		if (action == 1) {
			text = field.getText();
			if (listener != null)
				listener.onTextSubmitted(text, title); // GameMenuScreen reads the first as the typed text
			else
				visible = false;
			if (!visible)
				field.setText(""); // sent: the next prompt (GameMenuScreen only sets title and hint) starts empty
		} else {
			close();
		}
	}

	/** The in-map chat line (ChatBox's "Chat"); what is sent on OK is the listener's (game screen). */
	public void openChat(String title) {
		this.title = title;
		text = "";
		field.setText("");
		visible = true;
		if (GameCanvas.touchScreen)
			field.openKeyboard();
	}

	public void onKey(int key) {
		field.handleKey(key);
	}

	/** CanvasHolder's input for the shared prompt: its commands, then the typed key. */
	public void handleInput() {
		super.handleInput();
		if (visible && GameCanvas.typedKey != 0)
			onKey(GameCanvas.typedKey);
		GameCanvas.clearKeys();
		GameCanvas.clearPointer();
	}

	public void update() {
		if (visible)
			field.update();
	}

	public void paint(Graphics g) {
		if (!visible)
			return;
		CanvasHolder.wholeScreen(g);
		FrameRenderer.drawFrame(g, 10, field.y - 25, GameCanvas.screenWidth - 20, field.height + 32, -1, true);
		Font.titleFont.draw(g, title, GameCanvas.centerX, field.y - 21, 2);
		field.draw(g);
		CommandRenderer.drawCommands(g, leftCommand, centerCommand, rightCommand);
	}

	public void close() {
		visible = false;
		if (listener != null)
			listener.onHide();
	}
}
