package unnamed;



public class Stage {
	public static boolean run;
}
