package unnamed;

// Item template (PlayerState.config): type 0..5 is equipment (its slot in GameState.equipped),
// race -1 any, 0..2 one race only.
public class PlayerConfig {
	public String description;
	public int iconId;
	public short id;
	public String name;
	public int powerRequired;
	public int race;
	public int type;
}
