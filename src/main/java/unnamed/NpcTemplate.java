package unnamed;



public class NpcTemplate {
	public String name;
}
