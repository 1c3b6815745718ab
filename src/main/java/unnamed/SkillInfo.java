package unnamed;

// A skill: levels[n] is level n + 1; learned is the level the player has (null: not learned).
public class SkillInfo {
	public String[] description;
	public String effectFormat;
	public int iconId;
	public SkillLevel[] levels;
	public int manaType;
	public int maxLevel;
	public String name;
	public SkillLevel learned;
}
