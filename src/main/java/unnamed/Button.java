package unnamed;



public class Button {
	public Button(String a0, int a1, int a2) {
	}
	public MenuItem item;
	public boolean scrollable;
	public boolean visible;
	public static void register(Button a0) {
	}
}
