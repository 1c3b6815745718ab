package unnamed;

// cleared by Plane when the player's plane has taken him away
public class Stage {
	public static boolean run;
}
