/*
 * Receives an action number with its data; CanvasHolder implements it for global actions.
 */
package unnamed;



public interface CommandHandler {
	void onEvent(int a0, Object a1);
}
