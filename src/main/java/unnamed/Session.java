package unnamed;



public class Session extends CommandBarScreen {
	public Session() {
	}
	public InputField field;
	public MenuItem leftOverride;
	public MenuCallback listener;
	public boolean local;
	public MenuItem rightOverride;
	public String text;
	public String title;
	public boolean visible;
	public static Session current() {
		return null;
	}
	public void close() {
	}
	public void init() {
	}
	public void onKey(int a0) {
	}
	public void openChat(String a0) {
	}
	public void update() {
	}
}
