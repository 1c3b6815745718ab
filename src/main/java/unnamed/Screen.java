package unnamed;



public class Screen {
	public MenuItem closeButton;
	public Object focus;
	public MenuItem onClose;
	public void onKey(int a0) {
	}
	public void render(Graphics a0) {
	}
	public void tick() {
	}
}
