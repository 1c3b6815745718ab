package unnamed;



public class Transition {
	public boolean active;
}
