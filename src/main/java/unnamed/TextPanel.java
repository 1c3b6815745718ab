/*
 * A framed panel of text lines (ScrollMenu's text, wrapped by Font.textWrapper to the panel's
 * width), centred and clipped to the panel.
 */
package unnamed;

public class TextPanel {

	public void draw(Graphics g, int x, int y, int w, int h, String[] lines) {
		FrameRenderer.drawFrame(g, x, y, w, h, -1, true);
		if (lines == null)
			return;
		int cx = g.lcd.getClipX(), cy = g.lcd.getClipY(), cw = g.lcd.getClipWidth(), ch = g.lcd.getClipHeight();
		g.lcd.clipRect(x, y + 2, w, h - 4);
		int lineHeight = Font.textWrapper.getHeight();
		for (int i = 0; i < lines.length; i++)
			Font.textWrapper.draw(g, lines[i], x + w / 2, y + 4 + i * lineHeight, 2);
		g.setClip(cx, cy, cw, ch);
	}
}
