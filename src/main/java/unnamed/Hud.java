package unnamed;



public class Hud {
	public MenuItem rightCommand;
	public int theme;
	public int width;
}
