package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import main.GameMidlet;

/*
 * Client requests: one method per request the screens make. Each builds a Message with its own type id and
 * the caller's fields and sends it through Connection (the send queue waits for the connection and its key).
 * A frame is: type byte, length (short), payload; UTF = DataOutputStream.writeUTF. stubs/GameServer.java mirrors this.
 *
 * client -> server
 *   1 LOGIN          UTF account, UTF password, UTF version
 *   2 REGISTER       UTF account, UTF password, UTF version
 *   3 LOGOUT         -                        (LoadingScreen: back at the login screen, not logged in)
 *   4 MOVE           short x, short y         (reset(): the player's position when he walks to a platform/exit)
 *   5 USE_EXIT       -                        (sync(): take the exit the player stands at)
 *   6 ZONES          -                        (zone list)
 *   7 CHANGE_ZONE    int zone, int extra
 *   8 CHAT_WORLD     UTF text
 *   9 CHAT_PRIVATE   int playerId, UTF text
 *  10 ITEM_MOVE      byte kind, byte index    (0 box->bag, 1 bag->box, 3 equipped->box, 4 equip, 5 take off)
 *  11 ITEM_ACTION    byte action, byte where, byte index, short extra
 *                                          (action 0 use, 1 drop, 2/3 confirmed; where 0 equipped, 1 bag)
 *  12 BUY            byte currency, short templateId, int count (0 gold/free, 1 gems, 3 potential)
 *  13 SELL           byte step, byte where, short id (0 ask, 1 confirmed)
 *  14 ADD_POTENTIAL  int stat, int amount     (stat 0 HP, 1 KI, 2 damage)
 *  15 GUILD_SEARCH   UTF name                 ("" = all)
 *  16 GUILD_ICON     byte action, byte iconId, UTF text (1 icons for a new guild, 2 create: icon+name,
 *                                          3 icons for the own guild, 4 set icon / slogan)
 *  17 GUILD_REQUEST  int action, UTF text, int guildId (0 chat, 1 ask for beans, 2 ask to join)
 *  18 GUILD_LEAVE    -
 *  19 GUILD_MEMBERS  int guildId
 *  20 GUILD_ROLE     int memberId, byte role  (0 leader, 1 deputy, 2 member, -1 expel)
 *  21 GUILD_MESSAGE  int messageId            (give beans / accept the request of a message)
 *  22 GUILD_ANSWER   int messageId, byte answer (1 yes, 0 no)
 *  40 NPC            int npcId                (a tapped shop or box NPC: the server answers SHOP or BOX)
 *  50 CHAT_MAP       UTF text                 (the game screen's chat line: relayed to the map as MAP_CHAT)
 *
 * server -> client
 *  64 KEY            int n, n bytes (MenuItem.readBytes); sent unencrypted first, then both directions are XORed
 *  65 PLAYER         login accepted: int id, UTF name, byte race, short head, int gold, int gems,
 *                    int baseHp, int baseKi, int baseDamage, int potential, int power, short mapId, byte zone,
 *                    short x, short y
 *  66 TEXT           UTF text (a server message to show)
 * Side panel (item = short templateId, -1 an empty slot, else UTF name, UTF description, byte type, byte race,
 * short iconId, int powerRequired, short count, byte n, n x (byte slot, UTF text with '#', int value)):
 *  80 STATS          int gold, gems, potential, power, baseHp, baseKi, baseDamage, hpGain, kiGain, damageGain,
 *                    damageCost, hp, maxHp, ki, maxKi, damage, armor, critical
 *  81 ITEMS          byte n, n items equipped; byte n, n items bag; byte n, n items box
 *  82 SHOP           short npc avatar, byte tabs, per tab UTF line 1, UTF line 2, short n, n x (item, int gold,
 *                    int gems, int potential); the last tab (sell) lists the player's items
 *  83 BOX            -                        (open the storage box; its items came with ITEMS)
 *  84 ZONE_LIST      byte n, n x (byte zone, byte status 0..2, short players, short max)
 *  85 ZONE           byte zone                (the player is now in this zone)
 *  86 SKILLS         byte book id, byte n, n x (UTF name, byte lines, lines x UTF, UTF effect with '#', short icon,
 *                    byte manaType, byte maxLevel, byte learned level (0 none), byte levels,
 *                    levels x (int potentialCost, int manaCost, int cooldown, int effectValue, UTF info))
 *  87 QUEST          int id (-1 none), byte step, int progress, byte n titles, UTF..., byte n tasks,
 *                    n x (UTF task, int count, short mapId), byte n notes, UTF...
 *                    (id -1: short mapId, byte npc kind of the next quest's giver, -3 none left)
 *  88 CONFIRM        byte kind (0 item: byte type, UTF text, byte index, byte id; 1 trade: byte type, UTF text, short id)
 *  89 CHAT           byte kind (0 world, 1 private), int senderId, UTF name, short head, UTF text
 *  79 SCROLL_TEXT    UTF text                 (a text screen)
 *  guild (fields as read in Guild.java; GUILD_ICON action 0 asks for one icon by id, answered with action 0):
 *  90 GUILDS         short n, n guilds (int id, UTF name, UTF slogan, byte icon, UTF leader, int points,
 *                    byte members, byte max, int created)                 (search result)
 *  91 GUILD_MEMBERS_OF int guildId, short n, n members (int id, UTF name, byte role, int power,
 *                    short head, body, leg, int points, int donated, int received, int joinTime)
 *  92 GUILD_ICONS    byte action (0/1/3 of GUILD_ICON), short n, n icons (byte id, UTF name, int gold,
 *                    int gems, byte k, k short frames)
 *  93 GUILD          the own guild: boolean has; guild, byte role, short n members, short n messages
 *                    (int id, byte type 0 chat/1 beans/2 join, int senderId, UTF sender, byte role,
 *                    UTF text, int time s, byte count, byte max), newest first. Sent after login and
 *                    to every member online after each change.
 *  game screen (character = int id, UTF name, short head, short x, short y; x, y map pixels, feet):
 * 100 MAP            short id, UTF name, byte planet, byte zone, byte type, short columns, short rows,
 *                    rows x columns byte tile flags (2 solid), short player x, short y, byte n waypoints
 *                    (short minX, minY, maxX, maxY, boolean exit, boolean entrance, UTF label), byte n NPCs
 *                    (character, byte status: != 0 gets the arrow), byte n characters, byte n map names
 *                    (UTF, index = map id). Sent after PLAYER and after an exit.
 *                    After the map names: byte n NPC kinds (UTF name, index = kind; the quest hint names them).
 * 101 CHAR_ADD       character                (came into the map)
 * 102 CHAR_MOVE      int id, short x, short y (walks there)
 * 103 CHAR_REMOVE    int id
 * 104 PLANE          int characterId, short x, byte type 0..2, byte dir, byte move (1 brings him in)
 * 105 NPC_TALK       int npcId, UTF text      (answer to NPC for a talking NPC)
 * 106 INFO           UTF text                 (a line in the player's speech bubble)
 * 107 MAP_CHAT       int characterId, UTF text
 */
