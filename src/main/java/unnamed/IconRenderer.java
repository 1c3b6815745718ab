/*
 * Draws icons by id from the big icon sheets: sheet id / 256, then cell id % 256 in a 16 x 16
 * grid of 24-pixel cells. A missing sheet or a cell outside its sheet draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class IconRenderer {
	public static final int CELL = 24;
	public static final int COLUMNS = 16;
	public static final int PER_SHEET = COLUMNS * COLUMNS;

	/** /img/Big0.png .. /img/Big4.png, loaded by GameMenuScreen; null while dropped. */
	public static Image[] bigImages;

	public static void drawIcon(Graphics g, int iconId, int x, int y, int transform, int anchor) {
		if (bigImages == null || iconId < 0 || iconId / PER_SHEET >= bigImages.length)
			return;
		Image sheet = bigImages[iconId / PER_SHEET];
		int cell = iconId % PER_SHEET;
		int srcX = cell % COLUMNS * CELL;
		int srcY = cell / COLUMNS * CELL;
		if (sheet == null || srcX + CELL > sheet.getWidth() || srcY + CELL > sheet.getHeight())
			return;
		g.drawRegion(sheet, srcX, srcY, CELL, CELL, transform, x, y, anchor);
	}

	/** Frees the icon sheets; GameMenuScreen loads them again when it finds them null. */
	public static void release() {
		bigImages = null;
	}
}
