package main;

import javax.microedition.lcdui.Image;
import unnamed.*;

public class GameCanvas {
	public static GameMenuScreen activePanel;
	public static int bottomY;
	public static CanvasHolder canvasHolder;
	public static int centerX;
	public static CommandBar commandBar;
	public static CommandBarScreen currentScreen;
	public static Dialog dialog;
	public static Font font;
	public static boolean hasSoftKeys;
	public static boolean[] keyHeld = new boolean[20];
	public static boolean[] keyPressed = new boolean[20];
	public static ListPicker listPicker;
	public static LoginScreen loginScreen;
	public static Overlay overlay;
	public static TextPanel panel;
	public static boolean pointerActive;
	public static boolean pointerClicked;
	public static boolean pointerDown;
	public static boolean pointerUp;
	public static int pointerX;
	public static int pointerY;
	public static int pressX;
	public static int pressY;
	public static ResourceCache resources;
	public static int screenHeight;
	public static int screenIndex;
	public static int screenWidth;
	public static ScrollMenu scrollMenu;
	public static GameMenuScreen secondPanel;
	public static ShopNotifier shopNotifier;
	public static int tick;
	public static boolean touchScreen;
	public static Transition transition;
	public static int typedKey;
	public static void cancelPointer() {
	}
	public static void clearKeys() {
	}
	public static void clearPointer() {
	}
	public static void clearScreens() {
	}
	public static void closeDialog() {
	}
	public static void drawBackground(Graphics a0) {
	}
	public static void enterGame() {
	}
	public static boolean isLoggedIn() {
		return false;
	}
	public static boolean isPointerIn(int a0, int a1, int a2, int a3) {
		return false;
	}
	public static Image loadImage(String a0) {
		return null;
	}
	public static Image loadImageUncached(String a0) {
		return null;
	}
	public static void loadLevel() {
	}
	public static void paintScene(Graphics a0) {
	}
	public static void resetSession() {
	}
	public static void resetState() {
	}
	public static void resetWorld() {
	}
	public static void setBackground(int a0) {
	}
	public static void showAlert(String a0) {
	}
	public static void showConfirm(String a0, MenuItem a1, MenuItem a2) {
	}
	public static void showMessage(String a0) {
	}
	public static void showMessageWithAction(String a0, int a1, Object a2) {
	}
	public static void showStatus(String a0) {
	}
}
