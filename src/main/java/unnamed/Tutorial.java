package unnamed;

// Tutorial hints: mapHint is on while quest 2 asks the player to find a place on the world map.
public class Tutorial {
	public static boolean mapHint;

	public static void reset() {
		mapHint = false;
	}
}
