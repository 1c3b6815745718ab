package unnamed;



public class Npc {
	public boolean isMarked;
	public int status;
	public int x;
	public int y;
}
