package unnamed;

import java.util.Vector;

/*
 * A sign in the map (a platform's): its label on a button, centred on x with its top at y (map
 * pixels). Viewport draws the registered ones and activates the item of the one tapped.
 */
public class Button {
	public static Vector buttons = new Vector();
	public String label;
	public int x;
	public int y;
	public MenuItem item;
	public boolean scrollable;
	public boolean visible;

	public Button(String label, int x, int y) {
		this.label = label;
		this.x = x;
		this.y = y;
	}

	public static void register(Button button) {
		buttons.addElement(button);
	}

	// the item with its label, placed on the screen under the camera
	public final MenuItem place() {
		this.item.label = this.label;
		this.item.x = this.x - CommandBarScreen.buttonWidth / 2 - Viewport.offsetX;
		this.item.y = this.y - Viewport.offsetY;
		return this.item;
	}
}
