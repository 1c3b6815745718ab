/*
 * The game's text renderer: a MIDP font plus a colour. draw() aligns by 0 left, 1 right,
 * 2 centre around x, with y the top; text holding '\n' is drawn line by line. The static fields
 * are the styles the screens name.
 */
package unnamed;

import java.util.Vector;

public class Font {
	private static final int PLAIN = javax.microedition.lcdui.Font.STYLE_PLAIN;
	private static final int BOLD = javax.microedition.lcdui.Font.STYLE_BOLD;
	private static final int ITALIC = javax.microedition.lcdui.Font.STYLE_ITALIC;
	private static final int SMALL = javax.microedition.lcdui.Font.SIZE_SMALL;
	private static final int MEDIUM = javax.microedition.lcdui.Font.SIZE_MEDIUM;

	// Panels and the map: light text.
	public static final Font defaultFont = new Font(PLAIN, SMALL, 0xFFFFFF);
	public static final Font normalFont = new Font(PLAIN, SMALL, 0xFFFFFF);
	public static final Font plainFont = new Font(PLAIN, SMALL, 0xF0F0F0);
	public static final Font labelFont = new Font(PLAIN, SMALL, 0xE0E0E0);
	public static final Font smallFont = new Font(PLAIN, SMALL, 0xC8C8C8);
	public static final Font subFont = new Font(PLAIN, SMALL, 0xA0A0A0);
	public static final Font doneFont = new Font(PLAIN, SMALL, 0x808080);
	public static final Font versionFont = new Font(PLAIN, SMALL, 0xFFFFFF);
	public static final Font boldFont = new Font(BOLD, SMALL, 0xFFFFFF);
	public static final Font italicFont = new Font(ITALIC, SMALL, 0xFFFFFF);
	public static final Font titleFont = new Font(BOLD, MEDIUM, 0xFFE080);
	public static final Font itemFont = new Font(BOLD, SMALL, 0xFFFFFF);
	public static final Font nameFont = new Font(BOLD, SMALL, 0x00FFFF);
	public static final Font infoFont = new Font(PLAIN, SMALL, 0x80C0FF);
	public static final Font skillFont = new Font(PLAIN, SMALL, 0xC080FF);
	public static final Font priceFont = new Font(PLAIN, SMALL, 0xFFD700);
	public static final Font greenFont = new Font(PLAIN, SMALL, 0x00FF00);
	public static final Font redFont = new Font(PLAIN, SMALL, 0xFF3030);
	public static final Font yellowFont = new Font(PLAIN, SMALL, 0xFFFF00);
	public static final Font orangeFont = new Font(PLAIN, SMALL, 0xFF9900);
	public static final Font highlightFont = new Font(BOLD, SMALL, 0xFFFF80);
	public static final Font selectedFont = new Font(BOLD, SMALL, 0xFFFF00);
	public static final Font button = new Font(BOLD, SMALL, 0xFFFFFF);
	public static final Font buttonFocused = new Font(BOLD, SMALL, 0xFFFF00);
	public static final Font nameTag = new Font(BOLD, SMALL, 0xFFFFFF);
	public static final Font nameTagBorder = new Font(BOLD, SMALL, 0x000000);
	// Measuring and wrapping only (ListPicker, ScrollMenu); same metrics as normalFont.
	public static final Font measurer = new Font(PLAIN, SMALL, 0xFFFFFF);
	public static final Font textWrapper = new Font(PLAIN, SMALL, 0xFFFFFF);
	// Chat bubble lines (light bubble): dark text.
	public static final Font regular = new Font(PLAIN, SMALL, 0x000000);
	public static final Font chat = new Font(PLAIN, SMALL, 0x202020);
	public static final Font highlight = new Font(BOLD, SMALL, 0x0000C0);
	public static final Font notice = new Font(BOLD, SMALL, 0xC00000);
	public static final Font info = new Font(PLAIN, SMALL, 0x007000);
	public static final Font warning = new Font(BOLD, SMALL, 0xD05000);
	public static final Font system = new Font(PLAIN, SMALL, 0x800080);

	/**
	 * The device font from MIDP; its colour comes from color instead.
	 */
	public final javax.microedition.lcdui.Font font;
	public final int color;

