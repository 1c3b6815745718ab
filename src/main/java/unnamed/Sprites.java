package unnamed;

import javax.microedition.lcdui.Image;

// Shared marker image: the hovered tab, the guild notice and the quest place on the world map.
public class Sprites {
	public static Image focusImage = marker();

	// a small yellow square with a dark edge (no art file holds it)
	private static Image marker() {
		Image image = Image.createImage(9, 9);
		javax.microedition.lcdui.Graphics g = image.getGraphics();
		g.setColor(0x603000);
		g.fillRect(0, 0, 9, 9);
		g.setColor(0xFFE000);
		g.fillRect(1, 1, 7, 7);
		return image;
	}
}
