/*
 * The full-screen MIDP Canvas. Key and pointer events become GameCanvas's input state; the frame
 * loop (about 20 a second) gives the input to the top layer (ScrollMenu, ListPicker, side panel,
 * else the current screen), updates the current screen (hide()) and the open overlays, then
 * repaints. It also handles the global actions: 8882 close the dialog or ScrollMenu, 8885 exit,
 * 888393 log in from the login screen, 888394 back to the login screen's fields.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import main.GameCanvas;
import main.GameMidlet;

public class CanvasHolder extends Canvas implements CommandHandler, Runnable {
	/** Tests step the frames themselves (frame()); start() then runs no loop thread. */
	public static boolean manual;
	public boolean disconnected;
	private boolean running;
	/** A press that no frame has seen yet, and a release waiting for that frame. */
	private boolean pressUnseen;
	private boolean releaseLater;

	public CanvasHolder() {
		setFullScreenMode(true);
	}

	public void start() {
		if (!running && !manual) {
			running = true;
			new Thread(this).start();
		}
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			try {
				frame();
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
			serviceRepaints();
			long wait = 50 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** One frame: input to the top layer, then the per-frame updates. */
	public synchronized void frame() {
		Dialog dialog = GameCanvas.dialog;
		// a dialog opened before another screen became current (LoginScreen's constructor) comes back on top
		if (dialog.hasContent && GameCanvas.currentScreen != dialog)
			dialog.cover(GameCanvas.currentScreen);
		GameMenuScreen panel = GameCanvas.activePanel;
		boolean overlay = true;
		if (GameCanvas.scrollMenu != null)
			GameCanvas.scrollMenu.tick();
		else if (GameCanvas.listPicker.active)
			GameCanvas.listPicker.update();
		else if (Session.current().visible)
			Session.current().handleInput();
		else if (panel != null && panel.isOpen && GameCanvas.currentScreen != dialog)
			// with the second panel open (wide screens) the side of the last press takes the input
			(GameCanvas.secondPanel != null && GameCanvas.pressX >= GameCanvas.secondPanel.panelX ? GameCanvas.secondPanel : panel).update();
		else {
			overlay = false;
			GameCanvas.currentScreen.handleInput();
		}
		if (overlay) // the screen's own update (hide) does not see a tap that went to an overlay
			GameCanvas.clearPointer();
		GameCanvas.currentScreen.hide();
		if (GameCanvas.listPicker.active)
			GameCanvas.listPicker.tickAnimation();
		if (panel != null && panel.isOpen)
			panel.tick();
		if (GameCanvas.secondPanel != null)
			GameCanvas.secondPanel.tick();
		Session.current().update();
		// this frame's click and typed key are used up; pressed keys wait until a screen uses them
		GameCanvas.clearPointer();
		GameCanvas.typedKey = 0;
		pressUnseen = false;
		if (releaseLater) {
			releaseLater = false;
			release();
		}
		GameCanvas.tick++;
	}

	protected synchronized void paint(javax.microedition.lcdui.Graphics lcd) {
		Graphics g = new Graphics(lcd);
		CommandBarScreen screen = GameCanvas.currentScreen;
		if (screen == null)
			return;
		Dialog dialog = GameCanvas.dialog;
		CommandBarScreen base = screen == dialog ? dialog.beneath : screen;
		if (base != null) {
			GameCanvas.transition.active = screen == dialog;
			base.paint(g);
			GameCanvas.transition.active = false;
		}
		if (GameCanvas.activePanel != null && GameCanvas.activePanel.isOpen) {
			GameCanvas.activePanel.paint(g);
			wholeScreen(g);
		}
		if (GameCanvas.secondPanel != null) {
			GameCanvas.secondPanel.paint(g);
			wholeScreen(g);
		}
		if (GameCanvas.listPicker.active)
			GameCanvas.listPicker.render(g);
		Session.current().paint(g);
		if (screen == dialog)
			dialog.paint(g);
		if (GameCanvas.scrollMenu != null)
			GameCanvas.scrollMenu.render(g);
	}

	/** A panel leaves its list's clip and translation; what is drawn above it needs the whole screen. */
	static void wholeScreen(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/** The numpad index of a key: arrows and digits 2/4/6/8/5, Enter, soft keys 12/13; -1 for others. */
	static int keyIndex(int code) {
		switch (code) {
		case -1: case '2': return 2;
		case -2: case '8': return 8;
		case -3: case '4': return 4;
		case -4: case '6': return 6;
		case -5: case '5': return 5;
		case -6: return 12;
		case -7: return 13;
		}
		return -1;
	}

	protected synchronized void keyPressed(int code) {
		int i = keyIndex(code);
		if (i >= 0)
			GameCanvas.keyPressed[i] = GameCanvas.keyHeld[i] = true;
		// printable characters and backspace are typing
		if (code >= 32 || code == -8 || code == 8) {
			GameCanvas.typedKey = code;
			if (GameCanvas.scrollMenu != null)
				GameCanvas.scrollMenu.onKey(code);
			else if (GameCanvas.currentScreen != null && !GameCanvas.listPicker.active)
				GameCanvas.currentScreen.onKeyPressed(code);
		}
	}

	protected synchronized void keyReleased(int code) {
		int i = keyIndex(code);
		if (i >= 0)
			GameCanvas.keyHeld[i] = false;
	}

	protected synchronized void pointerPressed(int x, int y) {
		GameCanvas.pointerX = GameCanvas.pressX = x;
		GameCanvas.pointerY = GameCanvas.pressY = y;
		GameCanvas.pointerDown = GameCanvas.pointerActive = true;
		pressUnseen = true;
		releaseLater = false;
	}

	protected synchronized void pointerDragged(int x, int y) {
		GameCanvas.pointerX = x;
		GameCanvas.pointerY = y;
	}

	protected synchronized void pointerReleased(int x, int y) {
		GameCanvas.pointerX = x;
		GameCanvas.pointerY = y;
		// a quick tap: the press is held for one frame first (drag lists start on the held pointer)
		if (pressUnseen)
			releaseLater = true;
		else
			release();
	}

	private void release() {
		GameCanvas.pointerDown = false;
		GameCanvas.pointerUp = GameCanvas.pointerClicked = true;
	}

	public void onEvent(int action, Object data) {
		switch (action) {
		case 8882:
			if (GameCanvas.scrollMenu != null)
				GameCanvas.scrollMenu = null;
			else
				GameCanvas.closeDialog();
			break;
		case 8885:
			running = false;
			GameMidlet.midlet.notifyDestroyed();
			break;
		case 888393:
			GameCanvas.closeDialog();
			GameCanvas.loginScreen.login();
			break;
		case 888394:
			GameCanvas.closeDialog();
			GameCanvas.loginScreen.show();
			break;
		}
	}
}
