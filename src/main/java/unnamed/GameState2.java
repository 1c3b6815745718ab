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
		// the side panel's markup: "|type|text" or "|type|align|text" (type picks the font, align 1 or 2
		// centres; lines without it keep the last one), "--" a rule
		Font font = Font.normalFont;
		boolean centre = false;
		for (int i = 0; lines != null && i < lines.length; i++) {
			String text = lines[i];
			if (text.equals("--")) {
				g.setColor(0x808080);
				g.fillRect(x + 5, ty + i * 12 + 6, width - 10, 1);
				continue;
			}
			if (text.startsWith("|")) {
				String[] parts = TrigUtil.split(text, "|", 0);
				font = MARKUP_FONTS[(parts[1].length() == 1 ? parts[1].charAt(0) - '0' : 6) & 7];
				centre = parts.length > 3 && !parts[2].equals("0");
				text = parts[parts.length - 1];
			}
			font.draw(g, text, centre ? x + width / 2 : x + 5, ty + i * 12, centre ? 2 : 0);
		}
	}

	private static final Font[] MARKUP_FONTS = {Font.titleFont, Font.greenFont, Font.infoFont, Font.redFont,
			Font.yellowFont, Font.priceFont, Font.normalFont, Font.orangeFont};
}
