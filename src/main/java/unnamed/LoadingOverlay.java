package unnamed;



public class LoadingOverlay {
	public static boolean visible;
	public static void hide() {
	}
	public static void show() {
	}
}
