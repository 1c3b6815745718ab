package unnamed;



public class InfoPanel {
	public void show(String a0, int a1) {
	}
}
