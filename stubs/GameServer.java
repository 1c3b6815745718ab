// Stand-in for the game's server (not the real one): lets the client run on this machine. Run: java stubs/GameServer.java [httpPort] [gamePort]
package stubs; // also compiled as a test source: tests start it in-process

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * HTTP GET (any path) answers "127.0.0.1:gamePort" (the client's serverUrl). The game port speaks the client's
 * frames: type byte, length (short), payload. The first frame is the key (unencrypted); after it every byte in
 * each direction is XORed with the key, each direction with its own running position, as unnamed.Connection does.
 * Message types and payloads: the table at the top of src/main/java/unnamed/NetworkManager.java.
 * Accounts and characters live in memory, seeded below. Ports: args, or -Dhttp.port / -Dgame.port (0 = any free).
 */
public class GameServer {
    // client -> server
    static final int LOGIN = 1, REGISTER = 2, LOGOUT = 3;
    // server -> client
    static final int KEY = 64, PLAYER = 65, TEXT = 66;
    // guilds: client -> server, server -> client
    static final int GUILD_SEARCH = 15, GUILD_ICON = 16, GUILD_REQUEST = 17, GUILD_LEAVE = 18, GUILD_MEMBERS = 19,
            GUILD_ROLE = 20, GUILD_MESSAGE = 21, GUILD_ANSWER = 22;
    static final int GUILDS = 90, GUILD_MEMBERS_OF = 91, GUILD_ICONS = 92, GUILD = 93;

    static class Player {
        int id, race, head, gold, gems, baseHp, baseKi, baseDamage, potential, power, mapId, zone, x, y;
        String name;
        final Gear gear = new Gear(); // side panel: items, skills, private messages
    }

    static class Account {
        String name, password;
        Player player;
    }

    final Map<String, Account> accounts = new HashMap<>();
    int nextId = 1;
    public int httpPort, gamePort; // the ports in use once started
    HttpServer http;
    ServerSocket game;
    final List<Socket> open = new ArrayList<>(); // game connections, closed by stop()

    public GameServer(int httpPort, int gamePort) {
        this.httpPort = httpPort;
        this.gamePort = gamePort;
        addAccount("tester@local.test", "123456");
        addAccount("0912345678", "123456");
    }

    // the client lowercases the account when it logs in, so it is kept lowercased; the password keeps its case
    synchronized void addAccount(String name, String password) {
        Account a = new Account();
        a.name = name.toLowerCase().trim();
        a.password = password.trim();
        Player p = new Player();
        p.id = nextId++;
        int at = a.name.indexOf('@');
        p.name = at > 0 ? a.name.substring(0, at) : a.name;
        p.gold = 1000;
        p.gems = 20;
        p.baseHp = 100;
        p.baseKi = 100;
        p.baseDamage = 10;
        p.potential = 20000;
        p.power = 1000;
        p.x = 100;
        p.y = 100;
        a.player = p;
        accounts.put(a.name, a);
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        game = new ServerSocket(gamePort, 50, loopback);
        gamePort = game.getLocalPort();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", ex -> {
            byte[] body = ("127.0.0.1:" + gamePort).getBytes(StandardCharsets.US_ASCII);
            ex.sendResponseHeaders(200, body.length); // sets Content-Length
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        http.start();
        httpPort = http.getAddress().getPort();
        Thread accept = new Thread(() -> {
            while (!game.isClosed()) {
                try {
                    Socket s = game.accept();
                    synchronized (open) {
                        open.add(s);
                    }
                    new Thread(new Session(s)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.out.println("stand-in server: http://127.0.0.1:" + httpPort + "/ game port " + gamePort);
    }

    public void stop() throws IOException {
        http.stop(0);
        game.close();
        synchronized (open) {
            for (Socket s : open) {
                s.close();
            }
            open.clear();
        }
    }

    // --- guilds: the icon catalogue, the guilds with their members and messages. The rules plainly: a
    // taken name is refused; the icon's gold/gem price is charged when a guild takes it; only the leader changes
    // the slogan and icon; a leader or deputy answers join requests and changes the role of a lower rank (naming
    // a new leader, who leaves the old one deputy, and demoting are the leader's); a member leaves (the leader's
    // place passes to a deputy or the oldest member; the last one ends the guild).
    interface Body {
        void write(DataOutputStream o) throws IOException;
    }

    record Icon(int id, String name, int gold, int gems) {
    }

    static final Icon[] ICONS = {new Icon(0, "Ngôi sao", 0, 0), new Icon(1, "Mặt trăng", 100, 0),
            new Icon(2, "Rồng", 500, 0), new Icon(3, "Phượng", 0, 5), new Icon(4, "Kiếm", 0, 10), new Icon(5, "Khiên", 300, 0)};
    static final int ICON_FRAME = 512, MAX_MEMBERS = 10, BEANS = 5, MAX_NOTES = 20;

    static class Member {
        Player player;
        int role = 2, points, donated, received, joined; // role 0 leader, 1 deputy, 2 member
    }

    /** A guild message: type 0 chat, 1 bean request (count of max given), 2 join request. */
    static class Note {
        int id, type, count, max, time;
        Player sender;
        String text;
    }

    static class Guild {
        int id, icon, created;
        String name, slogan = "";
        final List<Member> members = new ArrayList<>();
        final List<Note> notes = new ArrayList<>(); // newest first

        Member member(Player p) {
            for (Member m : members) {
                if (m.player == p) {
                    return m;
                }
            }
            return null;
        }
    }

    final List<Guild> guilds = new ArrayList<>();
    final List<Session> sessions = new ArrayList<>(); // logged-in connections
    int nextGuildId = 1, nextNoteId = 1;

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    Guild guildOf(Player p) {
        for (Guild g : guilds) {
            if (g.member(p) != null) {
                return g;
            }
        }
        return null;
    }

    Guild guildById(int id) {
        for (Guild g : guilds) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    // g's message of this type and id (null without a guild or such a message)
    static Note note(Guild g, int type, int id) {
        for (Note n : g == null ? new ArrayList<Note>() : g.notes) {
            if (n.id == id && n.type == type) {
                return n;
            }
        }
        return null;
    }

    void addNote(Guild g, int type, Player sender, String text, int max) {
        Note n = new Note();
        n.id = nextNoteId++;
        n.type = type;
        n.sender = sender;
        n.text = text;
        n.max = max;
        n.time = now();
        g.notes.add(0, n);
        if (g.notes.size() > MAX_NOTES) {
            g.notes.remove(MAX_NOTES);
        }
    }

    static void writeGuild(DataOutputStream o, Guild g) throws IOException {
        int points = 0;
        String leader = "";
        for (Member m : g.members) {
            points += m.points;
            if (m.role == 0) {
                leader = m.player.name;
            }
        }
        o.writeInt(g.id);
        o.writeUTF(g.name);
        o.writeUTF(g.slogan);
        o.writeByte(g.icon);
        o.writeUTF(leader);
        o.writeInt(points);
        o.writeByte(g.members.size());
        o.writeByte(MAX_MEMBERS);
        o.writeInt(g.created);
    }

    static void writeMembers(DataOutputStream o, Guild g) throws IOException {
        o.writeShort(g.members.size());
        for (Member m : g.members) {
            o.writeInt(m.player.id);
            o.writeUTF(m.player.name);
            o.writeByte(m.role);
            o.writeInt(m.player.power);
            o.writeShort(m.player.head);
            o.writeShort(m.player.head);
            o.writeShort(m.player.head);
            o.writeInt(m.points);
            o.writeInt(m.donated);
            o.writeInt(m.received);
            o.writeInt(m.joined);
        }
    }

    // GUILD: the player's own guild, role, members and messages (or none)
    void writeState(DataOutputStream o, Player p) throws IOException {
        Guild g = guildOf(p);
        o.writeBoolean(g != null);
        if (g == null) {
            return;
        }
        writeGuild(o, g);
        o.writeByte(g.member(p).role);
        writeMembers(o, g);
        o.writeShort(g.notes.size());
        for (Note n : g.notes) {
            Member sender = g.member(n.sender);
            o.writeInt(n.id);
            o.writeByte(n.type);
            o.writeInt(n.sender.id);
            o.writeUTF(n.sender.name);
            o.writeByte(sender == null ? -1 : sender.role);
            o.writeUTF(n.text);
            o.writeInt(n.time);
            o.writeByte(n.count);
            o.writeByte(n.max);
        }
    }

    // after a change: the guild's state to each member online, and to a player who just left it
    void pushGuild(Guild g, Player left) {
        for (Session s : new ArrayList<>(sessions)) {
            Account a = s.account;
            if (a != null && (g.member(a.player) != null || a.player == left)) {
                s.sendState();
            }
        }
    }

    void textTo(Player p, String text) {
        toPlayer(p, TEXT, o -> o.writeUTF(text));
    }

    // to the connections where p is logged in
    void toPlayer(Player p, int type, Body body) {
        for (Session s : new ArrayList<>(sessions)) {
            try {
                if (s.account != null && s.account.player == p) {
                    s.sendData(type, body);
                }
            } catch (IOException e) {
                // that connection is gone
            }
        }
    }

    /** One game connection. */
    class Session implements Runnable {
        final Socket socket;
        DataOutputStream out;
        byte[] key;
        int sendPos, readPos;
        Account account;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = new DataOutputStream(s.getOutputStream());
                byte[] k = new byte[6];
                new Random().nextBytes(k);
                sendData(KEY, o -> {
                    o.writeInt(k.length);
                    o.write(k);
                });
                key = k; // the key frame itself went out plain
                while (true) {
                    int type = decode(in.readByte());
                    int length = (decode(in.readByte()) & 255) << 8 | decode(in.readByte()) & 255;
                    byte[] data = new byte[length];
                    in.readFully(data);
                    for (int i = 0; i < length; i++) {
                        data[i] = decode(data[i]);
                    }
                    handle(type, new DataInputStream(new ByteArrayInputStream(data)));
                }
            } catch (IOException e) {
                // the client went away
            }
            if (account != null) {
                leaveMap(account.player);
            }
            synchronized (GameServer.this) {
                sessions.remove(this);
            }
        }

        byte decode(byte b) {
            byte r = (byte) (b ^ key[readPos]);
            readPos = (readPos + 1) % key.length;
            return r;
        }

        byte encode(byte b) {
            if (key == null) {
                return b;
            }
            byte r = (byte) (b ^ key[sendPos]);
            sendPos = (sendPos + 1) % key.length;
            return r;
        }

        synchronized void send(int type, byte[] data) throws IOException {
            out.writeByte(encode((byte) type));
            out.writeByte(encode((byte) (data.length >> 8)));
            out.writeByte(encode((byte) data.length));
            for (byte b : data) {
                out.writeByte(encode(b));
            }
            out.flush();
        }

        void sendText(String text) throws IOException {
            sendData(TEXT, o -> o.writeUTF(text));
        }

        void handle(int type, DataInputStream data) throws IOException {
            System.out.println("request " + type + (account != null ? " from " + account.name : ""));
            switch (type) {
                case LOGIN -> login(data);
                case REGISTER -> register(data);
                case LOGOUT -> {
                    if (account != null) {
                        leaveMap(account.player);
                    }
                    account = null;
                }
                case GUILD_SEARCH, GUILD_ICON, GUILD_REQUEST, GUILD_LEAVE, GUILD_MEMBERS, GUILD_ROLE, GUILD_MESSAGE,
                        GUILD_ANSWER -> guild(type, data);
                case ZONES, CHANGE_ZONE, CHAT_WORLD, CHAT_PRIVATE, ITEM_MOVE, ITEM_ACTION, BUY, SELL, ADD_POTENTIAL,
                        NPC -> panel(type, data);
                case MOVE, USE_EXIT, CHAT_MAP -> game(type, data);
                default -> { } // a type the client does not send
            }
        }

        void sendData(int type, Body body) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            body.write(new DataOutputStream(b));
            send(type, b.toByteArray());
        }

        void sendState() {
            try {
                sendData(GUILD, o -> writeState(o, account.player));
            } catch (IOException e) {
                // the client went away
            }
        }

        // logged in: kept for the pushes to guild members, and told its guild
        void online() {
            synchronized (GameServer.this) {
                if (!sessions.contains(this)) {
                    sessions.add(this);
                }
                sendState();
            }
        }

        // every guild request; the rules are at the guild data above
        void guild(int type, DataInputStream data) throws IOException {
            if (account == null) {
                return;
            }
            Player me = account.player;
            synchronized (GameServer.this) {
                Guild g = guildOf(me);
                Member self = g == null ? null : g.member(me);
                switch (type) {
                    case GUILD_SEARCH -> {
                        String name = data.readUTF().toLowerCase().trim();
                        List<Guild> found = new ArrayList<>();
                        for (Guild x : guilds) {
                            if (x.name.toLowerCase().contains(name)) {
                                found.add(x);
                            }
                        }
                        sendData(GUILDS, o -> {
                            o.writeShort(found.size());
                            for (Guild x : found) {
                                writeGuild(o, x);
                            }
                        });
                    }
                    case GUILD_ICON -> guildIcon(me, g, self, data.readByte(), data.readByte(), data.readUTF().trim());
                    case GUILD_REQUEST -> guildRequest(me, g, data.readInt(), data.readUTF().trim(), data.readInt());
                    case GUILD_MEMBERS -> {
                        Guild x = guildById(data.readInt());
                        if (x == null) {
                            sendText("Bang không còn");
                            return;
                        }
                        sendData(GUILD_MEMBERS_OF, o -> {
                            o.writeInt(x.id);
                            writeMembers(o, x);
                        });
                    }
                    case GUILD_LEAVE -> {
                        if (g == null) {
                            return;
                        }
                        g.members.remove(self);
                        if (g.members.isEmpty()) {
                            guilds.remove(g);
                        } else if (self.role == 0) {
                            Member next = g.members.get(0);
                            for (Member m : g.members) {
                                if (m.role == 1) {
                                    next = m;
                                    break;
                                }
                            }
                            next.role = 0;
                        }
                        pushGuild(g, me);
                    }
                    case GUILD_ROLE -> setRole(g, self, data.readInt(), data.readByte());
                    case GUILD_MESSAGE -> giveBean(g, self, data.readInt());
                    case GUILD_ANSWER -> answer(g, self, data.readInt(), data.readByte());
                    default -> { }
                }
            }
        }

        // action 0 one icon, 1 icons for a new guild, 2 create (icon + name), 3 icons for the own guild,
        // 4 the own guild's icon and slogan (an empty slogan keeps the old one)
        void guildIcon(Player me, Guild g, Member self, int action, int iconId, String text) throws IOException {
            Icon icon = iconId >= 0 && iconId < ICONS.length ? ICONS[iconId] : null;
            if (action == 0) {
                sendIcons(0, iconId);
            } else if (action == 1 || action == 2) {
                if (g != null) {
                    sendText("Bạn đã ở trong một bang");
                } else if (action == 1) {
                    sendIcons(1, -1);
                } else if (text.isEmpty() || icon == null) {
                    sendText("Hãy nhập tên bang và chọn biểu tượng");
                } else {
                    for (Guild x : guilds) {
                        if (x.name.equalsIgnoreCase(text)) {
                            sendText("Tên bang " + text + " đã có");
                            return;
                        }
                    }
                    if (!pay(me, icon)) {
                        return;
                    }
                    Guild x = new Guild();
                    x.id = nextGuildId++;
                    x.name = text;
                    x.icon = icon.id;
                    x.created = now();
                    Member m = new Member();
                    m.player = me;
                    m.role = 0;
                    m.joined = x.created;
                    x.members.add(m);
                    guilds.add(x);
                    pushGuild(x, null);
                }
            } else if (self == null || self.role != 0) {
                sendText("Chỉ bang chủ được đổi biểu tượng và khẩu hiệu");
            } else if (action == 3) {
                sendIcons(3, -1);
            } else if (action == 4 && icon != null) {
                if (icon.id != g.icon) {
                    if (!pay(me, icon)) {
                        return;
                    }
                    g.icon = icon.id;
                }
                if (!text.isEmpty()) {
                    g.slogan = text;
                }
                pushGuild(g, null);
            }
        }

        boolean pay(Player me, Icon icon) throws IOException {
            if (me.gold < icon.gold()) {
                sendText("Không đủ vàng");
                return false;
            }
            if (me.gems < icon.gems()) {
                sendText("Không đủ ngọc");
                return false;
            }
            me.gold -= icon.gold();
            me.gems -= icon.gems();
            sendStats(me);
            return true;
        }

        void sendIcons(int action, int id) throws IOException {
            List<Icon> list = new ArrayList<>();
            for (Icon i : ICONS) {
                if (id < 0 || i.id() == id) {
                    list.add(i);
                }
            }
            sendData(GUILD_ICONS, o -> {
                o.writeByte(action);
                o.writeShort(list.size());
                for (Icon i : list) {
                    o.writeByte(i.id());
                    o.writeUTF(i.name());
                    o.writeInt(i.gold());
                    o.writeInt(i.gems());
                    o.writeByte(1);
                    o.writeShort(ICON_FRAME + i.id());
                }
            });
        }

        // action 0 guild chat, 1 ask the guild for beans, 2 ask to join guild guildId
        void guildRequest(Player me, Guild g, int action, String text, int guildId) throws IOException {
            if (action == 2) {
                Guild x = guildById(guildId);
                if (g != null) {
                    sendText("Bạn đã ở trong một bang");
                } else if (x == null) {
                    sendText("Bang không còn");
                } else if (x.members.size() >= MAX_MEMBERS) {
                    sendText("Bang đã đủ người");
                } else {
                    for (Note n : x.notes) {
                        if (n.type == 2 && n.sender == me) {
                            sendText("Bạn đã xin vào bang này rồi");
                            return;
                        }
                    }
                    addNote(x, 2, me, "Xin vào bang", 0);
                    sendText("Đã gửi lời xin vào bang " + x.name);
                    pushGuild(x, null);
                }
                return;
            }
            if (g == null) {
                sendText("Bạn chưa vào bang");
                return;
            }
            if (action == 0 && !text.isEmpty()) {
                addNote(g, 0, me, text, 0);
            } else if (action == 1) {
                for (Note n : g.notes) {
                    if (n.type == 1 && n.sender == me) {
                        sendText("Bạn đã xin đậu rồi");
                        return;
                    }
                }
                addNote(g, 1, me, "Xin đậu", BEANS);
            }
            pushGuild(g, null);
        }

        // a bean for someone else's request; a full request leaves the list
        void giveBean(Guild g, Member self, int noteId) throws IOException {
            Note n = note(g, 1, noteId);
            if (n == null) {
                sendText("Lời xin đậu không còn");
                return;
            }
            if (n.sender == self.player) {
                sendText("Không thể tự cho mình");
                return;
            }
            n.count++;
            self.donated++;
            self.points++;
            Member to = g.member(n.sender);
            if (to != null) {
                to.received++;
            }
            if (n.count >= n.max) {
                g.notes.remove(n);
            }
            textTo(n.sender, self.player.name + " đã cho bạn 1 hạt đậu");
            pushGuild(g, null);
        }

        // a join request answered by a leader or deputy: 1 takes the player in, 0 refuses
        void answer(Guild g, Member self, int noteId, int yes) throws IOException {
            Note n = note(g, 2, noteId);
            if (n == null) {
                sendText("Lời xin không còn");
                return;
            }
            if (self.role > 1) {
                sendText("Chỉ bang chủ hoặc phó bang được duyệt");
                return;
            }
            g.notes.remove(n);
            Player p = n.sender;
            if (yes != 1) {
                textTo(p, "Bang " + g.name + " không nhận bạn");
            } else if (guildOf(p) != null) {
                sendText(p.name + " đã vào bang khác");
            } else if (g.members.size() >= MAX_MEMBERS) {
                sendText("Bang đã đủ người");
            } else {
                Member m = new Member();
                m.player = p;
                m.joined = now();
                g.members.add(m);
            }
            pushGuild(g, null);
        }

        // role 0 leader (the old one becomes deputy), 1 deputy, 2 member, -1 out of the guild
        void setRole(Guild g, Member self, int memberId, int role) throws IOException {
            Member t = null;
            for (Member m : g == null ? new ArrayList<Member>() : g.members) {
                if (m.player.id == memberId) {
                    t = m;
                }
            }
            if (t == null) {
                sendText("Không có thành viên này");
                return;
            }
            if (self.role > 1 || self.role >= t.role || (role == 0 || role == 2) && self.role != 0) {
                sendText("Bạn không có quyền");
                return;
            }
            if (role == -1) {
                g.members.remove(t);
                textTo(t.player, "Bạn đã bị loại khỏi bang " + g.name);
                pushGuild(g, t.player);
                return;
            }
            if (role == 0) {
                self.role = 1;
            }
            t.role = role;
            pushGuild(g, null);
        }

        void login(DataInputStream data) throws IOException {
            String name = data.readUTF().toLowerCase().trim();
            String password = data.readUTF().trim();
            Account a;
            synchronized (GameServer.this) {
                a = accounts.get(name);
            }
            if (a == null || !a.password.equals(password)) {
                sendText("Sai tài khoản hoặc mật khẩu");
                return;
            }
            arrive(a.player);
            account = a;
            Player p = a.player;
            sendData(PLAYER, o -> {
                o.writeInt(p.id);
                o.writeUTF(p.name);
                o.writeByte(p.race);
                o.writeShort(p.head);
                o.writeInt(p.gold);
                o.writeInt(p.gems);
                o.writeInt(p.baseHp);
                o.writeInt(p.baseKi);
                o.writeInt(p.baseDamage);
                o.writeInt(p.potential);
                o.writeInt(p.power);
                o.writeShort(p.mapId);
                o.writeByte(p.zone);
                o.writeShort(p.x);
                o.writeShort(p.y);
            });
            online();
            sendPanel(p);
            enterMap(p);
        }

        // ---- game screen: the characters of a map see each other come, walk, talk and go ----
        // the connections whose character is in p's map and zone (with this one or not)
        List<Session> inMap(Player p, boolean withMe) {
            List<Session> list = new ArrayList<>();
            synchronized (GameServer.this) {
                for (Session s : sessions) {
                    Account a = s.account;
                    if (a != null && (withMe || s != this) && a.player.mapId == p.mapId && a.player.zone == p.zone) {
                        list.add(s);
                    }
                }
            }
            return list;
        }

        void toMap(Player p, int type, Body body, boolean withMe) {
            for (Session s : inMap(p, withMe)) {
                try {
                    s.sendData(type, body);
                } catch (IOException e) {
                    // that connection is gone
                }
            }
        }

        // logging in: out of the map he was in on this connection, through the entrance he stands at, on the ground
        void arrive(Player p) {
            if (account != null) {
                leaveMap(account.player);
            }
            Way in = MAPS[p.mapId].wayAt(p, false);
            if (in != null) {
                p.mapId = in.toMap;
                p.x = in.toX;
            }
            p.y = MAPS[p.mapId].ground(p.x);
        }

        void leaveMap(Player p) {
            toMap(p, CHAR_REMOVE, o -> o.writeInt(p.id), false);
        }

        // into p's map: the map (with who is there) to him, he to the others, then to all the plane that brings him
        void enterMap(Player p) throws IOException {
            GameMap m = MAPS[p.mapId];
            List<Session> others = inMap(p, false);
            sendData(MAP, o -> {
                o.writeShort(m.id);
                o.writeUTF(m.name);
                o.writeByte(0);
                o.writeByte(p.zone);
                o.writeByte(1);
                o.writeShort(m.rows[0].length());
                o.writeShort(m.rows.length);
                for (String row : m.rows) {
                    for (int c = 0; c < row.length(); c++) {
                        o.writeByte(row.charAt(c) == '#' ? SOLID : 0);
                    }
                }
                o.writeShort(p.x);
                o.writeShort(p.y);
                o.writeByte(m.ways.length);
                for (Way w : m.ways) {
                    o.writeShort(w.minX);
                    o.writeShort(w.minY());
                    o.writeShort(w.maxX);
                    o.writeShort(w.maxY());
                    o.writeBoolean(w.exit);
                    o.writeBoolean(w.entrance);
                    o.writeUTF(w.label);
                }
                o.writeByte(m.npcs.length);
                for (MapNpc n : m.npcs) {
                    o.writeInt(n.id);
                    o.writeUTF(n.name);
                    o.writeShort(n.head);
                    o.writeShort(n.x);
                    o.writeShort(m.ground(n.x));
                    o.writeByte(n.status);
                }
                o.writeByte(others.size());
                for (Session s : others) {
                    writeCharacter(o, s.account.player);
                }
                o.writeByte(MAP_NAMES);
                for (int i = 0; i < MAP_NAMES; i++) {
                    o.writeUTF(i < MAPS.length ? MAPS[i].name : "Vùng " + i);
                }
                o.writeByte(NPC_KINDS.length); // a map NPC's id is its kind
                for (String name : NPC_KINDS) {
                    o.writeUTF(name);
                }
            });
            toMap(p, CHAR_ADD, o -> writeCharacter(o, p), false);
            toMap(p, PLANE, o -> {
                o.writeInt(p.id);
                o.writeShort(p.x);
                o.writeByte(p.id % 3);
                o.writeByte(p.x < m.rows[0].length() * TILE / 2 ? 1 : -1);
                o.writeByte(1);
            }, true);
            sendData(INFO, o -> o.writeUTF("Bạn đã đến " + m.name));
        }

        // walks (the others see him walk there), takes the exit he stands at, says a line to the map
        void game(int type, DataInputStream data) throws IOException {
            if (account == null) {
                return;
            }
            Player p = account.player;
            switch (type) {
                case MOVE -> {
                    p.x = data.readShort();
                    p.y = data.readShort();
                    toMap(p, CHAR_MOVE, o -> {
                        o.writeInt(p.id);
                        o.writeShort(p.x);
                        o.writeShort(p.y);
                    }, false);
                }
                case USE_EXIT -> {
                    Way out = MAPS[p.mapId].wayAt(p, true);
                    if (out == null) {
                        sendData(INFO, o -> o.writeUTF("Ở đây không có lối đi"));
                        return;
                    }
                    leaveMap(p);
                    p.mapId = out.toMap;
                    p.x = out.toX;
                    p.y = MAPS[p.mapId].ground(p.x);
                    enterMap(p);
                }
                case CHAT_MAP -> {
                    String text = data.readUTF();
                    toMap(p, MAP_CHAT, o -> {
                        o.writeInt(p.id);
                        o.writeUTF(text);
                    }, true);
                }
                default -> { }
            }
        }

        // a talking NPC of the player's map answers with its next line
        void talk(Player p, int id) throws IOException {
            for (MapNpc n : MAPS[p.mapId].npcs) {
                if (n.id == id && n.talk.length > 0) {
                    String line = n.talk[n.said++ % n.talk.length];
                    sendData(NPC_TALK, o -> {
                        o.writeInt(id);
                        o.writeUTF(line);
                    });
                }
            }
        }

        void register(DataInputStream data) throws IOException {
            String name = data.readUTF();
            String password = data.readUTF();
            synchronized (GameServer.this) {
                if (accounts.containsKey(name.toLowerCase().trim())) {
                    sendText("Tài khoản đã tồn tại");
                    return;
                }
                addAccount(name, password);
            }
            sendText("Đăng ký thành công, xin mời đăng nhập");
        }

        // ---- side panel (C): each request works on the character and answers with the new state ----
        void panel(int type, DataInputStream data) throws IOException {
            if (account == null) {
                return;
            }
            Player p = account.player;
            switch (type) {
                case NPC -> npc(data.readInt());
                case ZONES -> zones(p);
                case CHANGE_ZONE -> changeZone(p, data.readInt());
                case CHAT_WORLD -> chatWorld(p, data.readUTF());
                case CHAT_PRIVATE -> {
                    int to = data.readInt();
                    if (!privateMessage(p, to, data.readUTF())) {
                        sendText("Không tìm thấy người chơi");
                    }
                }
                case ITEM_MOVE -> moveItem(p, data.readByte(), data.readByte());
                case ITEM_ACTION -> itemAction(p, data.readByte(), data.readByte(), data.readByte());
                case BUY -> buy(p, data.readByte(), data.readShort());
                case SELL -> sell(p, data.readByte(), data.readByte(), data.readShort());
                case ADD_POTENTIAL -> addPotential(p, data.readInt(), data.readInt());
                default -> { }
            }
        }

        // after login: what the panel's tabs show
        void sendPanel(Player p) throws IOException {
            sendStats(p);
            sendItems(p);
            sendSkills(p);
            sendQuest(p);
        }

        void sendStats(Player p) throws IOException {
            Gear g = p.gear;
            int maxHp = p.baseHp + g.bonus(HP), maxKi = p.baseKi + g.bonus(KI);
            sendData(STATS, o -> {
                for (int v : new int[]{p.gold, p.gems, p.potential, p.power, p.baseHp, p.baseKi, p.baseDamage, g.hpGain,
                        g.kiGain, g.damageGain, g.damageCost, maxHp, maxHp, maxKi, maxKi, p.baseDamage + g.bonus(DAMAGE),
                        g.bonus(ARMOR), g.bonus(CRIT)}) {
                    o.writeInt(v);
                }
            });
        }

        void writeItem(DataOutputStream o, Item i) throws IOException {
            o.writeShort(i == null ? -1 : i.t.id);
            if (i != null) {
                o.writeUTF(i.t.name);
                o.writeUTF(i.t.description);
                o.writeByte(i.t.type);
                o.writeByte(-1);
                o.writeShort(i.t.icon);
                o.writeInt(i.t.power);
                o.writeShort(i.count);
                o.writeByte(i.t.option.isEmpty() ? 0 : 1);
                if (!i.t.option.isEmpty()) {
                    o.writeByte(i.t.type);
                    o.writeUTF(i.t.option);
                    o.writeInt(i.t.value);
                }
            }
        }

        void sendItems(Player p) throws IOException {
            sendData(ITEMS, o -> {
                for (Item[] list : new Item[][]{p.gear.equipped, p.gear.bag, p.gear.box}) {
                    o.writeByte(list.length);
                    for (Item i : list) {
                        writeItem(o, i);
                    }
                }
            });
        }

        void sendSkills(Player p) throws IOException {
            sendData(SKILLS, o -> {
                o.writeByte(1);
                o.writeByte(SKILL_NAMES.length);
                for (int s = 0; s < SKILL_NAMES.length; s++) {
                    o.writeUTF(SKILL_NAMES[s]);
                    o.writeByte(1);
                    o.writeUTF(s == 0 ? "Chưởng năng lượng từ xa" : "Đấm mạnh vào đối thủ");
                    o.writeUTF("Sát thương #%");
                    o.writeShort(30 + s);
                    o.writeByte(s == 0 ? 1 : 0);
                    o.writeByte(SKILL_MAX);
                    o.writeByte(p.gear.skillLevels[s]);
                    o.writeByte(SKILL_MAX);
                    for (int l = 1; l <= SKILL_MAX; l++) {
                        o.writeInt(l * 1000);
                        o.writeInt(5 * l);
                        o.writeInt(1000 - 50 * l);
                        o.writeInt(100 + 10 * l);
                        o.writeUTF("cấp " + l);
                    }
                }
            });
        }

        // no quest yet: where to get it (QUEST_NPC in map 0), else the quest
        void sendQuest(Player p) throws IOException {
            sendData(QUEST, o -> {
                if (!p.gear.quest) {
                    o.writeInt(-1);
                    o.writeShort(0);
                    o.writeByte(QUEST_NPC);
                    return;
                }
                o.writeInt(0);
                o.writeByte(1);
                o.writeInt(2);
                o.writeByte(1);
                o.writeUTF("Nhiệm vụ tập luyện");
                String[] tasks = {"Gặp ông Gôhan", "Đánh mộc nhân", "Về nhà báo cáo"};
                int[] counts = {-1, 5, -1}, maps = {0, 1, 0};
                o.writeByte(tasks.length);
                for (int t = 0; t < tasks.length; t++) {
                    o.writeUTF(tasks[t]);
                    o.writeInt(counts[t]);
                    o.writeShort(maps[t]);
                }
                o.writeByte(1);
                o.writeUTF("Phần thưởng: 500 vàng");
            });
        }

        void npc(int id) throws IOException {
            talk(account.player, id);
            if (id == QUEST_NPC && !account.player.gear.quest) {
                account.player.gear.quest = true;
                sendQuest(account.player);
            }
            if (id == BOX_NPC) {
                send(BOX, new byte[0]);
            } else if (id == SHOP_NPC) {
                sendData(SHOP, o -> {
                    o.writeShort(20 + id);
                    o.writeByte(SHOP_TABS.length);
                    for (int t = 0; t < SHOP_TABS.length; t++) {
                        o.writeUTF(SHOP_TABS[t][0]);
                        o.writeUTF(SHOP_TABS[t][1]);
                        o.writeShort(SHOP_GOODS[t].length);
                        for (int id2 : SHOP_GOODS[t]) {
                            Template t2 = TEMPLATES[id2];
                            writeItem(o, new Item(t2, 1));
                            o.writeInt(t2.gold);
                            o.writeInt(t2.gems);
                            o.writeInt(t2.potential);
                        }
                    }
                });
            }
        }

        void zones(Player p) throws IOException {
            sendData(ZONE_LIST, o -> {
                o.writeByte(zoneCrowd.length);
                synchronized (GameServer.this) {
                    for (int z = 0; z < zoneCrowd.length; z++) {
                        int n = zonePlayers(p, z);
                        o.writeByte(z);
                        o.writeByte(n >= ZONE_MAX ? 2 : n >= 10 ? 1 : 0);
                        o.writeShort(n);
                        o.writeShort(ZONE_MAX);
                    }
                }
            });
        }

        void changeZone(Player p, int zone) throws IOException {
            List<Session> old = inMap(p, false);
            synchronized (GameServer.this) {
                if (zone < 0 || zone >= zoneCrowd.length || zone == p.zone) {
                    sendText("Bạn đang ở khu vực này");
                    return;
                }
                if (zonePlayers(p, zone) >= ZONE_MAX) {
                    sendText("Khu vực đã đầy");
                    return;
                }
                leaveMap(p);
                p.zone = zone;
            }
            // the old zone's characters and he leave each other's screens, the new zone's and he see each other
            for (Session s : old) {
                int id = s.account.player.id;
                sendData(CHAR_REMOVE, o -> o.writeInt(id));
            }
            for (Session s : inMap(p, false)) {
                Player other = s.account.player;
                sendData(CHAR_ADD, o -> writeCharacter(o, other));
            }
            toMap(p, CHAR_ADD, o -> writeCharacter(o, p), false);
            send(ZONE, new byte[]{(byte) zone});
        }

        void chatWorld(Player p, String text) throws IOException {
            if (p.gems < 5) {
                sendText("Bạn không đủ ngọc để chat kênh thế giới");
                return;
            }
            p.gems -= 5;
            sendStats(p);
            List<Session> all;
            synchronized (GameServer.this) {
                all = new ArrayList<>(sessions);
            }
            for (Session s : all) {
                try {
                    if (s.account != null) {
                        s.sendData(CHAT, chat(0, p, text));
                    }
                } catch (IOException e) {
                    // that connection is gone
                }
            }
        }

        void moveItem(Player p, int kind, int index) throws IOException {
            Gear g = p.gear;
            Item[] from = kind == 0 ? g.box : kind == 1 || kind == 4 ? g.bag : g.equipped;
            if (index < 0 || index >= from.length || from[index] == null) {
                sendText("Không có vật phẩm");
                return;
            }
            Item item = from[index];
            if (kind == 4) {
                if (item.t.type > 5) {
                    sendText("Không thể mặc vật phẩm này");
                    return;
                }
                if (item.t.power > p.power) {
                    sendText("Sức mạnh không đủ");
                    return;
                }
                from[index] = g.equipped[item.t.type];
                g.equipped[item.t.type] = item;
            } else {
                Item[] to = kind == 0 || kind == 5 ? g.bag : g.box;
                int slot = free(to);
                if (slot < 0) {
                    sendText(to == g.bag ? "Hành trang đã đầy" : "Rương đã đầy");
                    return;
                }
                to[slot] = item;
                from[index] = null;
            }
            sendItems(p);
            sendStats(p);
        }

        // action 0 use, 1 drop (asks first), 2 and 3 the confirmed drop; where 0 equipped, 1 bag
        void itemAction(Player p, int action, int where, int index) throws IOException {
            Item[] list = where == 0 ? p.gear.equipped : p.gear.bag;
            Item item = index >= 0 && index < list.length ? list[index] : null;
            if (item == null) {
                sendText("Không có vật phẩm");
                return;
            }
            if (action == 1) {
                sendData(CONFIRM, o -> {
                    o.writeByte(0);
                    o.writeByte(where == 0 ? 0 : 1);
                    o.writeUTF("Bạn có chắc muốn bỏ " + item.t.name + "?");
                    o.writeByte(where);
                    o.writeByte(index);
                });
                return;
            }
            if (action == 0 && item.t.stat == LETTER) {
                sendData(SCROLL_TEXT, o -> o.writeUTF(item.t.description));
                return;
            }
            if (action == 0 && item.t.stat == BOOK) {
                if (p.gear.skillLevels[0] >= SKILL_MAX) {
                    sendText("Đã đạt cấp tối đa");
                    return;
                }
                p.gear.skillLevels[0]++;
                sendSkills(p);
            } else if (action == 0 && item.t.stat != HEAL) {
                sendText("Không thể sử dụng vật phẩm này");
                return;
            }
            if (action == 0 && item.count > 1) {
                item.count--;
            } else {
                list[index] = null;
            }
            sendItems(p);
            sendStats(p);
        }

        // currency 0 gold (or free when the item has no price), 1 gems, 3 potential
        void buy(Player p, int currency, int id) throws IOException {
            Template t = id >= 0 && id < TEMPLATES.length ? TEMPLATES[id] : null;
            int slot = free(p.gear.bag);
            if (t == null || slot < 0) {
                sendText(t == null ? "Không có vật phẩm" : "Hành trang đã đầy");
                return;
            }
            boolean free = t.gold == 0 && t.gems == 0 && t.potential == 0;
            int price = currency == 0 ? t.gold : currency == 1 ? t.gems : currency == 3 ? t.potential : 0;
            int has = currency == 0 ? p.gold : currency == 1 ? p.gems : p.potential;
            if (!(currency == 0 && free) && (price <= 0 || has < price)) {
                sendText(price <= 0 ? "Không bán theo cách này" : currency == 0 ? "Bạn không đủ vàng"
                        : currency == 1 ? "Bạn không đủ ngọc" : "Bạn không đủ tiềm năng");
                return;
            }
            if (currency == 0) {
                p.gold -= price;
            } else if (currency == 1) {
                p.gems -= price;
            } else {
                p.potential -= price;
            }
            p.gear.bag[slot] = new Item(t, 1);
            sendItems(p);
            sendStats(p);
        }

        // step 0 asks (the price), step 1 sells; where 0 equipped, 1 bag (looked up by template id)
        void sell(Player p, int step, int where, int id) throws IOException {
            Item[] list = null;
            int index = -1;
            for (int k = 0; k < 2 && index < 0; k++) {
                where = k == 0 ? where : 1 - where; // rows past the fifth come as the bag: look in both lists
                list = where == 0 ? p.gear.equipped : p.gear.bag;
                for (int i = 0; i < list.length && index < 0; i++) {
                    index = list[i] != null && list[i].t.id == id ? i : -1;
                }
            }
            if (index < 0) {
                sendText("Không có vật phẩm");
                return;
            }
            int price = Math.max(1, list[index].t.gold / 2);
            if (step == 0) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream o = new DataOutputStream(b);
                o.writeByte(1);
                o.writeByte(where);
                o.writeUTF("Bạn có muốn bán " + list[index].t.name + " với giá " + price + " vàng?");
                o.writeShort(id);
                send(CONFIRM, b.toByteArray());
                return;
            }
            list[index] = null;
            p.gold += price;
            sendItems(p);
            sendStats(p);
        }

        void addPotential(Player p, int stat, int n) throws IOException {
            long cost = potentialCost(p, stat, n);
            if (stat < 0 || stat > 2 || n < 1 || n > 100 || p.potential < cost) {
                sendText("Bạn không đủ tiềm năng");
                return;
            }
            p.potential -= cost;
            if (stat == 0) {
                p.baseHp += n * p.gear.hpGain;
            } else if (stat == 1) {
                p.baseKi += n * p.gear.kiGain;
            } else {
                p.baseDamage += n * p.gear.damageGain;
            }
            sendStats(p);
        }
    }

    // ---- side panel (C): items, shop, storage box, potential, zones, world and private chat ----
    static final int ZONES = 6, CHANGE_ZONE = 7, CHAT_WORLD = 8, CHAT_PRIVATE = 9, ITEM_MOVE = 10, ITEM_ACTION = 11,
            BUY = 12, SELL = 13, ADD_POTENTIAL = 14, NPC = 40;
    static final int SCROLL_TEXT = 79, STATS = 80, ITEMS = 81, SHOP = 82, BOX = 83, ZONE_LIST = 84, ZONE = 85,
            SKILLS = 86, QUEST = 87, CONFIRM = 88, CHAT = 89;
    static final int SHOP_NPC = 1, BOX_NPC = 2; // NPC ids whose tap opens the shop / the storage box
    static final int QUEST_NPC = 4; // Bunma (map 0) gives the quest
    static final String[] NPC_KINDS = {"", "Cửa hàng", "Rương đồ", "Ông Gôhan", "Bunma"}; // by map NPC id
    static final int ARMOR = 0, HP = 1, DAMAGE = 2, KI = 3, CRIT = 4, HEAL = 5, LETTER = 6, BOOK = 7; // what an item does

    /** An item kind: type 0..5 is equipment worn in that slot, adding value to one stat. */
    static class Template {
        final int id, type, icon, power, stat, value, gold, gems, potential;
        final String name, option, description;

        Template(int id, String name, int type, int power, String option, int stat, int value, int gold, int gems,
                int potential, String description) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.icon = 10 + id;
            this.power = power;
            this.option = option;
            this.stat = stat;
            this.value = value;
            this.gold = gold;
            this.gems = gems;
            this.potential = potential;
            this.description = description;
        }
    }

    static final Template[] TEMPLATES = {
            new Template(0, "Áo vải", 0, 0, "Giáp +#", ARMOR, 2, 100, 0, 0, "Áo vải thô"),
            new Template(1, "Quần vải", 1, 0, "HP +#", HP, 30, 120, 0, 0, "Quần vải thô"),
            new Template(2, "Găng vải", 2, 0, "Sức đánh +#", DAMAGE, 3, 150, 0, 0, "Găng tay vải"),
            new Template(3, "Giày vải", 3, 0, "KI +#", KI, 20, 110, 0, 0, "Giày vải"),
            new Template(4, "Rada", 4, 0, "Chí mạng +#%", CRIT, 1, 0, 10, 0, "Rada dò tìm"),
            new Template(5, "Áo thun", 0, 2000, "Giáp +#", ARMOR, 5, 0, 5, 0, "Áo thun bền"),
            new Template(6, "Đậu thần", 6, 0, "Hồi # HP", HEAL, 100, 10, 0, 0, "Ăn để hồi đầy HP"),
            new Template(7, "Thư", 7, 0, "", LETTER, 0, 0, 0, 0, "Chào mừng đến làng! Hãy gặp ông Gôhan để nhận nhiệm vụ."),
            new Template(8, "Sách Kamejoko", 8, 0, "", BOOK, 0, 0, 0, 300, "Học hoặc nâng cấp Kamejoko")};
    static final String[][] SHOP_TABS = {{"Trang", "bị"}, {"Vật", "phẩm"}, {"Bán", ""}}; // the last lists the player's
    static final int[][] SHOP_GOODS = {{0, 1, 2, 3, 4, 5}, {6, 7, 8}, {}};
    static final String[] SKILL_NAMES = {"Kamejoko", "Đấm Dragon"};
    static final int SKILL_MAX = 7, ZONE_MAX = 15;
    final int[] zoneCrowd = {0, 6, 12, 15, 3}; // players in each zone besides the ones connected here

    static class Item {
        final Template t;
        int count;

        Item(Template t, int count) {
            this.t = t;
            this.count = count;
        }
    }

    /** A character's panel state. */
    static class Gear {
        final Item[] equipped = new Item[6], bag = new Item[12], box = new Item[12];
        int hpGain = 20, kiGain = 20, damageGain = 1, damageCost = 100;
        final int[] skillLevels = {0, 1}; // learned level of each skill, 0 not learned
        final List<String> inbox = new ArrayList<>(); // private messages received, "name: text"
        boolean quest; // given by QUEST_NPC

        Gear() {
            equipped[0] = new Item(TEMPLATES[0], 1);
            bag[0] = new Item(TEMPLATES[6], 5);
            bag[1] = new Item(TEMPLATES[1], 1);
            bag[2] = new Item(TEMPLATES[7], 1);
            box[0] = new Item(TEMPLATES[2], 1);
        }

        int bonus(int stat) {
            int sum = 0;
            for (Item i : equipped) {
                sum += i != null && i.t.stat == stat ? i.t.value : 0;
            }
            return sum;
        }
    }

    static int free(Item[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    // potential for n steps of a base stat (0 HP, 1 KI, 2 damage), the costs the skills tab shows
    static long potentialCost(Player p, int stat, int n) {
        if (stat == 2) {
            return (long) n * (2L * p.baseDamage + (n - 1)) / 2 * p.gear.damageCost;
        }
        return (long) n * (2L * ((stat == 0 ? p.baseHp : p.baseKi) + 1000) + (n - 1) * 20L) / 2;
    }

    int zonePlayers(Player p, int zone) {
        int n = zoneCrowd[zone];
        for (Session s : sessions) {
            Account a = s.account;
            n += a != null && a.player.mapId == p.mapId && a.player.zone == zone ? 1 : 0;
        }
        return n;
    }

    static Body chat(int kind, Player from, String text) {
        return o -> {
            o.writeByte(kind);
            o.writeInt(from.id);
            o.writeUTF(from.name);
            o.writeShort(from.head);
            o.writeUTF(text);
        };
    }

    // a private message: kept in the receiver's inbox and sent to him when he is connected
    synchronized boolean privateMessage(Player from, int toId, String text) {
        for (Account a : accounts.values()) {
            if (a.player.id == toId) {
                a.player.gear.inbox.add(from.name + ": " + text);
                toPlayer(a.player, CHAT, chat(1, from, text));
                return true;
            }
        }
        return false;
    }

    // ---- game screen: the maps. A row string per tile row ('#' solid); waypoints stand on the ground
    // at y (their box is the tile above it): walk to them, an exit leads to another map on this connection, an
    // entrance on the next log in (the client logs in again through it).
    static final int MOVE = 4, USE_EXIT = 5, CHAT_MAP = 50, MAP = 100, CHAR_ADD = 101, CHAR_MOVE = 102,
            CHAR_REMOVE = 103, PLANE = 104, NPC_TALK = 105, INFO = 106, MAP_CHAT = 107;
    static final int TILE = 24, SOLID = 2, MAP_NAMES = 48;

    record Way(String label, int minX, int maxX, int y, boolean exit, boolean entrance, int toMap, int toX) {
        int minY() {
            return y - TILE;
        }
        int maxY() {
            return y;
        }
    }

    static class MapNpc {
        final int id, head, x, status;
        final String name;
        final String[] talk;
        int said;

        MapNpc(int id, String name, int head, int x, int status, String... talk) {
            this.id = id;
            this.name = name;
            this.head = head;
            this.x = x;
            this.status = status;
            this.talk = talk;
        }
    }

    record GameMap(int id, String name, String[] rows, Way[] ways, MapNpc[] npcs) {
        boolean solid(int col, int row) {
            return row >= rows.length || rows[row].charAt(col) == '#';
        }

        // the top of the first solid tile under x
        int ground(int x) {
            int col = Math.max(0, Math.min(rows[0].length() - 1, x / TILE));
            int row = 0;
            while (!solid(col, row)) {
                row++;
            }
            return row * TILE;
        }

        Way wayAt(Player p, boolean exit) {
            for (Way w : ways) {
                if ((exit ? w.exit : w.entrance) && p.x >= w.minX && p.x <= w.maxX && p.y >= w.minY() && p.y <= w.maxY()) {
                    return w;
                }
            }
            return null;
        }
    }

    static String[] rows(int columns, String... marks) { // marks: "row:fromCol-toCol" solid; rows 11.. are ground
        String[] rows = new String[14];
        for (int r = 0; r < rows.length; r++) {
            rows[r] = (r >= 11 ? "#" : ".").repeat(columns);
        }
        for (String m : marks) {
            int r = Integer.parseInt(m.split(":")[0]);
            int from = Integer.parseInt(m.split(":")[1].split("-")[0]);
            int to = Integer.parseInt(m.split("-")[1]);
            rows[r] = rows[r].substring(0, from) + "#".repeat(to - from + 1) + rows[r].substring(to + 1);
        }
        return rows;
    }

    static final GameMap[] MAPS = {
        new GameMap(0, "Làng Aru", rows(40, "7:26-29"), new Way[] {
            new Way("Bãi cỏ", 480, 576, 264, false, false, 0, 0),
            new Way("Mỏm đá", 624, 716, 168, false, false, 0, 0),
            new Way("Đồi hoang", 880, 940, 264, true, false, 1, 100)},
            new MapNpc[] {
                new MapNpc(3, "Ông Gôhan", 1, 200, 0, "Chào cháu, hôm nay trời đẹp quá!",
                        "Đi về phía đông, có người đang chờ cháu."),
                new MapNpc(SHOP_NPC, "Cửa hàng", 2, 300, 0),
                new MapNpc(BOX_NPC, "Rương đồ", 3, 380, 0),
                new MapNpc(4, "Bunma", 1, 820, 1, "Cậu đến rồi! Hãy giúp tôi một việc.")}),
        new GameMap(1, "Đồi hoang", rows(30, "9:10-15", "10:10-15"), new Way[] {
            new Way("Làng Aru", 20, 80, 264, true, false, 0, 860),
            new Way("Đỉnh đồi", 264, 360, 216, false, false, 0, 0),
            new Way("Hang động", 600, 660, 264, false, true, 2, 120)},
            new MapNpc[0]),
        new GameMap(2, "Hang động", rows(20, "6:4-8"), new Way[] {
            new Way("Đồi hoang", 20, 80, 264, true, false, 1, 560)},
            new MapNpc[0])};

    static void writeCharacter(DataOutputStream o, Player p) throws IOException {
        o.writeInt(p.id);
        o.writeUTF(p.name);
        o.writeShort(p.head);
        o.writeShort(p.x);
        o.writeShort(p.y);
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.port", 18080);
        int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("game.port", 18081);
        new GameServer(httpPort, gamePort).start();
    }
}
