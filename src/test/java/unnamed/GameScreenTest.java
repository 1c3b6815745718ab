package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import main.GameCanvas;

/** The game screen against the stand-in: platforms, exits, planes, the arrow, the bubbles. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameScreenTest {
	static final GameState me = GameState.get();

	/** In the game with a map, nothing open over it, no plane carrying the player. */
	@BeforeEach
	void inGame() throws Exception {
		Emu.start();
		Emu.until(() -> GameCanvas.loginScreen != null, 100);
		GameMenuScreen panel = GameCanvas.activePanel;
		for (int i = 0; i < 3 && panel != null && panel.isOpen; i++) {
			panel.close();
			Emu.frames(15);
		}
		Session.current().visible = false;
		if (!GameCanvas.isLoggedIn()) {
			GameCanvas.closeDialog();
			NetworkManager.getInstance().loginWith("tester@local.test", "123456", "0.1.1");
		}
		Emu.until(() -> GameCanvas.currentScreen == Viewport.get() && Viewport.ready && Plane.planes.isEmpty(), 400);
		Emu.frames(5); // the player stands
	}

	static Platform platform(boolean exit) {
		for (int i = 0; i < Config.platforms.size(); i++) {
			Platform p = (Platform) Config.platforms.elementAt(i);
			if (p.hidden == exit && !p.onlyOnce) {
				return p;
			}
		}
		throw new AssertionError("no platform");
	}

	/** The player put at x (the camera follows), then a tap on the platform's sign. */
	static void tapSign(Platform p, int x) {
		me.x = x;
		Emu.frames(30);
		MenuItem sign = p.body.place();
		Emu.tap(sign.x + 30, sign.y + 10);
	}

	/** Through the exits until that map shows (the stand-in: map 0 and 1 lead to each other). */
	static void toMap(int id) {
		while (Config.mapId != id) {
			Platform exit = platform(true);
			tapSign(exit, (exit.minX + exit.maxX) / 2);
			Emu.until(() -> Viewport.ready && !Plane.planes.isEmpty(), 400); // the stand-in's arrival
			Emu.until(() -> Plane.planes.isEmpty(), 400);
		}
	}

	@Test
	@Order(1)
	void tapOnPlatformWalksThere() {
		Platform p = platform(false);
		tapSign(p, p.minX - 60);
		assertNotNull(me.target);
		Emu.until(() -> me.target == null, 200);
		assertEquals((p.minX + p.maxX) / 2, me.x);
		assertEquals(p.maxY, me.y);
	}

	@Test
	@Order(2)
	void exitBringsTheOtherMapAndItsPlane() {
		int from = Config.mapId;
		Platform exit = platform(true);
		tapSign(exit, exit.minX - 40); // walks there first, then takes it
		Emu.until(() -> Config.mapId != from && Viewport.ready, 300);
		assertFalse(Config.platforms.contains(exit));
		assertEquals(Config.mapId == 0 ? "Làng Aru" : "Đồi hoang", Config.mapName);
		// the stand-in's arrival: a plane brings the player down, lands (dust), takes off and is gone
		Emu.until(() -> Plane.planes.size() == 1, 100);
		assertEquals(me.id, ((Plane) Plane.planes.elementAt(0)).targetId);
		assertTrue(me.active);
		Emu.until(() -> !EffectManager.effects.isEmpty(), 300);
		Emu.until(() -> !me.active, 300);
		assertEquals(1, Plane.planes.size());
		Emu.until(() -> Plane.planes.isEmpty(), 300);
		Emu.frames(10);
		assertTrue(Config.isSolid(me.x, me.y, 2)); // he fell out onto the ground
	}

	/** The arrow's middle pixel (touch screen: right edge, 10 below mid-height) on a frame it blinks on. */
	static int arrowPixel() {
		while (GameCanvas.tick % 10 < 5) {
			Emu.frames(1);
		}
		return Emu.screen().getRGB(Viewport.viewWidth - 10, Viewport.viewHeight / 2 + 10) & 0xFFFFFF;
	}

	@Test
	@Order(3)
	void arrowPointsToTheMarkedNpcUntilItIsOnScreen() {
		toMap(0);
		me.x = 60;
		Emu.frames(40);
		Npc marked = (Npc) Viewport.npcs.elementAt(Viewport.npcs.size() - 1);
		assertTrue(marked.isMarked);
		assertEquals(marked.x, TargetIndicator.arrowX);
		assertEquals(0xFF3020, arrowPixel());
		me.x = marked.x - 40;
		Emu.frames(40);
		assertNotEquals(0xFF3020, arrowPixel());
	}

	@Test
	@Order(4)
	void npcTalkAndInfoLinesQueueInTheSpeechBubble() {
		toMap(0);
		Npc talker = (Npc) Viewport.npcs.elementAt(0);
		me.x = talker.x - 50;
		Emu.frames(30);
		Emu.tap(talker.x - Viewport.offsetX, talker.y - 20 - Viewport.offsetY);
		assertSame(talker, me.targetActor);
		ChatBox bubble = Viewport.menuEntry.bubble;
		Emu.until(() -> bubble.current != null && bubble.current.sender == talker, 100);
		assertEquals("|6|Chào cháu, hôm nay trời đẹp quá!", bubble.current.text);
		Viewport.infoPanel.show("one", 0);
		Viewport.infoPanel.show("one", 0); // a repeat is dropped
		assertEquals(2, bubble.messages.size());
		Emu.frames(300); // the talk's time
		assertEquals("one", bubble.current.text);
		Emu.frames(95); // 70 ticks, then it slides away
		assertEquals(0, bubble.messages.size());
	}

	@Test
	@Order(5)
	void chatLineShowsAsBubbleAndItsCommandOpensThePrompt() throws Exception {
		NetworkManager.getInstance().chatMap("hello map");
		Emu.until(() -> me.chat != null && me.chat.messages.size() > 0, 100);
		assertEquals("|6|hello map", me.chat.current.text); // the bubble draws the text, the list reads the form
		assertEquals("Chat", Viewport.get().rightCommand.label);
		Emu.key(-7);
		assertTrue(Session.current().visible);
		Emu.keyboard("hi all", true); // the phone's keyboard of the prompt's field
		Emu.key(-6); // OK: sent to the map, relayed back to the player
		assertFalse(Session.current().visible);
		Emu.until(() -> me.chat.messages.size() == 2, 100);
		assertEquals("|6|hi all", ((ChatMessage) me.chat.messages.lastElement()).text);
	}
}
