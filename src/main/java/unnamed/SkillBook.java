package unnamed;



public class SkillBook {
	public int id;
	public SkillInfo[] skills;
}
