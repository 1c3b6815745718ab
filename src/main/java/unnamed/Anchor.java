/*
 * Anchor values for drawImage/drawRegion/IconRenderer, in MIDP Graphics bits. MIDP needs one
 * horizontal and one vertical bit for images, so TOP and BOTTOM are centred horizontally and
 * RIGHT is top-aligned, as their callers place them.
 */
package unnamed;

public class Anchor {
	/** HCENTER | VCENTER */
	public static final int CENTER = 3;
	/** TOP | HCENTER */
	public static final int TOP = 17;
	/** BOTTOM | HCENTER */
	public static final int BOTTOM = 33;
	/** TOP | RIGHT */
	public static final int RIGHT = 24;
	/** TOP | LEFT */
	public static final int defaultAnchor = 20;
}
