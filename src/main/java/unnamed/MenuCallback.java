/*
 * Two callbacks: a submitted text with its title, and the hide.
 */
package unnamed;



public interface MenuCallback {
	void onTextSubmitted(String text, String title);
	void onHide();
}
