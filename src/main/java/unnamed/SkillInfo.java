package unnamed;



public class SkillInfo {
	public String[] description;
	public String effectFormat;
	public int iconId;
	public SkillLevel[] levels;
	public int manaType;
	public int maxLevel;
	public String name;
}
