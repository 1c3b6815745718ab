package unnamed;



public class MenuHelper {
	public static void refresh() {
	}
	public static void reset() {
	}
}
