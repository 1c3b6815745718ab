package unnamed;



public interface MenuCallback {
	void onTextSubmitted(String title, String text);
	void onHide();
}
