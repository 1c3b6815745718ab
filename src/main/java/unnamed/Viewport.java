package unnamed;

import javax.microedition.lcdui.Image;
import java.util.Vector;

public class Viewport {
	public static Image arrowImage;
	public static boolean bigImagesReady;
	public static Image buttonFocusImage;
	public static Image buttonImage;
	public static int cameraX;
	public static int cameraY;
	public static int camX;
	public static int camY;
	public static Vector entities;
	public static Object focusedEntry;
	public static int focusX;
	public static int focusY;
	public static FollowLock followLock;
	public static boolean guildNotice;
	public static Hud hud;
	public static int idle;
	public static InfoPanel infoPanel;
	public static Image mapButtonFocusImage;
	public static Image mapButtonImage;
	public static Vector npcs;
	public static int offsetX;
	public static int offsetY;
	public static SpriteSet[] partSprites;
	public static int[] questMapIds;
	public static boolean ready;
	public static Image skillFrameImage;
	public static Image staminaBarBg;
	public static Image staminaBarFill;
	public static Object target;
	public static int viewHeight;
	public static int viewLimit;
	public static int viewWidth;
	public static int viewX;
	public int[] zoneIds;
	public int[] zoneMaxPlayers;
	public int[] zonePlayers;
	public int[] zoneStatuses;
	public static void assignSkillShortcut(SkillInfo a0) {
	}
	public static int currentScreen() {
		return 0;
	}
	public static GameState findEntity(int a0) {
		return null;
	}
	public static Viewport get() {
		return null;
	}
	public static int getQuestMapId() {
		return 0;
	}
	public static byte getQuestNpcId() {
		return 0;
	}
	public static GameState getSelectedActor() {
		return null;
	}
	public static void paintEffects(Graphics a0) {
	}
	public static void resetTransform(Graphics a0) {
	}
	public static void setOrigin(int a0, int a1) {
	}
	public static void showSkillSlotPicker(SkillInfo a0) {
	}
	public void onEvent(int a0, Object a1) {
	}
}
