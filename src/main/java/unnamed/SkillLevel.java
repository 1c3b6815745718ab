package unnamed;

// One level of a skill: its costs and effect.
public class SkillLevel {
	public int cooldown;
	public int effectValue;
	public String info;
	public int level;
	public int manaCost;
	public int potentialCost;
	public SkillInfo skill;
}
