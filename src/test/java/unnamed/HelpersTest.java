/*
 * Unit checks on the small helpers (trig tables, number and time formatting, role names, table
 * lookup, item type and rank) that pin exact outputs for chosen inputs, edges included; only the
 * last test needs the emulator, because refreshing an item reads the shared side panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main.GameCanvas;

/** The helpers the screens rest on, by the rules their comments state. */
class HelpersTest {

	@Test
	void trigUtil() {
		// The sine, cosine and arctangent lookups read these tables, so they are built before any
		// of them is called.
		TrigUtil.buildTables();
		// Values are on a 1024 scale: sin 200° is about -0.342, and -0.342 × 1024 ≈ -350.
		assertEquals(-350, TrigUtil.sin(200));
		assertEquals(1024, TrigUtil.sin(90));
		assertEquals(-512, TrigUtil.cos(120));
		assertEquals(0, TrigUtil.cos(90));
		// Angles are whole degrees: (-10, 10) gives 135 and (10, -10) gives 315, so the first
		// argument goes with the cosine and the second with the sine.
		assertEquals(135, TrigUtil.atan2(-10, 10));
		assertEquals(45, TrigUtil.atan2(10, 10));
		assertEquals(315, TrigUtil.atan2(10, -10));
		assertEquals(225, TrigUtil.atan2(-10, -10));
		assertEquals(90, TrigUtil.atan2(0, 5));
		assertEquals(270, TrigUtil.atan2(0, 0));
		assertEquals(270, TrigUtil.normalizeAngle(-90));
		assertEquals(360, TrigUtil.normalizeAngle(720)); // wraps once only
		assertEquals(3, TrigUtil.randomInt(3, 3));
		for (int i = 0; i < 200; i++) {
			// The upper bound is exclusive: 5 is never returned.
			int r = TrigUtil.randomInt(2, 5);
			assertTrue(r >= 2 && r < 5);
		}
		assertEquals(7, TrigUtil.abs(-7));
		assertTrue(TrigUtil.contains(0, 0, 10, 10, 10, 10)); // edges inclusive
		assertFalse(TrigUtil.contains(0, 0, 10, 10, 11, 5));
		assertArrayEquals(new String[] {"a", "b"}, TrigUtil.split("a,b", ",", 0));
		assertArrayEquals(new String[] {"a", ""}, TrigUtil.split("a,", ",", 0));
	}

	@Test
	void menuItemFormatters() {
		assertEquals("1.234.567", MenuItem.formatNumber(1234567));
		assertEquals("1.000", MenuItem.formatNumber(1000));
		assertEquals("999", MenuItem.formatNumber(999));
		assertEquals("02:05", MenuItem.formatDuration(125));
		// 4000 s is 1 h 6 min 40 s, shown as hours and minutes with the seconds dropped.
		assertEquals("1h6'", MenuItem.formatDuration(4000));
		// 90000 s is 25 h, so 1 day 1 hour.
		assertEquals("1d1h", MenuItem.formatDuration(90000));
		assertEquals("1ph", MenuItem.formatShortDuration(30));
		assertEquals("2h1'", MenuItem.formatShortDuration(7300));
		assertEquals("1/1/1970 7h", MenuItem.formatDate(0)); // GMT+7
		assertEquals("a+b+c", MenuItem.replace("a-b-c", "-", "+"));
	}

	@Test
	void roleNamesAndTableValue() {
		assertEquals("Bang chủ", GuildMember.getRoleName(0));
		assertEquals("Phó bang", GuildMember.getRoleName(1));
		assertEquals("Thành viên", GuildMember.getRoleName(2));
		assertEquals("", GuildMember.getRoleName(3));
		ActorSlot slot = new ActorSlot();
		slot.table = new EntityList();
		slot.table.entries = new EntityEntry[] {new EntityEntry(), new EntityEntry()};
		slot.table.entries[1].value = 42;
		slot.index = 1;
		assertEquals(42, slot.getTableValue());
	}

	@Test
	void playerStateTypeAndRefresh() throws Exception {
		PlayerState item = new PlayerState();
		// With no config set, the type check throws instead of returning false.
		assertThrows(NullPointerException.class, item::hasValidType);
		item.config = new PlayerConfig();
		item.config.type = 5;
		assertTrue(item.hasValidType());
		item.config.type = 6;
		assertFalse(item.hasValidType());
		item.config.type = -1;
		assertFalse(item.hasValidType());
		Emu.start();
		GameMenuScreen saved = GameCanvas.activePanel;
		// The refresh reads the active panel, so a fresh one stands in and the shared one is put
		// back in finally for the tests after this.
		GameCanvas.activePanel = new GameMenuScreen();
		try {
			item.refresh(); // not equipment: 0
			assertEquals(0, item.rank);
			item.config.type = 1; // equipment without options: -1
			item.refresh();
			assertEquals(-1, item.rank);
		} finally {
			GameCanvas.activePanel = saved;
		}
	}
}
