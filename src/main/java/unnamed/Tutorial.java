package unnamed;



public class Tutorial {
	public static boolean mapHint;
	public static void reset() {
	}
}
