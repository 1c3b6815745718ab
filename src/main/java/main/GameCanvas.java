/*
 * The static hub: screen size, key and pointer state, the current screen, the dialog and message
 * boxes, the side panel, the popup row and image loading. CanvasHolder feeds the input and runs the
 * frame loop; the screens read and clear the flags.
 */
package main;

import javax.microedition.lcdui.Image;
import unnamed.*;

public class GameCanvas {
	public static GameMenuScreen activePanel;
	/** Vertical middle of the screen: the login box is laid out around it. */
	public static int bottomY;
	public static CanvasHolder canvasHolder;
	public static int centerX;
	/** A global command bar; null, so each screen draws its own commands. */
	public static CommandBar commandBar;
	public static CommandBarScreen currentScreen;
	public static Dialog dialog;
	public static Font font;
	public static boolean hasSoftKeys;
	/** Indexes 2 up, 8 down, 4 left, 6 right, 5 fire, 12 left soft key, 13 right soft key. */
	public static boolean[] keyHeld = new boolean[20];
	public static boolean[] keyPressed = new boolean[20];
	public static ListPicker listPicker;
	public static LoginScreen loginScreen;
	public static Overlay overlay;
	public static TextPanel panel = new TextPanel();
	/** Set on a press, cleared when a command has used that press. */
	public static boolean pointerActive;
	/** A click (press and release) ended this frame. */
	public static boolean pointerClicked;
	/** The pointer is held down. */
	public static boolean pointerDown;
	/** The pointer was released this frame. */
	public static boolean pointerUp;
	public static int pointerX;
	public static int pointerY;
	public static int pressX;
	public static int pressY;
	public static ResourceCache resources = new ResourceCache();
	public static int screenHeight;
	public static int screenIndex;
	public static int screenWidth;
	public static ScrollMenu scrollMenu;
	public static GameMenuScreen secondPanel;
	public static ShopNotifier shopNotifier = new ShopNotifier();
	/** Frames since start. */
	public static int tick;
	public static boolean touchScreen;
	public static Transition transition = new Transition();
	/** The last printable key (or backspace) of this frame, 0 when none. */
	public static int typedKey;
	private static int background;

	/** Sizes and shared objects, once the canvas exists (fonts need the device). */
	public static void init(CanvasHolder holder) {
		canvasHolder = holder;
		screenWidth = holder.getWidth();
		screenHeight = holder.getHeight();
		centerX = screenWidth / 2;
		bottomY = screenHeight / 2;
		touchScreen = holder.hasPointerEvents();
		font = Font.normalFont;
		dialog = new Dialog();
		listPicker = new ListPicker();
	}

	/** Ends the current gesture: nothing is held or active any more. */
	public static void cancelPointer() {
		pointerDown = false;
		pointerActive = false;
		clearPointer();
	}
	public static void clearKeys() {
		for (int i = 0; i < keyPressed.length; i++)
			keyPressed[i] = false;
	}
	/** Drops this frame's click and release; a held pointer stays held. */
	public static void clearPointer() {
		pointerClicked = false;
		pointerUp = false;
	}
	/** Closes what lies over the screens before the login screen opens. */
	public static void clearScreens() {
		scrollMenu = null;
		secondPanel = null;
		dialog.close();
		GameState2.dialog = null;
		GameState2.openMenu = null;
		GameState2.overlayScreen = null;
		GameState2.pendingScreen = null;
	}
	public static void closeDialog() {
		dialog.close();
	}
	public static void drawBackground(Graphics g) {
		// sky by the chosen background, then the ground
		g.setColor(background % 2 == 0 ? 0x3A78C8 : 0x5A4A9A);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(background % 3 == 0 ? 0x3C8C3C : 0x8C6C3C);
		g.fillRect(0, screenHeight * 3 / 4, screenWidth, screenHeight / 4);
	}
	public static void enterGame() {
		Viewport.get().show();
	}
	public static boolean loggedIn; // set by MessageHandler (login accepted / connection lost)
	public static boolean isLoggedIn() {
		return loggedIn;
	}
	public static boolean isPointerIn(int x, int y, int w, int h) {
		return TrigUtil.contains(x, y, w, h, pointerX, pointerY);
	}
	public static Image loadImage(String path) {
		Image image = (Image) resources.images.get(path);
		if (image == null && (image = loadImageUncached(path)) != null)
			resources.images.put(path, image);
		return image;
	}
	public static Image loadImageUncached(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.out.println("no image " + path);
			return null;
		}
	}
	// An entrance: logged in again, the server sends the map behind it
	public static void loadLevel() {
		if (loginScreen != null)
			loginScreen.login();
	}
	/** After a clipped draw (ScrollText): the whole screen clipped again, in the current translation. */
	public static void paintScene(Graphics g) {
		g.setClip(-g.getTranslateX(), -g.getTranslateY(), screenWidth, screenHeight);
	}
	/** Back to a new login screen (change account). */
	public static void resetSession() {
		loggedIn = false;
		activePanel = null;
		clearScreens();
		(currentScreen = loginScreen = new LoginScreen()).show();
	}
	/** Before a new log in or registration: no input left over. */
	public static void resetState() {
		clearKeys();
		cancelPointer();
	}
	// the game screen shows "wait" until the next map arrives
	public static void resetWorld() {
		Viewport.ready = false;
	}
	public static void setBackground(int index) {
		background = index;
	}
	/** One-button message; the button closes it. */
	public static void showAlert(String text) {
		showMessage(text);
	}
	public static void showConfirm(String text, MenuItem yes, MenuItem no) {
		dialog.open(text, yes, null, no);
	}
	public static void showMessage(String text) {
		showMessageWithAction(text, 8882, null);
	}
	/** One button that sends action with data to the canvas holder (8882 closes, 8885 exits). */
	public static void showMessageWithAction(String text, int action, Object data) {
		dialog.open(text, null, new MenuItem("OK", canvasHolder, action, data), null);
	}
	/** A message while something is under way (connecting, registering). */
	public static void showStatus(String text) {
		showMessage(text);
		dialog.showing = true;
	}
}
