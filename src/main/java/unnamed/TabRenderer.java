package unnamed;



public class TabRenderer {
	public static void draw(Graphics a0, int a1, int a2, int a3, int a4, int a5, boolean a6) {
	}
}
