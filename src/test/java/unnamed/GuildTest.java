package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import main.GameCanvas;

/** The guild tab's actions reach the stand-in and its answers come back; the icon dialog. */
class GuildTest {
	static int made;

	/** A new account on the stand-in; its character is named as the account. */
	static String account(String name) throws Exception {
		Emu.start();
		Method add = Emu.server.getClass().getDeclaredMethod("addAccount", String.class, String.class);
		add.setAccessible(true);
		name = name + (++made) + Long.toString(System.nanoTime() % 10000);
		add.invoke(Emu.server, name, "123456");
		return name;
	}

	/** Logged in as account (over the open connection), in the game with its guild state arrived. */
	static void login(String account) throws Exception {
		Emu.start();
		Emu.until(() -> GameCanvas.loginScreen != null, 100);
		if (GameCanvas.activePanel != null) {
			GameCanvas.activePanel.members = null;
		}
		NetworkManager.getInstance().loginWith(account, "123456", "0.1.1");
		String name = account.indexOf('@') > 0 ? account.substring(0, account.indexOf('@')) : account;
		Emu.until(() -> name.equals(GameState.get().name) && Emu.current() instanceof Viewport
				&& GameCanvas.activePanel != null && GameCanvas.activePanel.members != null, 400);
	}

	@AfterAll
	static void back() throws Exception {
		login("tester@local.test"); // the account the other tests use
	}

	/** The side panel open at the guild tab. */
	static GameMenuScreen guildTab() {
		GameMenuScreen p = GameCanvas.activePanel;
		p.openMain();
		p.show();
		Emu.frames(10);
		for (int i = 0; i < 5 && p.currentTab != 3; i++) {
			Emu.key(-4);
		}
		assertEquals(3, p.currentTab);
		return p;
	}

	/** Button i of row 0 by the keys: down onto the row, right to the button, fire. */
	static void button(GameMenuScreen p, int i) {
		p.selectedIndexInTab = -1;
		Emu.key(-2);
		for (int k = 0; k < i; k++) {
			Emu.key(-4);
		}
		Emu.key(-5);
		Emu.frames(5);
	}

	/** Button i of the n on row 0 by a tap. */
	static void tapButton(GameMenuScreen p, int i, int n) throws Exception {
		Field f = GameMenuScreen.class.getDeclaredField("columnWidth");
		f.setAccessible(true);
		int w = f.getInt(null);
		Emu.tap(p.contentX + p.contentWidth / 2 - n * w / 2 + i * w + w / 2, p.contentY + 10);
		Emu.frames(12);
	}

	/** Row r selected by the keys and fired (button 0 of a row that has buttons). */
	static void fire(GameMenuScreen p, int row) {
		p.selectedIndexInTab = row - 1;
		Emu.key(-2);
		assertEquals(row, p.selectedIndexInTab);
		Emu.key(-5);
		Emu.frames(10);
	}

	/** The first tile of the open popup row. */
	static void chooseFirst() {
		assertTrue(GameCanvas.listPicker.active);
		Emu.key(-5);
		Emu.frames(30);
	}

	/** The text of the message the server sent, and the message closed. */
	static String ok() {
		Emu.until(() -> Emu.current() == GameCanvas.dialog, 100);
		String text = GameCanvas.dialog.text;
		GameCanvas.closeDialog();
		Emu.frames(1);
		return text;
	}

	static Contact first() {
		return (Contact) Contact.recent.elementAt(0);
	}

	static GuildMember member(String name) {
		Vector members = GameCanvas.activePanel.members;
		for (int i = 0; i < members.size(); i++) {
			if (((GuildMember) members.elementAt(i)).name.equals(name)) {
				return (GuildMember) members.elementAt(i);
			}
		}
		return null;
	}

