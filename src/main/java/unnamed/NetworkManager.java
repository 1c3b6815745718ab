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
 *
 * server -> client
 *  64 KEY            int n, n bytes (MenuItem.readBytes); sent unencrypted first, then both directions are XORed
 *  65 PLAYER         login accepted: int id, UTF name, byte race, short head, int gold, int gems,
 *                    int baseHp, int baseKi, int baseDamage, int potential, int power, short mapId, byte zone,
 *                    short x, short y
 *  66 TEXT           UTF text (a server message to show)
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

    // drops what waits to be sent and closes the connection
    public final void disconnect() {
        Connection.getInstance().clearQueue();
        Connection.getInstance().close();
    }

    // sends what waits in the queue now
    public final void flush() {
        Connection.getSendQueue(Connection.getInstance()).flush();
    }

    // a request by its type id; a non-null data is written as UTF
    public final void send(byte type, Object data) {
        Message m = new Message(type);
        try {
            if (data != null) {
                m.writer().writeUTF(data.toString());
            }
        } catch (IOException e) {
        }
        send(m);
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
