package unnamed;

// true while a map is being played (false when the player's plane has taken him away)
public class Stage {
	public static boolean run;
}
