/*
 * Holds one guild member's data as public fields, plus a lookup mapping roles 0, 1 and 2 to
 * labels, else empty.
 */
package unnamed;

public final class GuildMember {

	public int guildId;
	public short level;
	public short contribution;
	public short rank;
	public String name;
	public byte role;
	public String leaderName;
	public int power;
	public int joinTime;
	public int lastOnline;
	public String note;
	public short head;
	public short body;
	public short leg;
	public int points;
	public int donated;
	public int received;
	
	public static String getRoleName(int role) {
		if (role == 0) return "Bang chủ";
		if (role == 1) return "Phó bang";
		if (role == 2) return "Thành viên";
		return "";
	}
}
