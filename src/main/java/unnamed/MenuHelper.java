package unnamed;

import main.GameCanvas;

/*
 * Around the ListPicker: the key or tap that opened, closed or chose in the row is not seen again
 * by the screen below.
 */
public class MenuHelper {
	public static void refresh() {
		GameCanvas.clearKeys();
		GameCanvas.clearPointer();
	}
	public static void reset() {
		GameState2.openMenu = null;
		refresh();
	}
}
