package unnamed;



public class Waypoint {
	public Waypoint(int a0, int a1) {
	}
	public int x;
}
