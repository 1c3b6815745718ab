package unnamed;



public class ScrollView {
	public ScrollView() {
	}
	public int itemSize;
	public int offset;
	public boolean scrolling;
	public int selected;
	public void handlePointer() {
	}
	public void scrollTo(int a0) {
	}
	public void setup(int a0, int a1, int a2, int a3, int a4, int a5, boolean a6, int a7) {
	}
	public void update() {
	}
}
