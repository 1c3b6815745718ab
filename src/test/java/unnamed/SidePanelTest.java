package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import main.GameCanvas;

/** The side panel's actions reach the stand-in and its answers come back. */
class SidePanelTest {
	static final String ME = "tester@local.test";

	static Object field(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}

	static int intField(Object o, String name) throws Exception {
		return ((Integer) field(o, name)).intValue();
	}

	/** The stand-in's character of an account. */
	static Object serverPlayer(String account) throws Exception {
		return field(((Map<?, ?>) field(Emu.server, "accounts")).get(account), "player");
	}

	/** Logged in (once per JVM) with the panel's state arrived, and the panel open at a main tab. */
	static GameMenuScreen main(int tab) throws Exception {
		Emu.start();
		if (!GameCanvas.isLoggedIn() || GameState.get().skillBook.skills.length == 0) {
			Emu.until(() -> GameCanvas.loginScreen != null, 100);
			Emu.frames(2);
			if (Emu.current() == GameCanvas.dialog) {
				Emu.key(-7); // the first-run question: "Đã có"
			}
			GameState.get().skillBook = new SkillBook(); // until the stand-in's arrives
			NetworkManager.getInstance().loginWith(ME, "123456", "0.1.1");
			Emu.until(() -> GameState.get().skillBook.skills.length > 0 && Emu.current() instanceof Viewport, 400);
		}
		GameCanvas.closeDialog(); // what an earlier test left open
		Emu.until(() -> GameCanvas.currentScreen != GameCanvas.dialog && !GameCanvas.listPicker.active, 100);
		if (GameCanvas.activePanel == null) {
			GameCanvas.activePanel = new GameMenuScreen();
		}
		GameMenuScreen p = GameCanvas.activePanel;
		p.openMain();
		p.show();
		Emu.frames(10);
		if (p.currentTab != tab) {
			Emu.tap(p.tabStartX + tab * 47 + 20, 60); // the tab's cell (five tabs of 47 px)
		}
		assertEquals(tab, p.currentTab);
		return p;
	}

