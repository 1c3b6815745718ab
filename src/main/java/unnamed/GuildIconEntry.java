package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/*
 * A guild icon from the server's catalogue: id, name, gold or gem price (both 0 = free) and the icon
 * ids of its frames (icon[0] is the one drawn in lists). entries is the list the icon dialog shows
 * (the last list the server sent); every entry seen is also kept by id for the guild list rows.
 */
public class GuildIconEntry {
	public static Vector entries = new Vector();
	private static Hashtable known = new Hashtable();
	public int id;
	public String name;
	public int goldCost;
	public int gemCost;
	public int[] icon;

	public static GuildIconEntry get(byte id) {
		return (GuildIconEntry) known.get(new Integer(id));
	}

	public static boolean hasIcon(int id) {
		return known.containsKey(new Integer((byte) id));
	}

	// keeps an entry the server sent (replaces a requested one)
	public static void put(GuildIconEntry entry) {
		known.put(new Integer((byte) entry.id), entry);
	}

	// an icon not known yet: kept without frames, so it is asked for once; the answer replaces it
	public static void request(GuildIconEntry entry) {
		put(entry);
		NetworkManager.getInstance().guildIconRequest((byte) 0, (byte) entry.id, null);
	}
}
