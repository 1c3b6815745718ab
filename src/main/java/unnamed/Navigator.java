package unnamed;

import javax.microedition.lcdui.Display;

import main.GameCanvas;
import main.GameMidlet;

/*
 * Makes the game canvas current again (after the phone's TextBox).
 */
public class Navigator {
	public static void show(GameMidlet midlet) {
		Display.getDisplay(midlet).setCurrent(GameCanvas.canvasHolder);
	}
}
