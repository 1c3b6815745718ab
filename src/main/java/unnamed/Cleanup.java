package unnamed;



public class Cleanup {
	public static void run() {
	}
}
