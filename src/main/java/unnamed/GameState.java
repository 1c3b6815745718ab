package unnamed;



public class GameState {
	public static int[][][] equipSlots;
	public static boolean levelDone;
	public static boolean levelExit;
	public static boolean paused;
	public static GameState selected;
	public boolean active;
	public int armor;
	public boolean autoPlay;
	public PlayerState[] bag;
	public int baseDamage;
	public int baseHp;
	public int baseKi;
	public PlayerState[] box;
	public int critical;
	public int damage;
	public int damageCost;
	public int damageGain;
	public int direction;
	public PlayerState[] equipped;
	public int faceIndex;
	public SmoothFollower follower;
	public int frameHeight;
	public int frameWidth;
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
	public int maxStamina;
	public String name;
	public MenuItem pendingItem;
	public Object pendingRequest;
	public int posX;
	public int posY;
	public int potential;
	public int power;
	public Quest quest;
	public int questIndex;
	public int race;
	public int selectedIcon;
	public PlayerState[][] shopItems;
	public ShopNpc shopNpc;
	public SkillBook skillBook;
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
	public static GameState get() {
		return null;
	}
	public void drawIcon(Graphics a0, int[] a1, int a2, int a3, int a4, boolean a5) {
	}
	public void drawLabel(Graphics a0, int a1, int a2, int a3, int a4, boolean a5) {
	}
	public Object findEntrance() {
		return null;
	}
	public Object findExit() {
		return null;
	}
	public int getAvatarId() {
		return 0;
	}
	public String getPowerTitle() {
		return null;
	}
	public SkillLevel getSkillLevel(SkillInfo a0) {
		return null;
	}
	public void paintAt(Graphics a0, int a1, int a2, int a3, int a4, boolean a5) {
	}
	public void resumeAutoPlay() {
	}
	public void stopMoving() {
	}
}
