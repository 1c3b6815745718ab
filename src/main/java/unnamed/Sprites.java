package unnamed;

import javax.microedition.lcdui.Image;

public class Sprites {
	public static Image focusImage;
}
