package unnamed;



public class Background {
	public static void paintPanel(int a0, int a1, int a2, int a3, Graphics a4) {
	}
}
