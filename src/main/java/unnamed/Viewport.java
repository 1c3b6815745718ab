package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/*
 * The game screen and its camera. The server's map messages (NetworkManager: MAP ... MAP_CHAT) come
 * from the reader thread through post() and are applied here on the frame loop (hide()), which then
 * moves the characters, planes, effects, the target arrow, the selection marker and the bubbles and
 * the camera. paint() draws the map plainly (solid tiles as filled cells) with the platforms' signs,
 * NPCs, characters (plain shapes), planes, effects, the marker and the chat bubbles under the camera,
 * then the arrow, the speech bubble and the soft keys (Menu: the side panel; Chat: ChatBox's).
 */
public class Viewport extends CommandBarScreen implements CommandHandler, MenuCallback {
	public static Image arrowImage;
	public static boolean bigImagesReady;
	public static Image buttonFocusImage;
	public static Image buttonImage;
	/** The camera: the map point at the screen's top-left corner. */
	public static int offsetX;
	public static int offsetY;
	/** Other characters in the map (GameState). */
	public static Vector entities = new Vector();
	public static Object focusedEntry;
	/** While followLock is off: the screen point the camera brings to the middle (a plane carrying the player). */
	public static int focusX;
	public static int focusY;
	public static FollowLock followLock = new FollowLock();
	public static boolean guildNotice;
	public static Hud hud = new Hud();
	public static int idle;
	public static InfoPanel infoPanel = new InfoPanel();
	/** The speech bubble that follows the player. */
	public static MenuEntry menuEntry = new MenuEntry();
	public static Image mapButtonFocusImage;
	public static Image mapButtonImage;
	public static Vector npcs = new Vector();
	public static SpriteSet[] partSprites = new SpriteSet[32];
	public static int[] questMapIds;
	/** With no quest: the NPC kind (ItemCatalog.npcTemplates) that gives the next one, in map questMapIds[0]; -3 none left. */
	public static byte questNpcId = -1;
	/** The map has arrived (false while loading). */
	public static boolean ready;
	public static Image skillFrameImage;
	/** The skill shortcut slots (null: empty), shown in the HUD row. */
	public static SkillInfo[] skillSlots = new SkillInfo[5];
	public static Image staminaBarBg;
	public static Image staminaBarFill;
	public static Object target;
	public static int viewHeight;
	public static int viewLimit;
	public static int viewWidth;
	public static int viewX;
	public int[] zoneIds = new int[0];
	public int[] zoneMaxPlayers = new int[0];
	public int[] zonePlayers = new int[0];
	public int[] zoneStatuses = new int[0];
	/** leftCommand's action: the side panel. */
	public static final int MENU = 1100;
	/** SLOT + i: the slot picker's tile i, its data the skill. */
	private static final int SLOT = 1110;
	private static Viewport instance;
	private static Vector inbox = new Vector();
	private static FrameSet marker = new FrameSet(new int[] {1090, 1091, 1092});

