package unnamed;

/*
 * The bottom bar (the soft-key buttons): ListPicker's row sits above it.
 */
public class Footer {
	public static int height = CommandBarScreen.buttonHeight + 1;
}
