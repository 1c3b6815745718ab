package unnamed;

// a point in the map (pixels) that a character walks to (GameState.target)
public class Waypoint {
	public int x;
	public int y;

	public Waypoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
