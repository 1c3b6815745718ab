/*
 * Keeps running effects in one list: update drops each whose update() returns false, and paint
 * draws the rest in order.
 */
package unnamed;

import java.util.Vector;

// the running effects: updated and drawn each frame by Viewport
public class EffectManager {
	public static Vector effects = new Vector();

	public static void add(Effect effect) {
		effects.addElement(effect);
	}

	public static void update() {
		// Walks backwards, so a removal never skips the next effect.
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (!((Effect) effects.elementAt(i)).update()) {
				effects.removeElementAt(i);
			}
		}
	}

	public static void paint(Graphics g) {
		for (int i = 0; i < effects.size(); i++) {
			((Effect) effects.elementAt(i)).paint(g);
		}
	}
}
