package unnamed;



public class InputField {
	public InputField() {
	}
	public boolean active;
	public MenuItem command;
	public boolean committed;
	public Object contents;
	public int height;
	public String hint;
	public int topMargin;
	public boolean visible;
	public int width;
	public int x;
	public int y;
	public void draw(Graphics a0) {
	}
	public String getText() {
		return null;
	}
	public void handleKey(int a0) {
	}
	public void openKeyboard() {
	}
	public void setCursor(int a0) {
	}
	public void setMode(int a0) {
	}
	public void setText(String a0) {
	}
	public void update() {
	}
}
