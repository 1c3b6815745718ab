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
		// the side panel's details box belongs to the row the popup row opened for: it goes with it
		if (GameCanvas.activePanel != null)
			GameCanvas.activePanel.tooltip = null;
		if (GameCanvas.secondPanel != null)
			GameCanvas.secondPanel.tooltip = null;
	}
	public static void reset() {
		GameState2.openMenu = null;
		refresh();
	}
}
