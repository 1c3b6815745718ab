/*
 * The game's drawing surface: wraps the MIDP Graphics with the same names, plus a region draw
 * under the name drawImage and static image-size helpers. Null images are skipped.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Graphics {
	/** 1 drops the big icon sheets while the world map is open (low memory). */
	public static int memoryMode;

	/** The MIDP Graphics everything is drawn on. */
	public javax.microedition.lcdui.Graphics lcd;

	public Graphics(javax.microedition.lcdui.Graphics lcd) {
		this.lcd = lcd;
	}

	public static int getImageWidth(Image image) {
		return image == null ? 0 : image.getWidth();
	}

	public static int imageHeight(Image image) {
		return image == null ? 0 : image.getHeight();
	}

	public void translate(int x, int y) {
		lcd.translate(x, y);
	}

	public int getTranslateX() {
		return lcd.getTranslateX();
	}

	public int getTranslateY() {
		return lcd.getTranslateY();
	}

	public void setClip(int x, int y, int w, int h) {
		lcd.setClip(x, y, w, h);
	}

	public void setColor(int rgb) {
		lcd.setColor(rgb);
	}

	public void setFont(Font font) {
		lcd.setFont(font.font);
	}

	public void fillRect(int x, int y, int w, int h) {
		lcd.fillRect(x, y, w, h);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		if (image != null)
			lcd.drawImage(image, x, y, anchor);
	}

	/** Region of the image with a MIDP transform (Sprite.TRANS_*), as drawRegion. */
	public void drawImage(Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
		drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
	}

	public void drawRegion(Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
		if (image != null)
			lcd.drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
	}
}
