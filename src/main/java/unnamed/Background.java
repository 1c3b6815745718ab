package unnamed;

// The side panel's backdrop: a dark fill with a light edge.
public class Background {
	public static void paintPanel(int x, int y, int width, int height, Graphics g) {
		g.setColor(0x2A1A0E);
		g.fillRect(x, y, width, height);
		g.setColor(0xCE5E0C);
		g.fillRect(x + width - 2, y, 2, height);
	}
}
