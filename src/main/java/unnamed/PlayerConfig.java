package unnamed;



public class PlayerConfig {
	public String description;
	public int iconId;
	public short id;
	public String name;
	public int powerRequired;
	public int race;
	public int type;
}
