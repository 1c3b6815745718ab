package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

import main.GameCanvas;
import main.GameMidlet;
import stubs.GameServer;

// The network against a stand-in of this class's own (ports 0), then the rules (frames, key, connect timeout)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NetworkTest {
    static GameServer server;
    static RecordStoreManager rms; // the shared RecordStore, while tests 4-5 use their own

    @BeforeAll
    static void start() throws Exception {
        Emu.start();
        Emu.until(() -> LoginScreen.ipFetched && GameCanvas.loginScreen != null, 200); // the start's own fetch is done
        server = new GameServer(0, 0);
        server.start();
        Connection.getInstance().close(); // quietly: the next request connects to this class's stand-in
        GameMidlet.serverUrl = "http://127.0.0.1:" + server.httpPort + "/";
        GameMidlet.serverHost = "127.0.0.1";
        GameMidlet.serverPort = server.gamePort;
    }

    @AfterAll
    static void back() throws Exception {
        if (rms != null) {
            ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(rms);
        }
        GameCanvas.closeDialog(); // the lost-connection dialog, as its "Tài khoản" would
        Connection.getInstance().close();
        GameMidlet.serverUrl = Emu.serverUrl;
        GameMidlet.serverPort = ((GameServer) Emu.server).gamePort;
        Reader.writeBytes("NRIP", ("127.0.0.1:" + GameMidlet.serverPort).getBytes());
    }

    // the text of the open dialog (GameCanvas.dialog), "" when none is shown
    static String dialog() {
        return GameCanvas.currentScreen == GameCanvas.dialog ? GameCanvas.dialog.text : "";
    }

    @Test
    @Order(1)
    void addressFetchStoresNripAndConnects() throws Exception {
        LoginScreen.ipFetched = false;
        LoginScreen.fetchServerIp();
        Emu.waitFor(() -> LoginScreen.ipFetched && Connection.getInstance().connected);
        RecordStore store = RecordStore.openRecordStore("NRIP", false);
        assertEquals("127.0.0.1:" + server.gamePort, new String(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(server.gamePort, GameMidlet.serverPort);
        // an answer that is no host:port leaves the kept address as it was
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", x -> {
            x.sendResponseHeaders(200, 4);
            x.getResponseBody().write("busy".getBytes());
            x.close();
        });
        bad.start();
        GameMidlet.serverUrl = "http://127.0.0.1:" + bad.getAddress().getPort() + "/";
        new IpFetcher().run();
        bad.stop(0);
        GameMidlet.serverUrl = "http://127.0.0.1:" + server.httpPort + "/";
        store = RecordStore.openRecordStore("NRIP", false);
        assertEquals("127.0.0.1:" + server.gamePort, new String(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(server.gamePort, GameMidlet.serverPort);
    }

    @Test
    @Order(2)
    void wrongPasswordShowsTheServersMessage() {
        NetworkManager.getInstance().loginWith("tester@local.test", "654321", "0.1.1");
        Emu.until(() -> dialog().equals("Sai tài khoản hoặc mật khẩu"), 200);
    }

    @Test
    @Order(3)
    void registerThenLogInEntersTheGame() throws Exception {
        NetworkManager.getInstance().register("n2player@local.test", "Abc123", "0.1.1");
        Emu.until(() -> dialog().equals("Đăng ký thành công, xin mời đăng nhập"), 200);
        GameCanvas.closeDialog();
        GameCanvas.loginScreen.accountField.setText("n2player@local.test");
        LoginTest.password(GameCanvas.loginScreen).setText("Abc123"); // the password as registered, its case kept
        GameCanvas.loginScreen.login();
        Emu.until(() -> GameCanvas.currentScreen instanceof LoadingScreen, 200); // login accepted
        assertTrue(GameCanvas.isLoggedIn());
        assertEquals("n2player", GameState.get().name);
        assertEquals(1000, GameState.get().gold);
        Emu.frames(31);
        assertSame(Viewport.get(), GameCanvas.currentScreen); // LoadingScreen.hide entered the game
        assertTrue(Connection.getInstance().connected);
    }

    // Remember on: the login screen the start makes (LoadingScreen, frame 30; the address is known
    // by then) logs in by itself. The RecordStore is slow, like a phone's: the answer comes before that frame ends.
    @Test
    @Order(4)
    void rememberedAccountLogsInAtTheStart() {
        Common emu = (Common) MIDletBridge.getMicroEmulator();
        rms = emu.getRecordStoreManager();
        emu.setRecordStoreManager(new MemoryRecordStoreManager() {
            public void deleteRecordStore(String name) throws RecordStoreException {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                super.deleteRecordStore(name);
            }
        });
        Reader.writeInt("check", 1);
        Reader.writeString("acc", "tester@local.test");
        Reader.writeString("pass", "123456");
        GameCanvas.loggedIn = false;
        GameCanvas.loginScreen = null; // as at the start
        LoadingScreen.resetTicks();
        new LoadingScreen().show();
        Emu.until(() -> GameCanvas.currentScreen == Viewport.get(), 200);
        assertEquals("tester", GameState.get().name);
    }

    // Change account: "Đổi tài khoản" (system tab row 4), then the login button. A frame on its way at the close leaves the
    // old Reader one more decode after Connection.reset(): it moves the key position (done here by hand).
    @Test
    @Order(5)
    void changeAccountThenLogInAgainEntersTheGame() {
        synchronized (Emu.canvas) { // in a frame, as the row does it
            GameCanvas.resetSession();
            Connection.getInstance().close();
        }
        try {
            Connection.decryptByte(Connection.getInstance(), (byte) 0);
        } catch (NullPointerException e) { // the key is gone
        }
        Emu.frames(1);
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen); // remember on, yet no "Đang kết nối" here
        Emu.canvas.onEvent(888393, null);
        Emu.until(() -> GameCanvas.currentScreen == Viewport.get(), 200);
        assertTrue(Connection.getInstance().connected);
    }

    @Test
    @Order(6)
    void closedConnectionShowsLostConnection() throws Exception {
        if (!Connection.getInstance().connected) {
            NetworkManager.getInstance().loginWith("0912345678", "123456", "0.1.1");
            Emu.until(() -> GameCanvas.isLoggedIn(), 200);
        }
        server.stop();
        Emu.until(() -> dialog().equals("Mất kết nối với máy chủ"), 200);
        assertSame(GameCanvas.loginScreen, GameCanvas.dialog.beneath);
        assertFalse(GameCanvas.isLoggedIn());
        assertFalse(Connection.getInstance().connected);
    }

    // records what the transport hands its listener
    static class Recorder implements MessageListener {
        final Vector messages = new Vector();
        int opens, closes, errors;
        Connection keyed; // set its key when the KEY frame arrives, as MessageHandler does
        byte[] key;

        public void onMessage(Message m) {
            messages.addElement(m);
            if (m.type == NetworkManager.KEY && keyed != null) {
                keyed.key = key;
                keyed.encrypted = true;
            }
        }

        public void onOpen() {
            opens++;
        }

        public void onClose() {
            closes++;
        }

        public void onError() {
            errors++;
        }
    }

    static Message text(byte type, String s) throws Exception {
        Message m = new Message(type);
        m.writer().writeUTF(s);
        return m;
    }

    @Test
    void framesRoundTripWithAndWithoutKey() throws Exception {
        byte[] key = {7, -3, 100, 0, 55};
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        Connection out = new Connection();
        Connection.setOutStream(out, new DataOutputStream(wire));
        Connection.writeMessageTo(out, text(NetworkManager.KEY, "plain")); // before the key
        int plainEnd = wire.size();
        out.key = key;
        out.encrypted = true;
        Connection.writeMessageTo(out, text(NetworkManager.TEXT, "Sai tài khoản hoặc mật khẩu"));
        Connection.writeMessageTo(out, new Message(NetworkManager.LOGOUT)); // empty payload
        Connection.writeMessageTo(out, text(NetworkManager.TEXT, "second"));
        byte[] bytes = wire.toByteArray();
        assertEquals(NetworkManager.KEY, bytes[0]);
        assertNotEquals(NetworkManager.TEXT, bytes[plainEnd]); // keyed frames are XORed

        Connection in = new Connection();
        in.inStream = new DataInputStream(new ByteArrayInputStream(bytes));
        Recorder r = new Recorder();
        r.keyed = in;
        r.key = key;
        in.listener = r;
        new Reader(in).run(); // reads to the end of the stream
        assertEquals(4, r.messages.size());
        String[] texts = {"plain", "Sai tài khoản hoặc mật khẩu", null, "second"};
        byte[] types = {NetworkManager.KEY, NetworkManager.TEXT, NetworkManager.LOGOUT, NetworkManager.TEXT};
        for (int i = 0; i < 4; i++) {
            Message m = (Message) r.messages.elementAt(i);
            assertEquals(types[i], m.type);
            if (texts[i] == null) {
                assertEquals(0, m.getData().length);
            } else {
                assertEquals(texts[i], m.reader().readUTF());
            }
        }
        assertEquals(1, r.closes); // the end of the stream closes the connection
        assertEquals(0, r.errors);
        assertNull(in.key);
    }

    @Test
    void connectTimeoutEndsTheAttempt() {
        Connection c = new Connection();
        Recorder r = new Recorder();
        c.listener = r;
        c.connecting = true; // an attempt under way
        Connection.reconnecting = false;
        // the task sleeps 20 s and goes on when interrupted: an interrupted thread runs the timeout at once
        Thread.currentThread().interrupt();
        new ConnectTimeoutTask(new ConnectTask(c, "127.0.0.1", 1)).run();
        assertTrue(Connection.reconnecting);
        assertFalse(c.connecting);
        assertFalse(c.connected);
        assertEquals(1, r.opens); // onOpen without a connection: the handler's lost-connection path
        Connection.reconnecting = false;
    }
}
