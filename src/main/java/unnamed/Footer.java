package unnamed;



public class Footer {
	public static int height;
}
