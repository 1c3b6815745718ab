package unnamed;

/*
 * The side panel's tooltip box (a box of colour color at x, y with an optional title and the
 * lines), plus static slots for what is open over the game (null when nothing).
 */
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
	public void paint(Graphics g) {
		FrameRenderer.drawFrame(g, x, y, width, height, color, true);
		int ty = y + padding;
		if (title != null) {
			Font.titleFont.draw(g, title, x + width / 2, ty, 2);
			ty += Font.titleFont.getHeight();
		}
		for (int i = 0; lines != null && i < lines.length; i++)
			Font.normalFont.draw(g, lines[i], x + 5, ty + i * 12, 0);
	}
}
