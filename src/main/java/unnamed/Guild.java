package unnamed;



public class Guild {
	public int createdAt;
	public int iconId;
	public int id;
	public String leaderName;
	public int maxMembers;
	public int memberCount;
	public String name;
	public int points;
	public String slogan;
}
