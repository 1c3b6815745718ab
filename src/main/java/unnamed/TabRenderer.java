package unnamed;

// One tab cell in the colour the caller set; state 1 (the open tab) gets a light top edge.
public class TabRenderer {
	public static void draw(Graphics g, int x, int y, int width, int height, int state, boolean border) {
		g.fillRect(x, y, width, height);
		if (border) {
			g.setColor(state == 1 ? 0xFFF0A0 : 0x9A7A40);
			g.fillRect(x, y, width, 1);
		}
	}
}
