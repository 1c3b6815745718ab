/*
 * A rectangle as position x, y and size width, height; GameState.targetObject holds one.
 */
package unnamed;



public class MapObject {
	public int height;
	public int width;
	public int x;
	public int y;
}
