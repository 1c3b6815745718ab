package unnamed;

// the game screen's overlay state: the "Chat" soft key of the last chat line, bubble theme, row width
public class Hud {
	public MenuItem rightCommand;
	public int theme;
	public int width;
}
