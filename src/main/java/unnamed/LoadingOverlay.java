package unnamed;

// "Please wait" while a request is out: GameMenuScreen.update() ignores input while it is visible;
// the message handler hides it when the answer arrives (show() of the panel hides it too).
public class LoadingOverlay {
	public static boolean visible;

	public static void hide() {
		visible = false;
	}

	public static void show() {
		visible = true;
	}
}
