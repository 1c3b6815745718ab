package unnamed;

// a notice for the player: it goes into the speech bubble as an info line
public class InfoPanel {
	public void show(String text, int type) {
		Viewport.menuEntry.addInfo(text, type);
	}
}
