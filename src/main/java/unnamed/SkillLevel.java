package unnamed;



public class SkillLevel {
	public int cooldown;
	public int effectValue;
	public String info;
	public int level;
	public int manaCost;
	public int potentialCost;
	public SkillInfo skill;
}
