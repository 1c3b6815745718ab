package unnamed;



public class GameState {
	// per frame, per part (head, body, leg): the part's index in its SpriteSet, its x and its height
	public static int[][][] equipSlots = {{{0, 0, 22}, {0, 0, 12}, {0, 0, 0}}};
	public static boolean levelDone;
	public static boolean levelExit;
	public static boolean paused;
	public static GameState selected;
	public boolean active;
	public int armor;
	public boolean autoPlay;
	public PlayerState[] bag = new PlayerState[0];
	public int baseDamage;
	public int baseHp;
	public int baseKi;
	public PlayerState[] box = new PlayerState[0];
	public int critical;
	public int damage;
	public int damageCost = 100;
	public int damageGain;
	public int direction;
	public PlayerState[] equipped = new PlayerState[0];
	public int faceIndex;
	public SmoothFollower follower;
	public int frameHeight = 40;
	public int frameWidth = 20;
	public int gems;
	public int gold;
	public Guild guild;
	public int guildRole;
	public short head;
	public int hp;
	public int hpGain;
	public int id;
	public int ki;
	public int kiGain;
	public int maxHp;
	public int maxKi;
	public int maxStamina = 1;
	public String name;
	public MenuItem pendingItem;
	public Object pendingRequest;
	public int potential;
	public int power;
	public Quest quest;
	public int questIndex;
	public int race;
	public int selectedIcon;
	public PlayerState[][] shopItems = new PlayerState[0][];
	public ShopNpc shopNpc;
	public SkillBook skillBook = new SkillBook();
	public int speedY;
	public int stamina;
	public int state;
	public int status;
	public Waypoint target;
	public GameState targetActor;
	public MapObject targetObject;
	public int x;
	public int y;
	public int zone;
	/** The chat bubble over this character (Viewport makes it on the first chat line). */
	public ChatBox chat;
	private static GameState player = new GameState();

	public GameState() {
		this.direction = 1;
	}
	public static GameState get() {
		return player;
	}
	// an icon's frames (a guild icon) centred on (x, y), animated by the frame counter
	public void drawIcon(Graphics g, int[] icon, int x, int y, int dir, boolean small) {
		IconRenderer.drawIcon(g, icon[main.GameCanvas.tick / 3 % icon.length], x, y, dir == 1 ? 0 : 2, Anchor.CENTER);
	}
	// this character standing at (x, y) with the chosen icon's label (its number) under him
	public void drawLabel(Graphics g, int x, int y, int dir, int icon, boolean small) {
		paintAt(g, x, y + 20, dir, 0, small);
		Font.nameTag.drawOutlined(g, String.valueOf(icon), x, y + 24, 2, Font.nameTagBorder);
	}
	// the entrance (onlyOnce platform) this character stands at, or null
	public Object findEntrance() {
		return platformAt(false);
	}
	// the exit (hidden platform) this character stands at, or null
	public Object findExit() {
		return platformAt(true);
	}
	private Platform platformAt(boolean exit) {
		for (int i = 0; i < Config.platforms.size(); i++) {
			Platform p = (Platform) Config.platforms.elementAt(i);
			if ((exit ? p.hidden : p.onlyOnce) && this.x >= p.minX && this.x <= p.maxX && this.y >= p.minY && this.y <= p.maxY) {
				return p;
			}
		}
		return null;
	}
	public int getAvatarId() {
		return 0;
	}
	// rank name by power (the character tab's header)
	public String getPowerTitle() {
		return this.power < 10000 ? "T\u00e2n th\u1ee7" : this.power < 1000000 ? "Chi\u1ebfn binh" : "Cao th\u1ee7";
	}
	public SkillLevel getSkillLevel(SkillInfo skill) {
		return skill.learned;
	}
	/*
	 * The figure with its feet at (x, y) facing dir (1 right, -1 left): legs, body, head and the
	 * name over it; small (a portrait in a bubble or a panel) is head and shoulders, without the
	 * name. frame 1 steps.
	 */
	public void paintAt(Graphics g, int x, int y, int dir, int frame, boolean small) {
		javax.microedition.lcdui.Graphics lcd = g.lcd;
		int step = frame == 1 ? 2 : 0;
		if (small) {
			y += 18;
		} else {
			lcd.setColor(0x303060);
			lcd.fillRect(x - 6 + step, y - 12, 5, 12);
			lcd.fillRect(x + 1 - step, y - 12, 5, 12);
		}
		lcd.setColor(this instanceof Npc ? 0x3C9C3C : this.race == 1 ? 0x2C6CD0 : 0xE07820);
		lcd.fillRect(x - 7, y - 26, 14, small ? 8 : 15);
		lcd.setColor(0xF0C8A0);
		lcd.fillArc(x - 7, y - 40, 14, 14, 0, 360);
		lcd.setColor(HAIR[(this.head & 0xFF) % HAIR.length]);
		lcd.fillArc(x - 7, y - 42, 14, 9, 0, 180);
		lcd.setColor(0);
		lcd.fillRect(x + dir * 3 - 1, y - 35, 2, 3);
		if (!small && this.name != null) {
			Font.nameTag.drawOutlined(g, this.name, x, y - 56, 2, Font.nameTagBorder);
		}
	}
	private static final int[] HAIR = {0x202020, 0xC8A000, 0x8C3C14, 0x2850A0};
	public void resumeAutoPlay() {
	}
	// no walking on: the target and the action waiting for it are dropped
	public void stopMoving() {
		this.target = null;
		this.pendingItem = null;
	}

	/*
	 * One frame: walks toward target (SPEED pixels a frame on each axis); the player reports where
	 * he arrived and runs the action waiting for it a frame later. Without a target the character
	 * falls (or jumps, speedY < 0) until he stands on a solid tile. A plane carries him while active.
	 */
	public void update() {
		if (this.active) {
			return;
		}
		if (this.target != null) {
			int dx = this.target.x - this.x;
			int dy = this.target.y - this.y;
			this.x += dx > SPEED ? SPEED : dx < -SPEED ? -SPEED : dx;
			this.y += dy > SPEED ? SPEED : dy < -SPEED ? -SPEED : dy;
			if (dx != 0) {
				this.direction = dx > 0 ? 1 : -1;
			}
			this.state = 1;
			if (this.x == this.target.x && this.y == this.target.y) {
				this.target = null;
				this.state = 0;
				if (this == player) {
					NetworkManager.getInstance().reset();
				}
			}
			return;
		}
		if (this == player && this.pendingItem != null) {
			MenuItem item = this.pendingItem;
			this.pendingItem = null;
			item.activate();
			return;
		}
		if (this.speedY != 0 || !Config.isSolid(this.x, this.y, 2)) {
			this.y += this.speedY;
			if (this.speedY < 8) {
				this.speedY++;
			}
			if (this.speedY > 0 && Config.isSolid(this.x, this.y, 2)) {
				this.y -= this.y % Config.TILE;
				this.speedY = 0;
				this.state = 0;
			}
		}
	}
	public static final int SPEED = 6;
}