public final class NetworkManager {
    public static final byte LOGIN = 1;
    public static final byte REGISTER = 2;
    public static final byte LOGOUT = 3;
    public static final byte MOVE = 4;
    public static final byte USE_EXIT = 5;
    public static final byte ZONES = 6;
    public static final byte CHANGE_ZONE = 7;
    public static final byte CHAT_WORLD = 8;
    public static final byte CHAT_PRIVATE = 9;
    public static final byte ITEM_MOVE = 10;
    public static final byte ITEM_ACTION = 11;
    public static final byte BUY = 12;
    public static final byte SELL = 13;
    public static final byte ADD_POTENTIAL = 14;
    public static final byte GUILD_SEARCH = 15;
    public static final byte GUILD_ICON = 16;
    public static final byte GUILD_REQUEST = 17;
    public static final byte GUILD_LEAVE = 18;
    public static final byte GUILD_MEMBERS = 19;
    public static final byte GUILD_ROLE = 20;
    public static final byte GUILD_MESSAGE = 21;
    public static final byte GUILD_ANSWER = 22;

    public static final byte KEY = 64;
    public static final byte PLAYER = 65;
    public static final byte TEXT = 66;
    public static final byte NPC = 40;
    public static final byte STATS = 80;
    public static final byte ITEMS = 81;
    public static final byte SHOP = 82;
    public static final byte BOX = 83;
    public static final byte ZONE_LIST = 84;
    public static final byte ZONE = 85;
    public static final byte SKILLS = 86;
    public static final byte QUEST = 87;
    public static final byte CONFIRM = 88;
    public static final byte CHAT = 89;
    public static final byte SCROLL_TEXT = 79;
    public static final byte GUILDS = 90;
    public static final byte GUILD_MEMBERS_OF = 91;
    public static final byte GUILD_ICONS = 92;
    public static final byte GUILD = 93;
    public static final byte CHAT_MAP = 50;
    public static final byte MAP = 100;
    public static final byte CHAR_ADD = 101;
    public static final byte CHAR_MOVE = 102;
    public static final byte CHAR_REMOVE = 103;
    public static final byte PLANE = 104;
    public static final byte NPC_TALK = 105;
    public static final byte INFO = 106;
    public static final byte MAP_CHAT = 107;

    private static NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    private static void send(Message message) {
        Connection.getInstance().send(message);
    }

