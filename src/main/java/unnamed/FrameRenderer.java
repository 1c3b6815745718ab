/*
 * Framed boxes. style -1 is the default dark panel, 0 and 1 the light chat-bubble themes, any
 * other value an RGB colour for the fill and border. filled false draws the border only.
 * Instances in openFrames are open UI frames that TargetIndicator can point at.
 */
package unnamed;

import java.util.Vector;

public class FrameRenderer {
	public static Vector openFrames = new Vector();

	public int x;
	public int y;
	public int width;
	public boolean hidden;
	public boolean highlighted;

	public static void drawFrame(Graphics g, int x, int y, int w, int h, int style, boolean filled) {
		int fill = style;
		int border = style;
		if (style == -1) {
			fill = 0x1E2C4C;
			border = 0xC8B478;
		} else if (style == 0) {
			fill = 0xFFFFFF;
			border = 0x505050;
		} else if (style == 1) {
			fill = 0xFFF4C8;
			border = 0x806030;
		}
		if (filled) {
			g.setColor(fill);
			g.lcd.fillRoundRect(x, y, w, h, 8, 8);
		}
		g.setColor(border);
		g.lcd.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
	}
}