	/** Press at (x0, y0), five drag steps to (x1, y1), release; a frame after each. */
	static void drag(int x0, int y0, int x1, int y1) {
		DisplayAccess d = MIDletBridge.getMIDletAccess(Emu.midlet).getDisplayAccess();
		d.pointerPressed(x0, y0);
		Emu.sync();
		Emu.frames(1);
		for (int i = 1; i <= 5; i++) {
			d.pointerDragged(x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
			Emu.sync();
			Emu.frames(1);
		}
		d.pointerReleased(x1, y1);
		Emu.sync();
		Emu.frames(1);
	}

	static int count(PlayerState[] items, String name) {
		int n = 0;
		for (int i = 0; i < items.length; i++) {
			n += items[i] != null && items[i].config.name.equals(name) ? 1 : 0;
		}
		return n;
	}

	static String tooltip(GameMenuScreen p) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < p.tooltip.lines.length; i++) {
			b.append(p.tooltip.lines[i]).append('\n');
		}
		return b.toString();
	}

	/** The tiles of the open popup row. */
	static Vector tiles() throws Exception {
		assertTrue(GameCanvas.listPicker.active);
		return (Vector) field(GameCanvas.listPicker, "items");
	}

	/** Closes the popup row without choosing. */
	static void dismiss() {
		Emu.key(-7);
		Emu.frames(30);
		assertFalse(GameCanvas.listPicker.active);
	}

	/** Selects a row with the down key (from none) and fires it; the popup row or a dialog follows. */
	static void fire(GameMenuScreen p, int row) {
		p.selectedIndexInTab = row - 1;
		Emu.key(-2);
		Emu.until(() -> p.selectedIndexInTab == row, 20); // a key may reach the canvas a frame late
		Emu.key(-5);
		Emu.frames(25);
	}

	/** Chooses tile i of the open popup row with the keys. */
	static void choose(int i) {
		assertTrue(GameCanvas.listPicker.active);
		for (int k = 0; k < i; k++) {
			Emu.key(-4);
		}
		Emu.key(-5);
		Emu.frames(30);
	}

	static int find(PlayerState[] items, String name) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].config.name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	void buyLowersGoldAndPutsTheItemInTheBag() throws Exception {
		GameMenuScreen p = main(0);
		NetworkManager.getInstance().openNpc(1); // the shop NPC
		Emu.until(() -> p.menuType == 1 && p.isOpen, 100);
		assertEquals("Trang", p.tabMenuLabels[1][0][0]);
		int gold = GameState.get().gold;
		int before = count(GameState.get().bag, "Giày vải");
		fire(p, 3); // Giày vải, 110 gold
		choose(0); // "Mua bằng 110 vàng"
		Emu.until(() -> GameState.get().gold == gold - 110, 100);
		assertEquals(before + 1, count(GameState.get().bag, "Giày vải"));
		assertEquals(gold - 110, intField(serverPlayer(ME), "gold"));
		Emu.key(-4);
		Emu.key(-4); // "Bán": more rows than tab 0
		assertEquals(2, p.currentTab);
		NetworkManager.getInstance().openNpc(1); // the shop again: at tab 0, and sized for it
		Emu.until(() -> p.currentTab == 0, 100);
		assertEquals(GameState.get().shopItems[0].length, p.itemCount);
	}

	@Test
	void storingMovesABagItemIntoTheBox() throws Exception {
		GameMenuScreen p = main(0);
		NetworkManager.getInstance().openNpc(2); // the box NPC
		Emu.until(() -> p.menuType == 2 && p.isOpen, 100);
		Emu.key(-4); // tab 1: equipped then bag
		assertEquals(1, p.currentTab);
		int bag = find(GameState.get().bag, "Quần vải");
		fire(p, GameState.get().equipped.length + bag);
		choose(0); // "Cất vào rương"
		Emu.until(() -> find(GameState.get().box, "Quần vải") >= 0, 100);
		assertNull(GameState.get().bag[bag]);
		assertEquals(ItemCatalog.used(GameState.get().box), p.usedSlots);
	}

	@Test
	void spendingPotentialRaisesHp() throws Exception {
		GameMenuScreen p = main(2);
		GameState me = GameState.get();
		int hp = me.baseHp, potential = me.potential;
		assertTrue(potential >= 10 * (2 * (hp + 1000) + 180) / 2); // the 1/10 popup
		fire(p, 0);
		choose(0); // one step: base + 1000
		Emu.until(() -> me.baseHp == hp + me.hpGain, 100);
		assertEquals(potential - (hp + 1000), me.potential);
		assertFalse(LoadingOverlay.visible);
	}

	@Test
	void questHintNamesTheGiverAndItsMap() throws Exception {
		GameMenuScreen p = main(0);
		assertNull(GameState.get().quest); // the stand-in's character has none until Bunma gives it
		Field bar = GameMenuScreen.class.getDeclaredField("scrollBar");
		bar.setAccessible(true);
		bar.set(p, null);
		Emu.screen();
		assertNotNull(bar.get(p)); // made after the hint is drawn (without NPC or map it returns first)
		assertEquals("Bunma", ItemCatalog.npcTemplates[Viewport.getQuestNpcId()].name);
		assertEquals("L\u00e0ng Aru", Config.mapNames[Viewport.getQuestMapId()]);
	}

	@Test
	void slotPickerAssignsTheSkill() throws Exception {
		GameMenuScreen p = main(2);
		SkillInfo skill = GameState.get().skillBook.skills[1]; // learned, below its top level
		fire(p, 4);
		assertEquals(9003, ((MenuItem) tiles().elementAt(1)).itemType);
		choose(1); // "G\u00e1n \u00f4 ph\u00edm t\u1eaft": the slots' row
		assertEquals(Viewport.skillSlots.length, tiles().size());
		Emu.frames(20);
		choose(2);
		assertSame(skill, Viewport.skillSlots[2]);
	}

	@Test
	void zoneChangeReachesTheNewZone() throws Exception {
		GameMenuScreen p = main(4);
		int zone = GameState.get().zone == 4 ? 0 : 4;
		fire(p, 0); // "Đổi khu vực"
		Emu.until(() -> p.menuType == 3, 100);
		assertEquals(15, Viewport.get().zoneMaxPlayers[3]);
		assertEquals(2, Viewport.get().zoneStatuses[3]); // full
		fire(p, zone);
		Emu.until(() -> GameState.get().zone == zone, 200);
		assertEquals(zone, Config.zoneId);
		assertFalse(p.isOpen);
		assertEquals(zone, intField(serverPlayer(ME), "zone"));
	}

	@Test
	void worldChatWithUnderFiveGemsIsRefused() throws Exception {
		GameMenuScreen p = main(4);
		int gems = GameState.get().gems;
		GameState.get().gems = 4;
		fire(p, 1);
		Emu.until(() -> GameCanvas.currentScreen == GameCanvas.dialog, 50);
		assertTrue(GameCanvas.dialog.text.startsWith("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ng\u1ecdc"));
		GameCanvas.closeDialog();
		GameState.get().gems = gems;
		fire(p, 1); // with 5 gems or more: the prompt, and the stand-in takes 5
		Emu.keyboard("xin chao", true);
		Emu.key(-6);
		Emu.until(() -> GameState.get().gems == gems - 5 && !p.isOpen, 100);
	}

	/**
	 * A second player on the stand-in through a second Connection (the game's framing, the key set as
	 * MessageHandler sets it): logs in where the tester stands and says a line on the map.
	 */
	static Connection sayOnMap(String account, String text) throws Exception {
		Object other = serverPlayer(account), me = serverPlayer(ME);
		for (String f : new String[] {"mapId", "zone", "x"}) {
			Field to = other.getClass().getDeclaredField(f);
			to.setAccessible(true);
			to.setInt(other, intField(me, f));
		}
		Connection c = new Connection();
		c.setListener(new MessageListener() {
			public void onMessage(Message m) {
				if (m.type == NetworkManager.KEY) {
					c.key = MenuItem.readBytes(m);
					c.encrypted = true;
					Connection.getSendQueue(c).flush();
				}
			}
			public void onOpen() {
			}
			public void onClose() {
			}
			public void onError() {
			}
		});
		Message login = new Message(NetworkManager.LOGIN), chat = new Message(NetworkManager.CHAT_MAP);
		login.writer().writeUTF(account);
		login.writer().writeUTF("123456");
		chat.writer().writeUTF(text);
		c.send(login);
		c.send(chat);
		c.connect("127.0.0.1", intField(Emu.server, "gamePort"));
		return c;
	}

	@Test
	void mapChatLineShowsInTheMessagesAndIsAnsweredPrivately() throws Exception {
		GameMenuScreen p = main(4);
		Vector messages = (Vector) field(p, "chatMessages");
		NetworkManager.getInstance().openNpc(3); // Ông Gôhan's line: a row with a speaker too
		Emu.until(() -> messages.size() > 0 && ((ChatMessage) messages.elementAt(0)).sender instanceof Npc, 100);
		Connection other = sayOnMap("0912345678", "chao ban");
		try {
			Emu.until(() -> messages.size() > 0 && ((ChatMessage) messages.elementAt(0)).text.endsWith("chao ban"), 100);
			fire(p, 2); // "Tin nhắn"
			assertEquals(8, p.menuType);
			Emu.until(() -> p.itemCount > 0, 100);
			Emu.screen(); // the rows: the sender and the text
			GameState him = ((ChatMessage) messages.elementAt(0)).sender;
			assertEquals("0912345678", him.name);
			fire(p, 0);
			assertTrue(tooltip(p).contains("chao ban"));
			choose(1); // "Chat"
			Session prompt = (Session) field(p, "chatInput");
			assertTrue(prompt.visible);
			Emu.keyboard("tra loi", true);
			Emu.key(-6); // OK: to the row's sender, as a private message
			List<?> inbox = (List<?>) field(field(serverPlayer("0912345678"), "gear"), "inbox");
			Emu.until(() -> inbox.contains("tester: tra loi"), 100);
			Object from = serverPlayer("0912345678"); // his answer, as the stand-in sends a private message
			java.lang.reflect.Method send = Emu.server.getClass().getDeclaredMethod("privateMessage", from.getClass(), int.class, String.class);
			send.setAccessible(true);
			send.invoke(Emu.server, from, GameState.get().id, "cam on");
			Emu.until(() -> ((ChatMessage) messages.elementAt(0)).text.equals("|5|cam on"), 100);
			Message line = new Message(NetworkManager.CHAT_MAP);
			line.writer().writeUTF("a|b"); // a bar in the text: its bubble is drawn
			other.send(line);
			Emu.until(() -> him.chat.current.text.endsWith("a|b"), 300);
			Emu.screen();
		} finally {
			other.close();
		}
	}

	@Test
	void worldMapScrollClamps() throws Exception {
		GameMenuScreen p = main(0);
		Emu.tap(120, 280); // the map button under the quest text
		Emu.frames(3);
		assertEquals(4, p.menuType);
		int maxX = intField(p, "maxMapX");
		drag(200, 150, 20, 150); // far to the left: the map's right edge
		assertEquals(maxX, intField(p, "mapScrollX"));
		drag(20, 150, 230, 150);
		assertEquals(0, intField(p, "mapScrollX"));
		assertEquals(0, intField(p, "mapScrollY"));
	}

	@Test
	void webPageAndChangeAccount() throws Exception {
		GameMenuScreen p = main(4);
		fire(p, 3);
		assertEquals("http://game.example", Emu.platformRequest);
		fire(p, 4);
		Emu.until(() -> !GameCanvas.isLoggedIn() && !Connection.getInstance().connected, 100);
		CommandBarScreen s = Emu.current();
		assertTrue(s == GameCanvas.loginScreen || s == GameCanvas.dialog && GameCanvas.dialog.beneath == GameCanvas.loginScreen);
	}

	/** Records which popup tile was activated. */
	static class Picked implements CommandHandler {
		int action;

		public void onEvent(int action, Object data) {
			this.action = action;
		}
	}

	@Test
	void popupRowPicksByKeyAndByTap() throws Exception {
		Emu.start();
		Emu.until(() -> GameCanvas.loginScreen != null, 100); // the row is made anew with the login screen
		Picked picked = new Picked();
		Vector items = new Vector();
		for (int i = 1; i <= 3; i++) {
			items.addElement(new MenuItem("Tile " + i, picked, i, null));
		}
		GameCanvas.listPicker.openAt(items, 0, 150);
		Emu.frames(25);
		choose(1);
		assertEquals(2, picked.action);
		assertFalse(GameCanvas.listPicker.active);
		GameCanvas.listPicker.openAt(items, 0, 150);
		Emu.frames(25);
		ListPicker l = GameCanvas.listPicker;
		Emu.tap(l.menuX + 2 * 60 + 30, l.menuY + 30);
		Emu.frames(30);
		assertEquals(3, picked.action);
		picked.action = 0;
		GameCanvas.hasSoftKeys = true; // a phone with soft keys: no tile is selected at first
		l.openAt(items, 0, 150);
		GameCanvas.hasSoftKeys = false;
		Emu.frames(25);
		Emu.key(-5); // fire with none selected: nothing
		Emu.frames(15);
		assertEquals(0, picked.action);
		dismiss();
		l.openAt(items, 0, 150);
		Emu.frames(25);
		DisplayAccess d = MIDletBridge.getMIDletAccess(Emu.midlet).getDisplayAccess();
		d.pointerPressed(l.menuX + 170, l.menuY + 30); // the last tile, released just past the row's end
		Emu.sync();
		Emu.frames(1);
		d.pointerReleased(l.menuX + 185, l.menuY + 30);
		Emu.sync();
		Emu.frames(30);
		assertEquals(3, picked.action);
	}

	// rules

	@Test
	void inventoryRowsAreEquippedThenBag() throws Exception {
		GameMenuScreen p = main(1);
		PlayerState[] equipped = GameState.get().equipped;
		fire(p, 0);
		assertTrue(tooltip(p).contains(equipped[0].config.name));
		assertEquals(2002, ((MenuItem) tiles().elementAt(0)).itemType); // take off
		dismiss();
		int bean = find(GameState.get().bag, "Đậu thần");
		fire(p, equipped.length + bean);
		assertTrue(tooltip(p).contains("Đậu thần"));
		assertEquals(2001, ((MenuItem) tiles().elementAt(0)).itemType); // use
		dismiss();
	}

	@Test
	void detailsBoxAndCloseButtonAreDrawnOverAScrolledList() throws Exception {
		GameMenuScreen p = main(1);
		drag(120, 250, 120, 220);
		Emu.frames(60);
		assertTrue(intField(p, "scrollPos") > 0);
		fire(p, GameState.get().equipped.length + find(GameState.get().bag, "Đậu thần"));
		GameState2 box = p.tooltip;
		java.awt.image.BufferedImage screen = Emu.screen();
		for (int y : new int[] {box.y + 3, box.y + box.height - 3}) // whole, from the screen's origin, above the popup row
			assertEquals(10000000, screen.getRGB(box.x + box.width / 2, y) & 0xFFFFFF);
		assertEquals(0xA02828, screen.getRGB(p.closeButton.x + 8, p.closeButton.y + 8) & 0xFFFFFF); // the placeholder's colour
		dismiss();
	}

	@Test
	void potentialCostThresholds() throws Exception {
		GameMenuScreen p = main(2);
		GameState me = GameState.get();
		int potential = me.potential, step = me.baseHp + 1000;
		me.potential = step - 1; // alert
		fire(p, 0);
		Emu.until(() -> GameCanvas.currentScreen == GameCanvas.dialog, 50);
		assertTrue(GameCanvas.dialog.text.startsWith("B\u1ea1n ch\u1ec9 c\u00f3 " + (step - 1)));
		GameCanvas.closeDialog();
		me.potential = step; // confirm
		fire(p, 0);
		Emu.until(() -> GameCanvas.currentScreen == GameCanvas.dialog, 50);
		assertTrue(GameCanvas.dialog.text.contains(" " + step + " "));
		GameCanvas.closeDialog();
		int ten = 10 * (2 * step + 180) / 2, hundred = 100 * (2 * step + 1980) / 2;
		me.potential = ten; // 1 or 10 steps
		fire(p, 0);
		assertEquals(2, tiles().size());
		dismiss();
		me.potential = hundred; // 1, 10 or 100
		fire(p, 0);
		assertEquals(3, tiles().size());
		dismiss();
		me.potential = potential;
		// the stand-in takes what the popup shows
		java.lang.reflect.Method cost = Emu.server.getClass().getDeclaredMethod("potentialCost", serverPlayer(ME).getClass(), int.class, int.class);
		cost.setAccessible(true);
		Object sp = serverPlayer(ME);
		assertEquals((long) ten, cost.invoke(null, sp, 0, 10));
		assertEquals((long) hundred, cost.invoke(null, sp, 0, 100));
		int dmg = intField(sp, "baseDamage");
		assertEquals((long) 10 * (dmg * 2 + 9) / 2 * 100, cost.invoke(null, sp, 2, 10));
	}

	@Test
	void listDragAndFlingStayInRange() throws Exception {
		GameMenuScreen p = main(1);
		int max = intField(p, "maxScroll");
		assertTrue(max > 0);
		drag(120, 290, 120, 90);
		drag(120, 290, 120, 90);
		Emu.frames(60);
		assertEquals(max, intField(p, "scrollPos"));
		drag(120, 90, 120, 290);
		drag(120, 90, 120, 290);
		Emu.frames(60);
		assertEquals(0, intField(p, "scrollPos"));
	}

	@Test
	void scrollViewClamps() {
		ScrollView v = new ScrollView();
		v.setup(20, 12, 0, 0, 100, 100, true, 1);
		v.scrollTo(1000);
		for (int i = 0; i < 30; i++) {
			v.update();
		}
		assertEquals(140, v.offset);
		v.scrollTo(-5);
		for (int i = 0; i < 30; i++) {
			v.update();
		}
		assertEquals(0, v.offset);
	}
}