    // kết nối tới máy chủ (địa chỉ lấy từ serverUrl) nếu chưa kết nối
    private static void connect() {
        Connection connection = Connection.getInstance();
        if (!connection.connected && GameMidlet.serverHost != null) {
            connection.connect(GameMidlet.serverHost, GameMidlet.serverPort);
        }
    }

    private static void account(byte type, String account, String password, String version) {
        connect();
        Message m = new Message(type);
        try {
            DataOutputStream out = m.writer();
            out.writeUTF(account);
            out.writeUTF(password);
            out.writeUTF(version);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void loginWith(String account, String password, String version) {
        account(LOGIN, account, password, version);
    }

    public final void register(String account, String password, String version) {
        account(REGISTER, account, password, version);
    }

    // drops what waits to be sent; the connection stays open (loginWith/register reuse it)
    public final void disconnect() {
        Connection.getInstance().clearQueue();
    }

    // sends what waits in the queue now
    public final void flush() {
        Connection.getSendQueue(Connection.getInstance()).flush();
    }

    // a request with no fields by its type id (LoadingScreen: 3 LOGOUT, data null)
    public final void send(byte type, Object data) {
        send(new Message(type));
    }

    public final void reset() {
        Message m = new Message(MOVE);
        try {
            m.writer().writeShort(GameState.get().x);
            m.writer().writeShort(GameState.get().y);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sync() {
        send(new Message(USE_EXIT));
    }

    public final void openNpc(int npcId) {
        Message m = new Message(NPC);
        try {
            m.writer().writeInt(npcId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void chatMap(String text) {
        Message m = new Message(CHAT_MAP);
        try {
            m.writer().writeUTF(text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void requestZones() {
        send(new Message(ZONES));
    }

    public final void changeZone(int zone, int extra) {
        Message m = new Message(CHANGE_ZONE);
        try {
            m.writer().writeInt(zone);
            m.writer().writeInt(extra);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void chatWorld(String text) {
        Message m = new Message(CHAT_WORLD);
        try {
            m.writer().writeUTF(text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void chatPrivate(String text, int playerId) {
        Message m = new Message(CHAT_PRIVATE);
        try {
            m.writer().writeInt(playerId);
            m.writer().writeUTF(text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void moveItem(byte kind, byte index) {
        Message m = new Message(ITEM_MOVE);
        try {
            m.writer().writeByte(kind);
            m.writer().writeByte(index);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void itemAction(byte action, byte where, byte index, short extra) {
        Message m = new Message(ITEM_ACTION);
        try {
            m.writer().writeByte(action);
            m.writer().writeByte(where);
            m.writer().writeByte(index);
            m.writer().writeShort(extra);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void buyItem(byte currency, short templateId, int count) {
        Message m = new Message(BUY);
        try {
            m.writer().writeByte(currency);
            m.writer().writeShort(templateId);
            m.writer().writeInt(count);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sellItem(byte step, byte where, short id) {
        Message m = new Message(SELL);
        try {
            m.writer().writeByte(step);
            m.writer().writeByte(where);
            m.writer().writeShort(id);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void addPotential(int stat, int amount) {
        Message m = new Message(ADD_POTENTIAL);
        try {
            m.writer().writeInt(stat);
            m.writer().writeInt(amount);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void searchGuild(String name) {
        Message m = new Message(GUILD_SEARCH);
        try {
            m.writer().writeUTF(name);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void guildIconRequest(byte action, byte iconId, String text) {
        Message m = new Message(GUILD_ICON);
        try {
            m.writer().writeByte(action);
            m.writer().writeByte(iconId);
            m.writer().writeUTF(text == null ? "" : text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void guildRequest(int action, String text, int guildId) {
        Message m = new Message(GUILD_REQUEST);
        try {
            m.writer().writeInt(action);
            m.writer().writeUTF(text == null ? "" : text);
            m.writer().writeInt(guildId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void leaveGuild() {
        send(new Message(GUILD_LEAVE));
    }

    public final void requestMembers(int guildId) {
        Message m = new Message(GUILD_MEMBERS);
        try {
            m.writer().writeInt(guildId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void setMemberRole(int memberId, byte role) {
        Message m = new Message(GUILD_ROLE);
        try {
            m.writer().writeInt(memberId);
            m.writer().writeByte(role);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void handleMessage(int messageId) {
        Message m = new Message(GUILD_MESSAGE);
        try {
            m.writer().writeInt(messageId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void answerMessage(int messageId, byte answer) {
        Message m = new Message(GUILD_ANSWER);
        try {
            m.writer().writeInt(messageId);
            m.writer().writeByte(answer);
        } catch (IOException e) {
        }
        send(m);
    }
}
