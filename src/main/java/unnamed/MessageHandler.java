package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameCanvas;

// nhận tin từ máy chủ (luồng Reader): đổi thành trạng thái và màn hình. Loại tin: bảng ở đầu NetworkManager.
public final class MessageHandler implements MessageListener {

    // between two frames (CanvasHolder.frame holds the same lock): a frame under way cannot undo the screen a
    // message shows (the start's LoginScreen logs in from its constructor; then the frame makes it current)
    public final void onMessage(Message message) {
        synchronized (GameCanvas.canvasHolder) {
            handle(message);
        }
    }

    private void handle(Message message) {
        try {
            DataInputStream in = message.reader();
            switch (message.type) {
                case NetworkManager.KEY: {
                    // từ gói sau, mọi byte đều được mã hoá bằng khoá này
                    Connection connection = Connection.getInstance();
                    connection.key = MenuItem.readBytes(message);
                    connection.encrypted = true;
                    NetworkManager.getInstance().flush();
                    return;
                }
                case NetworkManager.PLAYER: {
                    GameState player = GameState.get();
                    player.id = in.readInt();
                    player.name = in.readUTF();
                    player.race = in.readByte();
                    player.head = in.readShort();
                    player.gold = in.readInt();
                    player.gems = in.readInt();
                    player.baseHp = in.readInt();
                    player.baseKi = in.readInt();
                    player.baseDamage = in.readInt();
                    player.potential = in.readInt();
                    player.power = in.readInt();
                    Config.mapId = in.readShort();
                    player.zone = in.readByte();
                    Config.zoneId = player.zone;
                    player.x = in.readShort();
                    player.y = in.readShort();
                    player.hp = player.maxHp = player.baseHp;
                    player.ki = player.maxKi = player.baseKi;
                    player.damage = player.baseDamage;
                    // into the game through the loading screen: its hide() enters after 30 frames
                    GameCanvas.loggedIn = true;
                    GameCanvas.closeDialog(); // the "connecting" status is over
                    LoadingScreen.resetTicks();
                    new LoadingScreen().show();
                    return;
                }
                case NetworkManager.TEXT:
                    LoadingOverlay.hide();
                    GameCanvas.showMessage(in.readUTF());
                    return;
                // side panel: state the tabs read, then the open list is re-sized (formats: NetworkManager)
                case NetworkManager.STATS: {
                    GameState p = GameState.get();
                    p.gold = in.readInt();
                    p.gems = in.readInt();
                    p.potential = in.readInt();
                    p.power = in.readInt();
                    p.baseHp = in.readInt();
                    p.baseKi = in.readInt();
                    p.baseDamage = in.readInt();
                    p.hpGain = in.readInt();
                    p.kiGain = in.readInt();
                    p.damageGain = in.readInt();
                    p.damageCost = in.readInt();
                    p.hp = in.readInt();
                    p.maxHp = in.readInt();
                    p.ki = in.readInt();
                    p.maxKi = in.readInt();
                    p.damage = in.readInt();
                    p.armor = in.readInt();
                    p.critical = in.readInt();
                    answered();
                    return;
                }
                case NetworkManager.ITEMS: {
                    GameState p = GameState.get();
                    p.equipped = ItemCatalog.readItems(in);
                    p.bag = ItemCatalog.readItems(in);
                    p.box = ItemCatalog.readItems(in);
                    panel().usedSlots = ItemCatalog.used(p.box);
                    for (int i = 0; i < p.bag.length; i++) {
                        if (p.bag[i] != null) {
                            p.bag[i].refresh();
                        }
                    }
                    answered();
                    return;
                }
                case NetworkManager.SHOP:
                    panel().tabMenuLabels[1] = ItemCatalog.readShop(in, GameState.get());
                    panel().openShop();
                    panel().show();
                    return;
                case NetworkManager.BOX:
                    panel().openBox();
                    panel().show();
                    return;
                case NetworkManager.ZONE_LIST: {
                    Viewport v = Viewport.get();
                    int n = in.readByte();
                    v.zoneIds = new int[n];
                    v.zoneStatuses = new int[n];
                    v.zonePlayers = new int[n];
                    v.zoneMaxPlayers = new int[n];
                    for (int i = 0; i < n; i++) {
                        v.zoneIds[i] = in.readByte();
                        v.zoneStatuses[i] = in.readByte();
                        v.zonePlayers[i] = in.readShort();
                        v.zoneMaxPlayers[i] = in.readShort();
                    }
                    panel().openZones();
                    panel().show();
                    return;
                }
                case NetworkManager.ZONE:
                    GameState.get().zone = Config.zoneId = in.readByte();
                    LoadingOverlay.hide();
                    return;
                case NetworkManager.SKILLS:
                    GameState.get().skillBook = SkillBook.read(in);
                    answered();
                    return;
                case NetworkManager.QUEST:
                    GameState.get().quest = Quest.read(in);
                    return;
                case NetworkManager.CONFIRM:
                    if (in.readByte() == 0) {
                        panel().showItemConfirm(in.readByte(), in.readUTF(), in.readByte(), in.readByte());
                    } else {
                        panel().showTradeConfirm(in.readByte(), in.readUTF(), in.readShort());
                    }
                    return;
                case NetworkManager.CHAT: {
                    byte kind = in.readByte();
                    GameState sender = new GameState();
                    sender.id = in.readInt();
                    sender.name = in.readUTF();
                    sender.head = in.readShort();
                    String text = in.readUTF();
                    if (kind == 0) {
                        Viewport.infoPanel.show(sender.name + ": " + text, 0);
                        return;
                    }
                    // private: into the panel's message list, as "|type|text" like the chat bubbles
                    ChatMessage chat = new ChatMessage("|5|" + text);
                    chat.sender = sender;
                    panel().addChatMessage(chat);
                    answered();
                    return;
                }
                case NetworkManager.SCROLL_TEXT:
                    new ScrollMenu().open(in.readUTF(), null, 0);
                    return;
                case NetworkManager.GUILDS:
                    Guild.onList(in);
                    return;
                case NetworkManager.GUILD_MEMBERS_OF:
                    Guild.onMembers(in);
                    return;
                case NetworkManager.GUILD_ICONS:
                    Guild.onIcons(in);
                    return;
                case NetworkManager.GUILD:
                    Guild.onState(in);
                    return;
                // game screen: the map, its characters, planes and bubbles; applied on the frame loop
                case NetworkManager.MAP:
                case NetworkManager.CHAR_ADD:
                case NetworkManager.CHAR_MOVE:
                case NetworkManager.CHAR_REMOVE:
                case NetworkManager.PLANE:
                case NetworkManager.NPC_TALK:
                case NetworkManager.INFO:
                case NetworkManager.MAP_CHAT:
                    Viewport.post(message);
                    return;
                default:
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // the side panel (made on first use; the game loop drives it while it is open)
    static GameMenuScreen panel() {
        if (GameCanvas.activePanel == null) {
            GameCanvas.activePanel = new GameMenuScreen();
        }
        return GameCanvas.activePanel;
    }

    // an answer to a panel request came: input goes on and the open lists show the new state
    private static void answered() {
        LoadingOverlay.hide();
        if (panel().isOpen) {
            panel().refresh();
        }
        if (GameCanvas.secondPanel != null) {
            GameCanvas.secondPanel.refresh();
        }
    }

    // ConnectTask after connecting; ConnectTimeoutTask after 20 s without a connection
    public final void onOpen() {
        if (!Connection.getInstance().connected) {
            lost();
        }
    }

    public final void onClose() {
        lost();
    }

    public final void onError() {
        lost();
    }

    // back to the login screen, which shows the "lost connection" dialog; the login screen is kept,
    // so its auto-login (remembered account) does not retry on every failed attempt
    private static void lost() {
        synchronized (GameCanvas.canvasHolder) { // between two frames, as onMessage
            GameCanvas.loggedIn = false;
            GameCanvas.canvasHolder.disconnected = true;
            if (GameCanvas.loginScreen == null) {
                GameCanvas.loginScreen = new LoginScreen();
            }
            (GameCanvas.currentScreen = GameCanvas.loginScreen).show();
        }
    }
}
