package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;

/*
 * A guild as the server describes it (list row, header, tooltip). The static on* methods take the
 * server's guild messages (GUILDS, GUILD_MEMBERS_OF, GUILD_ICONS, GUILD; table at the top of
 * NetworkManager) into the player, Contact.recent, GuildIconEntry and the side panel.
 */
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

	// int id, UTF name, UTF slogan, byte icon, UTF leader, int points, byte members, byte max, int created
	static Guild read(DataInputStream in) throws IOException {
		Guild g = new Guild();
		g.id = in.readInt();
		g.name = in.readUTF();
		g.slogan = in.readUTF();
		g.iconId = in.readByte();
		g.leaderName = in.readUTF();
		g.points = in.readInt();
		g.memberCount = in.readByte();
		g.maxMembers = in.readByte();
		g.createdAt = in.readInt();
		return g;
	}

	// short n, then per member: int id, UTF name, byte role, int power, short head, body, leg,
	// int points, int donated, int received, int joinTime
	static Vector readMembers(DataInputStream in) throws IOException {
		Vector list = new Vector();
		for (int n = in.readShort(); n > 0; n--) {
			GuildMember m = new GuildMember();
			m.guildId = in.readInt();
			m.name = in.readUTF();
			m.role = in.readByte();
			m.power = in.readInt();
			m.head = in.readShort();
			m.body = in.readShort();
			m.leg = in.readShort();
			m.points = in.readInt();
			m.donated = in.readInt();
			m.received = in.readInt();
			m.joinTime = in.readInt();
			list.addElement(m);
		}
		return list;
	}

	// int id, byte type (0 chat, 1 bean request, 2 join request), int senderId, UTF sender,
	// byte senderRole, UTF text, int time (s), byte count, byte max. The buttons are the ones the
	// player may press: give a bean to someone else's open request, answer a join request as
	// leader or deputy.
	static Contact readMessage(DataInputStream in, int playerId, int role) throws IOException {
		Contact c = new Contact();
		c.contactId = in.readInt();
		c.type = in.readByte();
		c.senderId = in.readInt();
		c.name = in.readUTF();
		c.rank = in.readByte();
		c.lines = Font.normalFont.splitLines(in.readUTF(), 150);
		c.onlineSince = in.readInt();
		c.count = in.readByte();
		c.max = in.readByte();
		c.palette = (byte) c.rank;
		c.fontStyle = (byte) (c.senderId == playerId ? 1 : 0);
		if (c.type == 1 && c.senderId != playerId && c.count < c.max) {
			c.notes = new String[]{"Cho"};
		}
		if (c.type == 2 && role < 2) {
			c.notes = new String[]{"C\u00f3", "Kh\u00f4ng"};
		}
		c.tick();
		return c;
	}

	// the side panel keeps the lists (made here when the first answer comes before the game screen)
	private static boolean onGuildTab(GameMenuScreen panel) {
		return panel.menuType == 0 && panel.currentTab == 3;
	}

	// GUILDS: the search result
	public static void onList(DataInputStream in) throws IOException {
		Guild[] list = new Guild[in.readShort()];
		for (int i = 0; i < list.length; i++) {
			list[i] = read(in);
		}
		LoadingOverlay.hide();
		GameMenuScreen panel = MessageHandler.panel();
		panel.guilds = list;
		panel.otherMembers = null;
		panel.showGuildList = true;
		panel.showMembers = false;
		panel.showMessages = false;
		panel.statusText = list.length == 0 ? "Kh\u00f4ng t\u00ecm th\u1ea5y bang" : "";
		if (onGuildTab(panel)) {
			panel.refreshGuildList();
		}
	}

	// GUILD_MEMBERS_OF: int guildId, members; another guild's members (or the own guild's)
	public static void onMembers(DataInputStream in) throws IOException {
		int guildId = in.readInt();
		Vector list = readMembers(in);
		LoadingOverlay.hide();
		GameMenuScreen panel = MessageHandler.panel();
		Guild own = GameState.get().guild;
		if (own != null && own.id == guildId) {
			panel.members = list;
			panel.otherMembers = null;
		} else {
			panel.otherMembers = list;
		}
		panel.showGuildList = false;
		panel.showMembers = true;
		panel.showMessages = false;
		if (onGuildTab(panel)) {
			panel.refreshGuildList();
		}
	}

	// GUILD_ICONS: byte action, short n, then per icon: byte id, UTF name, int gold, int gems,
	// byte frames, short frame ids. Action 0 answers GuildIconEntry.request; 1 (new guild) asks
	// for the name, then the dialog; 3 (the own guild's icon) opens the dialog with a pending request.
	public static void onIcons(DataInputStream in) throws IOException {
		int action = in.readByte();
		Vector list = new Vector();
		for (int n = in.readShort(); n > 0; n--) {
			GuildIconEntry e = new GuildIconEntry();
			e.id = in.readByte();
			e.name = in.readUTF();
			e.goldCost = in.readInt();
			e.gemCost = in.readInt();
			e.icon = new int[in.readByte()];
			for (int i = 0; i < e.icon.length; i++) {
				e.icon[i] = in.readShort();
			}
			GuildIconEntry.put(e);
			list.addElement(e);
		}
		if (action == 0) {
			return;
		}
		LoadingOverlay.hide();
		GuildIconEntry.entries = list;
		if (action == 1) {
			GameState.get().pendingRequest = null;
			MessageHandler.panel().promptCreateGuild();
		} else {
			GameState.get().pendingRequest = GameState.get().guild;
			MessageHandler.panel().openGuildIconDialog();
		}
	}

	// GUILD: the player's own guild: boolean has; then the guild, byte role, members and
	// short n messages (newest first)
	public static void onState(DataInputStream in) throws IOException {
		GameState player = GameState.get();
		Guild guild = null;
		int role = 2;
		Vector members = new Vector();
		Vector messages = new Vector();
		if (in.readBoolean()) {
			guild = read(in);
			role = in.readByte();
			members = readMembers(in);
			for (int n = in.readShort(); n > 0; n--) {
				messages.addElement(readMessage(in, player.id, role));
			}
		}
		boolean joinedOrLeft = (player.guild == null) != (guild == null);
		int newest = Contact.recent.size() > 0 ? ((Contact) Contact.recent.elementAt(0)).contactId : -1;
		GameMenuScreen panel = MessageHandler.panel();
		panel.members = members;
		player.guild = guild;
		player.guildRole = role;
		Contact.recent.removeAllElements();
		for (int i = 0; i < messages.size(); i++) {
			Contact.addRecent((Contact) messages.elementAt(i), -1, false);
		}
		LoadingOverlay.hide();
		if (onGuildTab(panel)) {
			if (joinedOrLeft) {
				panel.openGuildTab();
			} else {
				panel.refreshGuildList();
			}
		} else if (!joinedOrLeft && messages.size() > 0) {
			// the blinking mark under the guild tab: a message someone else sent since the last list
			Contact first = (Contact) messages.elementAt(0);
			if (first.contactId != newest && first.senderId != player.id) {
				Viewport.guildNotice = true;
			}
		}
	}
}
