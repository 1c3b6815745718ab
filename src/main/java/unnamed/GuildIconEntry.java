package unnamed;

import java.util.Vector;

public class GuildIconEntry {
	public GuildIconEntry() {
	}
	public static Vector entries;
	public int gemCost;
	public int goldCost;
	public int[] icon;
	public int id;
	public String name;
	public static GuildIconEntry get(byte a0) {
		return null;
	}
	public static boolean hasIcon(int a0) {
		return false;
	}
	public static void request(GuildIconEntry a0) {
	}
}