	static int indexOf(Guild[] guilds, String name) {
		for (int i = 0; guilds != null && i < guilds.length; i++) {
			if (guilds[i].name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** A guild of leader (free icon) with the others taken in through join requests. */
	static Guild guildWith(String leader, String... others) throws Exception {
		login(leader);
		NetworkManager.getInstance().guildIconRequest((byte) 2, (byte) 0, "Bang " + leader);
		Emu.until(() -> GameState.get().guild != null, 100);
		Guild g = GameState.get().guild;
		for (int i = 0; i < others.length; i++) {
			login(others[i]);
			NetworkManager.getInstance().guildRequest(2, null, g.id);
			ok();
		}
		login(leader);
		int[] requests = new int[others.length];
		for (int i = 0; i < others.length; i++) {
			requests[i] = ((Contact) Contact.recent.elementAt(i)).contactId;
		}
		for (int i = 0; i < others.length; i++) {
			NetworkManager.getInstance().answerMessage(requests[i], (byte) 1);
		}
		Emu.until(() -> GameCanvas.activePanel.members.size() == others.length + 1, 100);
		return g;
	}

	@Test
	void createAsksTheNameThenTheIconAndMakesTheLeader() throws Exception {
		String me = account("dnew");
		login(me);
		GameMenuScreen p = guildTab();
		assertNull(GameState.get().guild);
		int gold = GameState.get().gold;
		button(p, 1); // "Lập bang": the icons come, then the name prompt with the phone's keyboard
		Emu.keyboard("Rong " + me, true);
		Emu.key(-6); // OK: the icon dialog
		GuildIconDialog d = p.guildDialog;
		Emu.until(() -> d.active && d.scrollX == 0, 100);
		assertEquals(GuildIconEntry.entries.size(), d.itemCount);
		for (int i = 0; i < 3; i++) {
			Emu.key(-2); // from no row to the third icon (500 gold)
		}
		assertEquals(2, d.selectedIndex);
		Emu.key(-6); // "Chọn"
		Emu.until(() -> GameState.get().guild != null && !d.active, 100);
		Guild g = GameState.get().guild;
		assertEquals("Rong " + me, g.name);
		assertEquals(2, g.iconId);
		assertEquals(me, g.leaderName);
		assertEquals(0, GameState.get().guildRole);
		assertEquals(1, p.members.size());
		Emu.until(() -> GameState.get().gold == gold - 500, 100);
		assertTrue(GuildIconEntry.hasIcon(2));

		login(account("dtwin")); // a taken name is refused
		NetworkManager.getInstance().guildIconRequest((byte) 2, (byte) 0, "rong " + me);
		assertEquals("Tên bang rong " + me + " đã có", ok());
		assertNull(GameState.get().guild);
	}

	@Test
	void searchListsAllGuildsThenByName() throws Exception {
		Guild g = guildWith(account("dfound"));
		login(account("dseek"));
		GameMenuScreen p = guildTab(); // without a guild the tab lists all guilds
		Emu.until(() -> indexOf(p.guilds, g.name) >= 0, 100);
		button(p, 0); // "Tìm bang"
		Emu.keyboard(g.name.substring(5), true);
		Emu.key(-6);
		Emu.until(() -> p.guilds.length == 1, 100);
		assertEquals(g.name, p.guilds[0].name);
		assertEquals(3, p.itemCount);
	}

	@Test
	void aJoinRequestAcceptedMakesAMember() throws Exception {
		String lead = account("dlead"), asker = account("dask");
		Guild g = guildWith(lead);
		login(asker);
		GameMenuScreen p = guildTab();
		Emu.until(() -> indexOf(p.guilds, g.name) >= 0, 100);
		fire(p, indexOf(p.guilds, g.name) + 2);
		chooseFirst(); // "Xin vào bang"
		assertEquals("Đã gửi lời xin vào bang " + g.name, ok());
		login(lead);
		GameMenuScreen q = guildTab(); // own guild: the messages
		assertEquals(2, first().type);
		assertEquals(asker, first().name);
		assertEquals("Có", first().notes[0]);
		fire(q, 2); // button 0 of the request: yes
		Emu.until(() -> q.members.size() == 2, 100);
		assertEquals(0, Contact.recent.size());
		login(asker);
		assertEquals(g.id, GameState.get().guild.id);
		assertEquals(2, GameState.get().guildRole);
	}

	@Test
	void theLeaderPromotesAPlainMemberMayNot() throws Exception {
		String lead = account("drole"), a = account("dra"), b = account("drb");
		guildWith(lead, a, b);
		login(a);
		NetworkManager.getInstance().setMemberRole(member(b).guildId, (byte) 1);
		assertEquals("Bạn không có quyền", ok());
		login(lead);
		GameMenuScreen p = guildTab();
		button(p, 2); // "Thành viên"
		assertTrue(p.showMembers);
		fire(p, 2 + p.members.indexOf(member(a)));
		chooseFirst(); // "Phong phó bang"
		Emu.until(() -> member(a).role == 1, 100);
		assertEquals(2, member(b).role);
		assertEquals("Phó bang", GuildMember.getRoleName(member(a).role));
	}

	@Test
	void aMemberLeavesByTheButtons() throws Exception {
		String lead = account("dstay"), a = account("dgo");
		guildWith(lead, a);
		login(a);
		GameMenuScreen p = guildTab();
		tapButton(p, 2, 3); // "Thành viên" of chat, beans, members
		assertTrue(p.showMembers);
		tapButton(p, 1, 2); // "Rời bang" of messages, leave
		Emu.until(() -> GameState.get().guild == null, 100);
		assertTrue(p.showGuildList);
		login(lead);
		assertEquals(1, GameCanvas.activePanel.members.size());
	}

	@Test
	void guildChatAndABeanRequestWithItsGiftByTheRowButton() throws Exception {
		String lead = account("dgive"), a = account("dbeg");
		guildWith(lead, a);
		login(a);
		GameMenuScreen p = guildTab();
		button(p, 0); // "Chat bang"
		Emu.keyboard("xin chao", true);
		Emu.key(-6);
		Emu.until(() -> Contact.recent.size() > 0 && first().type == 0, 100);
		button(p, 1); // "Xin đậu"
		Emu.until(() -> first().type == 1, 100);
		assertNull(first().notes); // no button on one's own request
		login(lead);
		Contact chat = (Contact) Contact.recent.elementAt(1); // the request is newer
		assertEquals("xin chao", chat.lines[0]);
		assertEquals(a, chat.name);
		GameMenuScreen q = guildTab();
		assertEquals("Cho", first().notes[0]);
		Emu.tap(q.contentX + q.contentWidth - 22, q.contentY + 2 * 24 + 12); // row 2's button
		Emu.until(() -> first().count == 1, 100);
		assertEquals(1, member(lead).donated);
		assertEquals(1, member(a).received);
	}

	static int[] buttons(GuildIconDialog d) {
		int w = d.closeButton.x + CommandBarScreen.buttonWidth - d.chooseButton.x;
		return Emu.screen().getRGB(d.chooseButton.x, d.chooseButton.y, w, CommandBarScreen.buttonHeight, null, 0, w);
	}

	@Test
	void iconDialogSlidesWrapsItsCursorAndCloses() throws Exception {
		login(account("ddlg"));
		GameMenuScreen p = guildTab();
		GuildIconEntry.entries = new Vector();
		for (int i = 0; i < 3; i++) {
			GuildIconEntry e = new GuildIconEntry();
			e.id = 10 + i;
			e.name = "Icon " + i;
			GuildIconEntry.entries.addElement(e);
		}
		GuildIconDialog d = p.guildDialog = new GuildIconDialog();
		d.open(false);
		assertEquals(d.left, d.scrollX); // slides in from the left
		Emu.until(() -> d.scrollX == 0, 50);
		int[] buttons = buttons(d);
		d.scrollX = d.left; // sliding: the buttons stay where they are hit-tested
		assertArrayEquals(buttons, buttons(d));
		d.scrollX = 0;
		Emu.key(-2);
		assertEquals(0, d.selectedIndex);
		Emu.key(-1); // up from the first: the last
		assertEquals(2, d.selectedIndex);
		Emu.key(-2); // down from the last: the first
		assertEquals(0, d.selectedIndex);
		Emu.tap(d.left + 30, d.top + 50 + 24 + 5); // the second row
		assertEquals(1, d.selectedIndex);
		assertEquals(11, GameState.get().selectedIcon); // the preview's label
		Emu.key(-7); // "Đóng": slides out, nothing sent
		Emu.until(() -> !d.active, 50);
		Emu.frames(10);
		assertNull(GameState.get().guild);
	}
}
