package unnamed;

/*
 * Set while a screen is drawn beneath the dialog (CanvasHolder.paint): that screen's own commands
 * are not drawn (CommandBarScreen.paint), only the dialog's.
 */
public class Transition {
	public boolean active;
}
