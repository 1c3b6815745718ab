package unnamed;



public class GameState2 {
	public GameState2() {
	}
	public static Object current;
	public static Object dialog;
	public static Object openMenu;
	public static Object overlayScreen;
	public static Object pendingScreen;
	public int color;
	public int height;
	public String[] lines;
	public int offset;
	public int padding;
	public String title;
	public int width;
	public int x;
	public int y;
	public void paint(Graphics a0) {
	}
}