	static {
		for (int i = 0; i < partSprites.length; i++) {
			partSprites[i] = new SpriteSet();
			partSprites[i].parts = new SpriteFrame[] {new SpriteFrame(1024 + i, 0, 0)};
		}
		buttonImage = mapButtonImage = box(CommandBarScreen.buttonWidth, CommandBarScreen.buttonHeight, 0xFF1E2C4C, 0xFFC8B478);
		buttonFocusImage = mapButtonFocusImage = box(CommandBarScreen.buttonWidth, CommandBarScreen.buttonHeight, 0xFF3C5A96, 0xFFFFE080);
		skillFrameImage = box(26, 26, 0, 0xFFC8B478);
		staminaBarBg = box(50, 6, 0xFF202020, 0xFF808080);
		staminaBarFill = box(50, 6, 0xFFF0C800, 0xFFF0C800);
		// the arrow points right; TargetIndicator turns it
		int[] rgb = new int[13 * 16];
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 13; x++) {
				int half = (13 - x) * 8 / 13;
				rgb[y * 13 + x] = TrigUtil.abs(2 * y - 15) <= 2 * half ? 0xFFFF3020 : 0;
			}
		}
		arrowImage = Image.createRGBImage(rgb, 13, 16, true);
	}

	// a w x h box image: fill inside a one-pixel border (ARGB; 0 = see-through)
	private static Image box(int w, int h, int fill, int border) {
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++) {
			int x = i % w;
			int y = i / w;
			rgb[i] = x == 0 || y == 0 || x == w - 1 || y == h - 1 ? border : fill;
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

	private Viewport() {
		this.leftCommand = new MenuItem("Menu", this, MENU, null);
	}

	public static Viewport get() {
		if (instance == null) {
			instance = new Viewport();
		}
		return instance;
	}

	public void show() {
		// in the game: the log in's "connecting" box is done
		GameCanvas.closeDialog();
		super.show();
		viewWidth = GameCanvas.screenWidth;
		viewHeight = GameCanvas.screenHeight;
		hud.width = GameMenuScreen.defaultPanelWidth - 4; // a side panel list row (its contentWidth)
		MessageHandler.panel(); // the side panel exists while in the game
	}

	// a map message from the reader thread, applied on the next frame
	public static void post(Message message) {
		inbox.addElement(message);
	}

	// the key path: the first free slot takes the skill, else the first slot
	public static void assignSkillShortcut(SkillInfo skill) {
		int slot = 0;
		for (int i = skillSlots.length - 1; i >= 0; i--) {
			if (skillSlots[i] == null) {
				slot = i;
			}
		}
		skillSlots[slot] = skill;
	}

	// the screen index MenuEntry draws on: the shown one while the game screen is current
	public static int currentScreen() {
		return GameCanvas.currentScreen == instance ? GameCanvas.screenIndex : -1;
	}

	public static GameState findEntity(int id) {
		for (int i = 0; i < entities.size(); i++) {
			GameState c = (GameState) entities.elementAt(i);
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private static Npc findNpc(int id) {
		for (int i = 0; i < npcs.size(); i++) {
			Npc n = (Npc) npcs.elementAt(i);
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	// the current task's map; with no quest the map of the NPC that gives the next one
	public static int getQuestMapId() {
		Quest q = GameState.get().quest;
		int step = q == null ? 0 : q.step;
		return questMapIds == null || step >= questMapIds.length ? -1 : questMapIds[step];
	}

	// -1 until the NPC kinds have come (with the map names, in the MAP message)
	public static byte getQuestNpcId() {
		return questNpcId < ItemCatalog.npcTemplates.length ? questNpcId : -1;
	}

	public static GameState getSelectedActor() {
		return GameState.get().targetActor;
	}

	// the running effects, in map coordinates under the camera; the screen's origin and whole clip stay for what follows
	public static void paintEffects(Graphics g) {
		resetTransform(g);
		g.translate(-offsetX, -offsetY);
		EffectManager.paint(g);
		g.translate(offsetX, offsetY);
	}

	// back to screen coordinates, the whole screen clipped
	public static void resetTransform(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static void setOrigin(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	// touch screens: the popup row offers the slots (with the skill each holds); the chosen one takes the skill
	public static void showSkillSlotPicker(SkillInfo skill) {
		Vector items = new Vector();
		for (int i = 0; i < skillSlots.length; i++) {
			items.addElement(new MenuItem("\u00d4 " + (i + 1) + (skillSlots[i] == null ? "" : "\n" + skillSlots[i].name), SLOT + i, skill));
		}
		GameCanvas.listPicker.setItems(items);
	}

	// items without a listener: 1 and 2 close the confirm / alert, 2007 gives up connecting
	public void onEvent(int action, Object data) {
		switch (action) {
			case 1:
			case 2:
				GameCanvas.closeDialog();
				break;
			case 2007:
				NetworkManager.getInstance().disconnect();
				GameCanvas.closeDialog();
				if (GameCanvas.loginScreen != null) {
					GameCanvas.loginScreen.show();
				}
				break;
			case MENU:
				GameCanvas.activePanel.openMain();
				GameCanvas.activePanel.show();
				break;
			default:
				if (action >= SLOT && action < SLOT + skillSlots.length) {
					skillSlots[action - SLOT] = (SkillInfo) data;
				}
		}
	}

	// the chat prompt (ChatBox's "Chat"): its line goes to the map
	public void onTextSubmitted(String text, String title) {
		Session.current().visible = false;
		if (text != null && text.trim().length() > 0) {
			NetworkManager.getInstance().chatMap(text.trim());
		}
	}

	public void onHide() {
	}

	// input: the soft keys, then a tapped sign (its platform), then a tapped character or NPC (selected),
	// else the player walks to the tapped point's x
	public void handleInput() {
		super.handleInput();
		if (!ready) {
			return;
		}
		for (int i = 0; i < Button.buttons.size(); i++) {
			Button b = (Button) Button.buttons.elementAt(i);
			if (b.visible && b.place().updateHover()) {
				GameCanvas.clearPointer();
				b.item.activate();
				return;
			}
		}
		if (GameCanvas.pointerUp && GameCanvas.pointerClicked && GameCanvas.pointerActive) {
			int x = GameCanvas.pointerX + offsetX;
			int y = GameCanvas.pointerY + offsetY;
			select(actorAt(x, y));
			if (getSelectedActor() == null) {
				GameState.get().target = new Waypoint(x, GameState.get().y);
			}
		}
	}

	private static GameState actorAt(int x, int y) {
		int n = npcs.size();
		for (int i = 0; i < n + entities.size(); i++) {
			GameState c = (GameState) (i < n ? npcs.elementAt(i) : entities.elementAt(i - n));
			if (TrigUtil.contains(c.x - c.frameWidth / 2 - 4, c.y - c.frameHeight - 4, c.frameWidth + 8, c.frameHeight + 8, x, y)) {
				return c;
			}
		}
		return null;
	}

	// the player's target: the marker flies to it from the player; a tapped NPC is asked to talk
	public static void select(GameState actor) {
		GameState player = GameState.get();
		player.targetActor = actor;
		if (actor == null) {
			return;
		}
		player.follower = new SmoothFollower(player, marker);
		player.follower.x = player.x;
		player.follower.y = player.y - player.frameHeight;
		player.follower.cooldown = 60;
		if (actor instanceof Npc) {
			NetworkManager.getInstance().openNpc(actor.id);
		}
	}

	// one frame: the server's messages, then everything in the map moves
	public void hide() {
		while (inbox.size() > 0) {
			Message m = (Message) inbox.elementAt(0);
			inbox.removeElementAt(0);
			try {
				apply(m.type, m.reader());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.rightCommand = hud.rightCommand;
		if (!ready) {
			return;
		}
		GameState player = GameState.get();
		player.update();
		tickChat(player);
		for (int i = 0; i < entities.size(); i++) {
			GameState c = (GameState) entities.elementAt(i);
			c.update();
			tickChat(c);
		}
		for (int i = Plane.planes.size() - 1; i >= 0; i--) {
			((Plane) Plane.planes.elementAt(i)).update();
		}
		EffectManager.update();
		if (getSelectedActor() != null) {
			TargetIndicator.updateFromPlayer();
		} else {
			TargetIndicator.pointToUnread();
		}
		if (player.follower != null) {
			player.follower.update();
		}
		menuEntry.update();
		moveCamera(false);
	}

	private static void tickChat(GameState c) {
		if (c.chat != null) {
			c.chat.tick();
		}
	}

	private static void apply(int type, DataInputStream in) throws IOException {
		GameState player = GameState.get();
		switch (type) {
			case NetworkManager.MAP:
				loadMap(in);
				break;
			case NetworkManager.CHAR_ADD: {
				GameState c = readCharacter(in, new GameState());
				entities.removeElement(findEntity(c.id));
				entities.addElement(c);
				break;
			}
			case NetworkManager.CHAR_MOVE: {
				GameState c = findEntity(in.readInt());
				Waypoint to = new Waypoint(in.readShort(), in.readShort());
				if (c != null) {
					c.target = to;
				}
				break;
			}
			case NetworkManager.CHAR_REMOVE:
				entities.removeElement(findEntity(in.readInt()));
				break;
			case NetworkManager.PLANE: {
				int id = in.readInt();
				int x = in.readShort();
				int kind = in.readByte();
				int dir = in.readByte();
				int move = in.readByte();
				GameState c = id == player.id ? player : findEntity(id);
				if (c != null) {
					if (move == 1) {
						c.x = x;
						c.active = true;
					}
					Plane plane = new Plane(x, c.head % partSprites.length, dir, move, c == player, kind);
					plane.targetId = id;
					Plane.addPlane(plane);
				}
				break;
			}
			case NetworkManager.NPC_TALK: {
				Npc npc = findNpc(in.readInt());
				// a line with a speaker also goes to the panel's message list: "|type|text" as it reads it, 6 the regular font
				String text = "|6|" + in.readUTF();
				if (npc != null) {
					menuEntry.showSpeech(text, npc, false);
				}
				break;
			}
			case NetworkManager.INFO:
				menuEntry.addInfo(in.readUTF(), 0);
				break;
			case NetworkManager.MAP_CHAT: {
				int id = in.readInt();
				String text = "|6|" + in.readUTF(); // as NPC_TALK
				GameState c = id == player.id ? player : findEntity(id);
				if (c != null) {
					if (c.chat == null) {
						c.chat = new ChatBox();
					}
					c.chat.addMessage(text, 0, c);
				}
				break;
			}
		}
	}

	// a new map: what the last one held goes, the new one's platforms, NPCs and characters come
	private static void loadMap(DataInputStream in) throws IOException {
		Cleanup.run();
		GameState player = GameState.get();
		Config.mapId = in.readShort();
		Config.mapName = in.readUTF();
		Config.planet = in.readByte();
		Config.zoneId = player.zone = in.readByte();
		Config.mapType = in.readByte();
		TileData t = new TileData();
		t.columns = in.readShort();
		t.rows = in.readShort();
		t.collisionTiles = new short[t.rows][t.columns];
		for (int r = 0; r < t.rows; r++) {
			for (int c = 0; c < t.columns; c++) {
				t.collisionTiles[r][c] = in.readByte();
			}
		}
		Config.tiles = t;
		player.x = in.readShort();
		player.y = in.readShort();
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			new Platform(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readBoolean(), in.readBoolean(), in.readUTF());
		}
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			Npc npc = (Npc) readCharacter(in, new Npc());
			npc.status = in.readByte();
			npcs.addElement(npc);
		}
		n = in.readByte();
		for (int i = 0; i < n; i++) {
			entities.addElement(readCharacter(in, new GameState()));
		}
		Config.mapNames = new String[in.readUnsignedByte()];
		for (int i = 0; i < Config.mapNames.length; i++) {
			Config.mapNames[i] = in.readUTF();
		}
		ItemCatalog.npcTemplates = new NpcTemplate[in.readUnsignedByte()];
		for (int i = 0; i < ItemCatalog.npcTemplates.length; i++) {
			(ItemCatalog.npcTemplates[i] = new NpcTemplate()).name = in.readUTF();
		}
		followLock.locked = true;
		moveCamera(true);
		ready = TargetIndicator.ready = true;
	}

	private static GameState readCharacter(DataInputStream in, GameState c) throws IOException {
		c.id = in.readInt();
		c.name = in.readUTF();
		c.head = in.readShort();
		c.x = in.readShort();
		c.y = in.readShort();
		return c;
	}

	// the camera eases toward the player (or the focus point), kept inside the map
	private static void moveCamera(boolean snap) {
		GameState p = GameState.get();
		int tx = followLock.locked ? p.x - viewWidth / 2 : offsetX + focusX - viewWidth / 2;
		int ty = followLock.locked ? p.y - viewHeight * 2 / 3 : offsetY + focusY - viewHeight / 2;
		tx = clamp(tx, Config.tiles.columns * Config.TILE - viewWidth);
		ty = clamp(ty, Config.tiles.rows * Config.TILE - viewHeight);
		offsetX = snap ? tx : offsetX + (tx - offsetX) / 4 + (tx - offsetX) % 4 / 2;
		offsetY = snap ? ty : offsetY + (ty - offsetY) / 4 + (ty - offsetY) % 4 / 2;
	}

	private static int clamp(int v, int max) {
		return v > max ? (max > 0 ? max : 0) : v < 0 ? 0 : v;
	}

	public void paint(Graphics g) {
		resetTransform(g);
		g.setColor(0x78B8F0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (!ready) {
			Font.normalFont.draw(g, "Xin ch\u1edd", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 2);
			super.paint(g);
			return;
		}
		g.translate(-offsetX, -offsetY);
		paintTiles(g);
		// the platforms' signs (on the screen), behind the characters
		resetTransform(g);
		for (int i = 0; i < Button.buttons.size(); i++) {
			Button b = (Button) Button.buttons.elementAt(i);
			if (b.visible) {
				b.place().draw(g);
			}
		}
		g.translate(-offsetX, -offsetY);
		GameState player = GameState.get();
		for (int i = 0; i < npcs.size(); i++) {
			Npc npc = (Npc) npcs.elementAt(i);
			npc.paintAt(g, npc.x, npc.y, npc.direction, 0, false);
			if (npc.status != 0) {
				Font.yellowFont.drawOutlined(g, "!", npc.x, npc.y - 70, 2, Font.nameTagBorder);
			}
		}
		for (int i = 0; i < entities.size(); i++) {
			paintCharacter(g, (GameState) entities.elementAt(i));
		}
		paintCharacter(g, player);
		for (int i = 0; i < Plane.planes.size(); i++) {
			Plane plane = (Plane) Plane.planes.elementAt(i);
			paintPlane(g, plane);
			plane.draw(g);
		}
		EffectManager.paint(g);
		if (player.follower != null) {
			g.setColor(0xFFE000);
			g.lcd.fillTriangle(player.follower.x - 5, player.follower.y - 8, player.follower.x + 5, player.follower.y - 8, player.follower.x, player.follower.y);
			player.follower.draw(g);
		}
		paintBubble(g, player);
		for (int i = 0; i < entities.size(); i++) {
			paintBubble(g, (GameState) entities.elementAt(i));
		}
		resetTransform(g);
		TargetIndicator.draw(g);
		paintSkillSlots(g);
		menuEntry.render(g);
		resetTransform(g);
		super.paint(g);
	}

	// the HUD row of skill shortcuts over the soft keys: each assigned slot's frame and icon
	private static void paintSkillSlots(Graphics g) {
		int y = GameCanvas.screenHeight - CommandBarScreen.buttonHeight - 30;
		for (int i = 0; i < skillSlots.length; i++) {
			if (skillSlots[i] != null) {
				int x = GameCanvas.screenWidth / 2 + (i * 2 - skillSlots.length) * 14;
				g.drawImage(skillFrameImage, x, y, 0);
				IconRenderer.drawIcon(g, skillSlots[i].iconId, x + 1, y + 1, 0, 0);
			}
		}
	}

	// solid tiles as filled cells: grass on top, earth below
	private static void paintTiles(Graphics g) {
		TileData t = Config.tiles;
		int tile = Config.TILE;
		int c1 = (offsetX + viewWidth) / tile;
		int r1 = (offsetY + viewHeight) / tile;
		for (int r = offsetY / tile; r <= r1 && r < t.rows; r++) {
			for (int c = offsetX / tile; c <= c1 && c < t.columns; c++) {
				if ((t.collisionTiles[r][c] & 2) != 0) {
					boolean top = r == 0 || (t.collisionTiles[r - 1][c] & 2) == 0;
					g.setColor(top ? 0x4CA83C : 0x8C5A2C);
					g.fillRect(c * tile, r * tile, tile, tile);
					g.setColor(top ? 0x2C7C24 : 0x6C4420);
					g.fillRect(c * tile, r * tile + tile - 2, tile, 2);
				}
			}
		}
	}

	// a character in a plane is inside it (not drawn)
	private static void paintCharacter(Graphics g, GameState c) {
		if (!c.active) {
			c.paintAt(g, c.x, c.y, c.direction, c.state == 1 ? GameCanvas.tick / 3 % 2 : 0, false);
		}
	}

	private static void paintBubble(Graphics g, GameState c) {
		if (c.chat != null && !c.active) {
			c.chat.draw(g, c.x, c.y - 62, c.direction);
			GameCanvas.paintScene(g);
		}
	}

	// the plane's plain shape (its picture, if any, is drawn over it), bottom centre at (x, y)
	private static void paintPlane(Graphics g, Plane p) {
		g.setColor(0xB0B8C0);
		g.fillRect(p.x - 30, p.y - 24, 60, 14);
		g.setColor(0x707880);
		g.fillRect(p.x - 10, p.y - 32, 20, 6);
		g.fillRect(p.x - 4, p.y - 10, 8, 10);
		g.setColor(0x3080D0);
		g.fillRect(p.x - 18, p.y - 21, 36, 5);
	}
}