	/**
	 * Always the system face; style and size pick the variant, and color is kept to be set on each
	 * draw.
	 */
	public Font(int style, int size, int color) {
		this.font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, style, size);
		this.color = color;
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int stringWidth(String s) {
		// A null string measures 0 wide, as draw draws nothing for it.
		return s == null ? 0 : font.stringWidth(s);
	}

	/** ListPicker calls it before wrapping; nothing reads a measure. */
	public void measure(String s) {
	}

	/**
	 * Draws in this font's own colour; drawOutlined reaches the private overload to swap in
	 * another colour.
	 */
	public void draw(Graphics g, String s, int x, int y, int align) {
		draw(g, s, x, y, align, color);
	}

	private void draw(Graphics g, String s, int x, int y, int align, int rgb) {
		if (s == null)
			return;
		// Align 1 anchors at the right edge and 2 at the horizontal centre; 0 or any other value
		// anchors left, always at the top.
		int anchor = javax.microedition.lcdui.Graphics.TOP
				| (align == 1 ? javax.microedition.lcdui.Graphics.RIGHT
						: align == 2 ? javax.microedition.lcdui.Graphics.HCENTER : javax.microedition.lcdui.Graphics.LEFT);
		g.setColor(rgb);
		// The MIDP font stays set on g.lcd after this call.
		g.lcd.setFont(font);
		int start = 0;
		int nl;
		// For text a, newline, b, a is drawn at y and b one font height lower; n newlines give n +
		// 1 lines.
		while ((nl = s.indexOf('\n', start)) >= 0) {
			g.lcd.drawString(s.substring(start, nl), x, y, anchor);
			y += font.getHeight();
			start = nl + 1;
		}
		// The part after the last newline, or the whole text when there is none; a trailing
		// newline draws an empty string.
		g.lcd.drawString(s.substring(start), x, y, anchor);
	}

	/** This text's glyphs in the outline font's colour at the 4 neighbours, then the text on top. */
	public void drawOutlined(Graphics g, String s, int x, int y, int align, Font outline) {
		// Only the outline font's colour is taken: the four offset copies use this font's glyphs,
		// one pixel left, right, up and down.
		draw(g, s, x - 1, y, align, outline.color);
		draw(g, s, x + 1, y, align, outline.color);
		draw(g, s, x, y - 1, align, outline.color);
		draw(g, s, x, y + 1, align, outline.color);
		draw(g, s, x, y, align, color);
	}

	/** Splits at '\n' and wraps at spaces to maxWidth; a word wider than that keeps its own line. */
	public String[] splitLines(String text, int maxWidth) {
		// Null text yields an empty array, zero lines.
		Vector out = new Vector();
		if (text != null) {
			int start = 0;
			int nl;
			// Each paragraph is wrapped separately, so two newlines in a row give one empty line.
			while ((nl = text.indexOf('\n', start)) >= 0) {
				wrap(text.substring(start, nl), maxWidth, out);
				start = nl + 1;
			}
			wrap(text.substring(start), maxWidth, out);
		}
		String[] lines = new String[out.size()];
		out.copyInto(lines);
		return lines;
	}

	private void wrap(String para, int maxWidth, Vector out) {
		// Splitting at each single space means a double space yields an empty word, keeping the
		// extra space.
		StringBuffer line = new StringBuffer();
		int i = 0;
		// Uses <= so a paragraph ending in a space still takes a final empty word; i then passes
		// the length and the loop ends.
		while (i <= para.length()) {
			int sp = para.indexOf(' ', i);
			if (sp < 0)
				sp = para.length();
			String word = para.substring(i, sp);
			// A word that overflows the joined line flushes the line first; for ab cd wider than
			// maxWidth, ab is emitted and cd starts the next line.
			if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > maxWidth) {
				out.addElement(line.toString());
				line.setLength(0);
			} else if (line.length() > 0) {
				line.append(' ');
			}
			// The word is appended even when wider than maxWidth alone, since the check only
			// applies when the line already holds text.
			line.append(word);
			i = sp + 1;
		}
		// The last line is always added, so an empty paragraph yields one empty string.
		out.addElement(line.toString());
	}
}
