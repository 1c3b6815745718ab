/*
 * Drives a sliding side panel that hosts several list menus (inventory, skills, guild, system
 * options, shop, storage box, zone picker, world map, equipment and private messages), picked by
 * menuType through the open* methods. Each frame the host calls update() to turn keys and pointer
 * gestures into selection, tab and scroll changes, and tick() to animate the slide, scroll and
 * fling and to fire the deferred pendingAction. paint() then draws the header, tabs, rows and any
 * tooltip. Firing a row builds a popup of MenuItems whose ids match the cases in onEvent,
 * which mostly forwards requests to NetworkManager. Text prompts share one chatInput and come back
 * through onTextSubmitted, routed by the prompt's title.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * MenuItems created here are given this panel plus an action id, and those ids are the ones
 * onEvent dispatches on. The shared text prompt reports back through onTextSubmitted.
 */
public final class GameMenuScreen implements CommandHandler, MenuCallback {
    /**
     * Set by show() and cleared by tick() only once a side-0 panel has slid fully out. update()
     * ignores all panel input while it is false.
     */
    public boolean isOpen;
    /**
     * Panel rectangle rebuilt by setupTab. panelWidth always restarts from defaultPanelWidth, and
     * screenHeight is copied from GameCanvas at that moment.
     */
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int screenHeight;
    /**
     * Height of one list row: 24 for most lists and 30 for the skill list. Row hit-testing, scroll
     * limits and popup positions all multiply or divide by it, so it must be set before maxScroll
     * is computed.
     */
    private int rowHeight;
    /**
     * Width of one tab cell or guild button cell. Because it is static, every instance, including
     * secondPanel, shares whatever value setupTab computed last.
     */
    private static int columnWidth;
    /**
     * scrollTarget is where the list should settle and scrollPos is what gets drawn; tick() eases
     * scrollPos toward the target. scrollVelocity carries the low four bits of the easing
     * remainder from tick to tick.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollVelocity;
    private int scrollStep;
    /**
     * Largest valid scroll offset, itemCount * rowHeight - contentHeight, clamped to 0 by most
     * setup methods so short lists cannot scroll.
     */
    private int maxScroll;
    /**
     * Scroll position per tab of the current menu type. tick() writes scrollPos here every frame
     * and the setup*Tab methods read it back, so a tab reopens where it was left.
     */
    private int[] savedScrolls;
    /**
     * slideOffset is the horizontal shift paint() applies to the whole panel, and tick() eases it
     * toward slideTarget. Aiming the target at contentWidth is how the panel slides away.
     */
    private int slideTarget;
    public int slideOffset;
    /**
     * Offset of the map viewport inside the map image. update() clamps it to 0..maxMapX and
     * 0..maxMapY after every input step.
     */
    private int mapScrollX;
    private int mapScrollY;
    private int maxMapX;
    private int maxMapY;
    /**
     * Scroll of the first main tab's text, driven by held keys. update() clamps it using the line
     * count that paintQuest measured on the last paint.
     */
    private int infoScroll;
    public static Image handImage;
    private static Image mapImage;
    public GuildIconDialog guildDialog;
    private Session chatInput;
    /**
     * When its itemType is positive, the select keys call onEvent with it directly;
     * otherwise they schedule pendingAction to fire the selected row.
     */
    private MenuItem selectCommand = new MenuItem("Ch\u1ecdn", 0);
    /**
     * Which menu is showing: 0 openMain, 1 openShop, 2 openBox, 3 openZones, 4 openMap, 7
     * openEquipment, 8 openMessages. It indexes tabMenuLabels and savedTabs and picks branches in
     * update, paint and tick.
     */
    public int menuType;
    public int currentTab;
    public int tabStartX;
    /**
     * Last tab used per menu type, with -1 meaning none. setupTab restores it so reopening a menu
     * lands on the same tab.
     */
    private int[] savedTabs;
    private String[][] tabLabels;
    /**
     * Non-null once updateButtonRow has chosen a button strip. update() cycles hoverIndex with
     * left/right only while it is set.
     */
    private int[] guildButtonIndices;
    public String[][] mainTabLabels;
    private static String[] worldMenuItems;
    public static int qualityIndex;
    public String[][] menuLabels;
    /**
     * Tab labels are pairs of lines. paintTabs draws one centred line instead when the second
     * entry is empty.
     */
    private static String[][] inventoryTabs;
    private static String[][] regionTabs;
    private static String[][] mapTabs;
    public String[][][] tabMenuLabels;
    public int usedSlots;
    public int itemCount;
    private int[] itemStates;
    /**
     * Each planet has three parallel tables: place ids, and the x and y of each place on that
     * planet's map image. Entry n of the Ids, Xs and Ys arrays describes the same place, so the
     * three arrays must stay the same length and order.
     */
    private static int[] mapPlaceIds;
    private static int[] mapPlaceXs;
    private static int[] mapPlaceYs;
    private static int[] mapTwoIds;
    private static int[] mapTwoXs;
    private static int[] mapTwoYs;
    private static int[] mapThreeIds;
    private static int[] mapThreeXs;
    private static int[] mapThreeYs;
    /**
     * Planet-indexed views of the tables above, always read with Config.planet as the first index.
     */
    private static int[][] placeIds;
    private static int[][] placeXs;
    private static int[][] placeYs;
    /**
     * Item whose tooltip is showing. paint() uses its compareValue for the up/down arrow, and
     * tooltip builders for non-items null it to hide the arrow.
     */
    private PlayerState selectedItem;
    private Guild selectedGuild;
    private Contact selectedRequest;
    private GuildMember selectedMember;
    public Guild[] guilds;
    /**
     * When non-null, holds the members of another guild being viewed, and every member lookup and
     * row count prefers it over members (the player's own guild).
     */
    public Vector otherMembers;
    public Vector members;
    /**
     * Private messages, newest at index 0, capped at 20 by addChatMessage.
     */
    private Vector chatMessages;
    public MenuItem closeButton;
    public static int defaultPanelWidth;
    /**
     * Panel side chosen in setupTab: 0 enters from the left and is the only side that closes by
     * sliding out; 1 sits at the right edge. showInventoryActions also uses it to choose drop or
     * sell.
     */
    private int panelSide;
    /**
     * List viewport. Row i is drawn at contentY + i * rowHeight, and the painters translate by
     * -scrollPos to scroll it.
     */
    public int contentX;
    public int contentY;
    public int contentWidth;
    public int contentHeight;
    /**
     * Detail box painted over the list. Its icon is drawn from tooltipItemIds (head, body and leg
     * part ids) when set, else from tooltipCharacter, else from tooltipIcon.
     */
    public GameState2 tooltip;
    private int tooltipIcon;
    private int[] tooltipItemIds;
    /**
     * Selected row of the current tab, or -1 for none. Touch screens start at -1 so nothing is
     * highlighted until a tap; key devices start at 0.
     */
    public int selectedIndexInTab;
    /**
     * Focused button within the selected row's button strip (the guild buttons of row 0, or a
     * message's own buttons), or -1 for none.
     */
    private int hoverIndex;
    /**
     * True while a button strip owns the left/right keys; update() then skips tab switching.
     */
    private boolean tabsLocked;
    /**
     * The guild tab code sets exactly one of these three flags to choose what rows 2 onward list:
     * guilds, members or guild messages.
     */
    public boolean showGuildList;
    public boolean showMessages;
    public boolean showMembers;
    /**
     * Frames the pointer has been held during a list drag. More than 5 frames with no movement
     * counts as a long press.
     */
    private int dragCounter;
    private int dragStartY;
    /**
     * The last three pointer y samples, newest first. They supply the per-frame drag delta and the
     * fling speed.
     */
    private int[] dragHistory;
    private boolean dragging;
    /**
     * True when the press interrupted a running fling. Such a press only stops the fling and never
     * selects or fires a row.
     */
    private boolean dragFromSelection;
    /**
     * Countdown in ticks until tick() fires the selected row: 1 after a long press, 2 after a
     * select key or the map button, 10 after a tap.
     */
    private int pendingAction;
    /**
     * Momentum scroll in hundredths of a pixel per tick. tick() adds velocity / 100 to
     * scrollTarget and cuts velocity by 10% each tick.
     */
    private int flingVelocity;
    /**
     * Map scroll captured at the start of a map drag. dragStartSet marks it as captured until the
     * next click.
     */
    private int dragStartScrollX;
    private int dragStartScrollY;
    private boolean dragStartSet;
    /**
     * Last tap on the map in map coordinates (screen point plus map scroll). On touch screens
     * paintMap uses it to choose which place label to show.
     */
    private int mapPointerX;
    private int mapPointerY;
    private int hoverButton;
    private int hoverTab;
    private String[][] guildButtonLabels;
    private String listTitle;
    public String statusText;
    private ScrollView scrollBar;
    private int slideStep;
    private int slideVelocity;
    /**
     * Fill colours for the zone-number cell, indexed by the zone status value in paintZones.
     */
    private int[] zoneStatusColors;
    private static String[] singleMemberHint;
    private Image moneyImage;
    private Image diamondImage;
    private static Image upArrowImage;
    private static Image downArrowImage;
    private int textX;
    private int textStartY;
    private int textWidth;
    private int selectedGuildIndex;
    private int lineCount;
    private int textOffset;
    private int currentLineY;
    /**
     * Marker for the current place in content coordinates. cursorMapX and cursorMapY hold the
     * key-driven hand cursor.
     */
    private int playerMapX;
    private int playerMapY;
    private int cursorMapX;
    private int cursorMapY;
    /**
     * Set at the end of the static initializer. openMap and the map button in paintQuest do
     * nothing while it is false.
     */
    public static boolean initialized;
    /**
     * Asks tick() to start the slide-out. While it is set, update() ignores input.
     */
    private boolean pendingClose;
    private GameState tooltipCharacter;
    /**
     * Set when a zone row fires. close() then slides out instead of returning to the main menu,
     * and tick() sends changeZone once the panel is hidden.
     */
    private boolean pendingZoneChange;

    static {
        GameCanvas.loadImage("/img/chamdo0.png");
        // The hand image marks the cursor or the tapped place on the map.
        handImage = GameCanvas.loadImage("/hd/bantay.png");
        GameCanvas.loadImage("/hd/btX.png");
        worldMenuItems = new String[]{"\u0110\u1ed5i khu v\u1ef1c", "Chat th\u1ebf gi\u1edbi", "Tin nh\u1eafn",
                "Website / di\u1ec5n \u0111\u00e0n", "\u0110\u1ed5i t\u00e0i kho\u1ea3n"};
        String[] qualityNames = {"Cao", "V\u1eeba", "Th\u1ea5p"};
        qualityIndex = 0;
        inventoryTabs = new String[][]{{"R\u01b0\u01a1ng", "\u0110\u1ed3"}, {"H\u00e0nh", "Trang"}};
        regionTabs = new String[][]{{"Khu", "V\u1ef1c"}};
        mapTabs = new String[][]{{"B\u1ea3n", "\u0111\u1ed3"}};
        // Place coordinates are relative to the top-left of the map image. openMap and paintMap
        // add contentX and contentY to turn them into panel coordinates.
        mapPlaceIds = new int[]{21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46};
        mapPlaceXs = new int[]{39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125};
        mapPlaceYs = new int[]{28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20};
        mapTwoIds = new int[]{22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43};
        mapTwoXs = new int[]{55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10};
        mapTwoYs = new int[]{136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57};
        mapThreeIds = new int[]{23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44};
        mapThreeXs = new int[]{90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27};
        mapThreeYs = new int[]{10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29};
        // Row order follows the planet number, so Config.planet can index all three tables
        // directly.
        placeIds = new int[][]{mapPlaceIds, mapTwoIds, mapThreeIds};
        placeXs = new int[][]{mapPlaceXs, mapTwoXs, mapThreeXs};
        placeYs = new int[][]{mapPlaceYs, mapTwoYs, mapThreeYs};
        // setupTab starts every panel at this width. openBox also compares the screen width with
        // twice this value, 480, to decide whether a second panel fits beside the first.
        defaultPanelWidth = 240;
        // Drawn line by line by paintGuild when the player's own guild has a single member and the
        // messages view is empty.
        singleMemberHint = new String[]{"Hi\u1ec7n t\u1ea1i bang ch\u1ec9 c\u00f3", " 1 th\u00e0nh vi\u00ean l\u00e0 b\u1ea1n.",
                " Xin ch\u1edd c\u00f3 ng\u01b0\u1eddi xin v\u00e0o.", " B\u1ea1n c\u00f3 th\u1ec3 ch\u1ecdn v\u00e0o nh\u00e2n v\u1eadt",
                " kh\u00e1c \u0111\u1ec3 m\u1eddi h\u1ecd v\u00e0o bang"};
        upArrowImage = GameCanvas.loadImage("/hd/up.png");
        downArrowImage = GameCanvas.loadImage("/hd/down.png");
        // Set last, after every table and image above exists, so code gated on it never sees a
        // half-built state.
        initialized = true;
    }

    /**
     * Builds the per-instance tab label table, images and close button. tabMenuLabels[1] stays
     * null here, and setupTab reads tabMenuLabels[menuType].length, so the shop message assigns it
     * before openShop.
     */
    public GameMenuScreen() {
        String[][][] labels = new String[9][][];
        // Main tabs: quest, bag, skills, guild and system; five entries make tab 3 the guild.
        this.mainTabLabels = labels[0] = new String[][]{{"Nhi\u1ec7m", "v\u1ee5"}, {"H\u00e0nh", "trang"}, {"K\u1ef9", "n\u0103ng"}, {"Bang", "h\u1ed9i"}, {"H\u1ec7", "th\u1ed1ng"}};
        labels[2] = inventoryTabs;
        labels[3] = regionTabs;
        labels[4] = mapTabs;
        labels[7] = new String[][]{{""}};
        labels[8] = new String[][]{{""}};
        this.tabMenuLabels = labels;
        this.chatMessages = new Vector();
        this.panelSide = 0;
        this.dragHistory = new int[3];
        this.dragStartScrollY = 0;
        this.dragStartSet = false;
        // Seeded from the current press point while the map scroll is still 0.
        this.mapPointerX = GameCanvas.pressX + this.mapScrollX;
        this.mapPointerY = GameCanvas.pressY + this.mapScrollY;
        this.hoverButton = -1;
        this.hoverTab = -1;
        this.listTitle = "";
        this.statusText = "";
        this.zoneStatusColors = new int[]{43520, 14743570, 14155776};
        this.moneyImage = GameCanvas.loadImage("/hd/imgMoney.png");
        this.diamondImage = GameCanvas.loadImage("/hd/imgDiamond.png");
        this.textWidth = 140;
        this.selectedGuildIndex = -1;
        this.textOffset = 0;
        this.currentLineY = 0;
        // Must run after tabMenuLabels is assigned, because savedTabs is sized from it.
        this.clearSavedTabs();
        // The close button carries action 1003, which onEvent turns into close().
        this.closeButton = new MenuItem("", this, 1003, null);
        this.closeButton.icon = GameCanvas.loadImage("/hd/btX.png");
    }

    /**
     * Allocates one slot per menu type and marks each -1, so setupTab keeps tab 0 until a tab is
     * actually chosen.
     */
    public final void clearSavedTabs() {
        this.savedTabs = new int[this.tabMenuLabels.length];
        int n = 0;
        while (n < this.savedTabs.length) {
            this.savedTabs[n] = -1;
            ++n;
        }
    }

    /**
     * Linear search of the current planet's place table for Config.mapId. It returns that place's
     * x on the map image, or -1 when the map is not listed for this planet. Example: on planet 0
     * with mapId 24 the match is entry 4, so the result is 61.
     */
    private static int getTargetX() {
        int n = 0;
        while (n < placeIds[Config.planet].length) {
            if (Config.mapId == placeIds[Config.planet][n]) {
                return placeXs[Config.planet][n];
            }
            ++n;
        }
        return -1;
    }

    /**
     * Same search as getTargetX but returns the y. Both depend on the parallel tables staying
     * aligned; for mapId 24 on planet 0 this gives 88.
     */
    private static int getTargetY() {
        int n = 0;
        while (n < placeIds[Config.planet].length) {
            if (Config.mapId == placeIds[Config.planet][n]) {
                return placeYs[Config.planet][n];
            }
            ++n;
        }
        return -1;
    }

    /**
     * Looks up the place of the map that Viewport.questMapIds gives for the current quest step.
     * Returns -1 when there is no quest or that map is not on this planet.
     */
    private static int getPlayerTargetX() {
        if (GameState.get().quest == null) {
            return -1;
        }
        int n = 0;
        while (n < placeIds[Config.planet].length) {
            if (Viewport.questMapIds[GameState.get().quest.step] == placeIds[Config.planet][n]) {
                return placeXs[Config.planet][n];
            }
            ++n;
        }
        return -1;
    }

    /**
     * Y counterpart of getPlayerTargetX, searching the same table with the same quest map id.
     */
    private static int getPlayerTargetY() {
        if (GameState.get().quest == null) {
            return -1;
        }
        int n = 0;
        while (n < placeIds[Config.planet].length) {
            if (Viewport.questMapIds[GameState.get().quest.step] == placeIds[Config.planet][n]) {
                return placeYs[Config.planet][n];
            }
            ++n;
        }
        return -1;
    }

    /**
     * Resets geometry for side n (0 left, 1 right), recomputes the tab layout for the current
     * menuType, restores the remembered tab and drops the quest scroll bar. Callers set menuType
     * first and run the tab-specific setup afterwards, because this resets currentTab and
     * reallocates the per-tab arrays.
     */
    private void setupTab(int n) {
        this.panelWidth = defaultPanelWidth;
        this.screenHeight = GameCanvas.screenHeight;
        this.panelX = 0;
        this.panelY = 0;
        this.rowHeight = 24;
        this.panelSide = n;
        // Side 0 starts shifted left by one content width, and tick() then slides it in to 0.
        if (n == 0) {
            this.contentX = 2;
            this.contentY = 80;
            this.contentWidth = this.panelWidth - 4;
            this.contentHeight = this.screenHeight - 96;
            this.slideOffset = this.contentWidth;
            this.slideTarget = 0;
            this.panelX = 0;
        } else if (n == 1) {
            this.contentWidth = this.panelWidth - 4;
            this.contentX = GameCanvas.screenWidth - this.contentWidth;
            this.contentY = 80;
            this.contentHeight = this.screenHeight - 96;
            this.panelX = this.contentX - 2;
            this.slideOffset = -(GameCanvas.screenWidth + this.panelWidth);
            this.slideTarget = GameCanvas.screenWidth - this.panelWidth;
        }
        // Example: 240 / 5 - 1 = 47 px per tab, widened to 52 when there are fewer than five tabs
        // so a short strip fills more of the panel.
        columnWidth = this.panelWidth / 5 - 1;
        this.currentTab = 0;
        this.tabLabels = this.tabMenuLabels[this.menuType];
        if (this.tabLabels.length < 5) {
            columnWidth += 5;
        }
        // Centres the tab strip. With contentX 2, contentWidth 236 and two 52-px tabs, tabStartX =
        // 2 + 118 - 52 = 68.
        this.tabStartX = this.contentX + this.contentWidth / 2 - this.tabLabels.length * columnWidth / 2;
        this.itemStates = new int[this.tabLabels.length];
        this.savedScrolls = new int[this.tabLabels.length];
        int tab = 0;
        while (tab < this.tabLabels.length) {
            // Remembered selection per tab: -1 on touch screens (nothing highlighted) and 0
            // otherwise.
            this.itemStates[tab] = GameCanvas.touchScreen ? -1 : 0;
            ++tab;
        }
        // Restore the tab last used in this menu type, then clamp it in case this type now has
        // fewer tabs.
        if (this.savedTabs[this.menuType] != -1) {
            this.currentTab = this.savedTabs[this.menuType];
        }
        if (this.currentTab < 0) {
            this.currentTab = 0;
        }
        if (this.currentTab > this.tabLabels.length - 1) {
            this.currentTab = this.tabLabels.length - 1;
        }
        // Clearing the scroll bar makes paintQuest build a new one sized to the text it draws
        // next.
        this.scrollBar = null;
    }

    /**
     * Switches to the map view in place. It loads the current planet's map image when needed,
     * centres the viewport on the current place, and places the hand cursor and player marker.
     * Unlike the other open methods it does not call setupTab, so it keeps the panel geometry and
     * columnWidth already in effect.
     */
    private void openMap() {
        if (!GameMenuScreen.initialized) {
            return;
        }
        // Quest 2 at step 0 turns on the tutorial map hint and shows an info message.
        if (GameState.get().quest != null && GameState.get().quest.id == 2 && GameState.get().quest.step == 0) {
            Tutorial.mapHint = true;
            Viewport.infoPanel.show("H\u00e3y \u0111\u1ebfn v\u1ecb tr\u00ed ch\u1edbp nh\u00e1y tr\u00ean b\u1ea3n \u0111\u1ed3 \u0111\u1ec3 l\u00e0m nhi\u1ec7m v\u1ee5", 0);
        }
        this.menuType = 4;
        this.tabLabels = this.tabMenuLabels[this.menuType];
        this.tabStartX = this.contentX + this.contentWidth / 2 - this.tabLabels.length * columnWidth / 2;
        this.slideTarget = 0;
        this.slideOffset = 0;
        if (GameMenuScreen.initialized) {
            // Reloads the map image only when the planet changed since the last load. close() and
            // firing the map both reset loadedMapPlanet to -1, which forces a reload next time.
            if (Config.loadedMapPlanet != Config.planet) {
                // In memory mode 1 the large images are dropped and a collection requested before
                // the map loads, so both are not held at once.
                if (Graphics.memoryMode == 1) {
                    IconRenderer.bigImages = null;
                    Viewport.bigImagesReady = false;
                    System.gc();
                }
                GameMenuScreen.mapImage = GameCanvas.loadImageUncached(new StringBuffer().append("/img/map").append(Config.planet).append(".png").toString());
                Config.loadedMapPlanet = Config.planet;
            }
            // Centres the view on the current place. With place x 61 and contentWidth 236,
            // mapScrollX = 61 - 118 = -57, which update() later clamps to 0. The y expression
            // reduces to placeY - contentHeight / 2.
            this.mapScrollX = GameMenuScreen.getTargetX() - this.contentWidth / 2;
            this.mapScrollY = GameMenuScreen.getTargetY() + this.contentY - (this.contentY + this.contentHeight / 2);
            this.dragStartScrollX = this.mapScrollX;
            this.dragStartScrollY = this.mapScrollY;
            // The scrollable map area is taken as 250 by 220. When the viewport is larger than
            // that, the maximum is clamped to 0 and the map cannot scroll on that axis.
            this.maxMapX = 250 - this.contentWidth;
            this.maxMapY = 220 - this.contentHeight;
            if (this.maxMapX < 0) {
                this.maxMapX = 0;
            }
            if (this.maxMapY < 0) {
                this.maxMapY = 0;
            }
            // Starts the hand cursor on the current place, 5 px below its point. When the place is
            // not found, the cursor keeps its previous position.
            int n = 0;
            while (n < placeIds[Config.planet].length) {
                if (Config.mapId == placeIds[Config.planet][n]) {
                    this.cursorMapX = placeXs[Config.planet][n] + this.contentX;
                    this.cursorMapY = placeYs[Config.planet][n] + this.contentY + 5;
                    break;
                }
                ++n;
            }
            // Player marker in panel coordinates. When the map is not on this planet this becomes
            // -1 plus the content origin.
            this.playerMapX = GameMenuScreen.getTargetX() + this.contentX;
            this.playerMapY = GameMenuScreen.getTargetY() + this.contentY;
            GameMenuScreen.getPlayerTargetX();
            GameMenuScreen.getPlayerTargetY();
        }
    }

    /**
     * Shows the inventory list on side 1. That side makes showInventoryActions offer selling
     * instead of dropping.
     */
    public final void openEquipment() {
        this.menuType = 7;
        this.setupTab(1);
        this.setupInventoryTab();
        this.currentTab = 0;
    }

    /**
     * Inserts the newest message at index 0. Once there are more than 20, the oldest, at the end,
     * is removed. Open lists are not resized here; itemCount changes only on the next
     * refreshMessages.
     */
    public final void addChatMessage(ChatMessage chatMessage) {
        this.chatMessages.insertElementAt(chatMessage, 0);
        if (this.chatMessages.size() > 20) {
            this.chatMessages.removeElementAt(this.chatMessages.size() - 1);
        }
    }

    /**
     * rowHeight is set before refreshMessages because maxScroll is computed from it.
     */
    private void openMessages() {
        this.menuType = 8;
        this.setupTab(0);
        this.rowHeight = 24;
        this.refreshMessages();
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
        this.currentTab = 0;
    }

    /**
     * The shop opens at tab 0, whatever tab setupTab restored, and setupShopTab sizes the list for
     * it.
     */
    public final void openShop() {
        this.menuType = 1;
        this.setupTab(0);
        this.currentTab = 0;
        this.setupShopTab();
    }

    /**
     * Sets up whichever tab setupTab restored: tab 0 lists the box contents and tab 1 the player's
     * inventory. On screens wider than 480 px a second panel showing the equipment list opens as
     * well.
     */
    public final void openBox() {
        this.menuType = 2;
        this.setupTab(0);
        if (this.currentTab == 0) {
            this.setupBoxTab();
        }
        if (this.currentTab == 1) {
            this.setupInventoryTab();
        }
        if (GameCanvas.screenWidth > 2 * defaultPanelWidth) {
            GameCanvas.secondPanel = new GameMenuScreen();
            GameCanvas.secondPanel.tabMenuLabels[7] = new String[][]{{""}};
            GameCanvas.secondPanel.openEquipment();
            GameCanvas.secondPanel.show();
        }
    }

    /**
     * Tab 0 needs no list setup. Tabs 1 to 4 load the inventory, the skills, then the guild or the
     * system list. Four entries in mainTabLabels means tab 3 is the system list; five means tab 3
     * is the guild and tab 4 the system list.
     */
    public final void openMain() {
        this.menuType = 0;
        this.setupTab(0);
        if (this.currentTab == 1) {
            this.setupInventoryTab();
        }
        if (this.currentTab == 2) {
            this.setupSkillTab();
        }
        if (this.currentTab == 3) {
            if (this.mainTabLabels.length == 4) {
                this.setupSystemTab();
            } else {
                this.openGuildTab();
            }
        }
        if (this.currentTab == 4) {
            this.setupSystemTab();
        }
    }

    /**
     * Zones appear without a slide, because offset and target are both forced to 0 after setupTab.
     */
    public final void openZones() {
        this.menuType = 3;
        this.setupTab(0);
        this.setupZoneTab();
        this.slideTarget = 0;
        this.slideOffset = 0;
    }

    /**
     * Builds the markup for an item's detail box: race restriction, name, non-empty option texts,
     * expiry, power requirement and description. Each line starts with pipe-separated fields read
     * by the tooltip renderer. The item's template comes from the argument, but expiry and power
     * come from selectedItem, so callers set selectedItem to the same item first.
     */
    private void showItemTooltip(PlayerState item) {
        String string = "";
        // A race line appears only when the item's race differs from the player's; race values
        // other than 0, 1 and 2 add nothing.
        if (item.config.race != GameState.get().race) {
            if (item.config.race == 0) {
                string = new StringBuffer().append(string).append("\n|7|1|Ch\u1ec9 d\u00e0nh cho ng\u01b0\u1eddi Tr\u00e1i \u0110\u1ea5t\n").toString();
            } else if (item.config.race == 1) {
                string = new StringBuffer().append(string).append("\n|7|1|Ch\u1ec9 d\u00e0nh cho ng\u01b0\u1eddi Nam\u1ebfc\n").toString();
            } else if (item.config.race == 2) {
                string = new StringBuffer().append(string).append("\n|7|1|Ch\u1ec9 d\u00e0nh cho ng\u01b0\u1eddi Sayda\n").toString();
            }
        }
        string = new StringBuffer().append(string).append("|0|1|").append(item.config.name).toString();
        if (item.slots != null) {
            int n = 0;
            while (n < item.slots.length) {
                String optionText;
                // Options with empty text are skipped, so they leave no blank line.
                if (!(optionText = item.slots[n].getText()).equals("")) {
                    string = new StringBuffer().append(string).append("\n|1|1|").append(optionText).toString();
                }
                ++n;
            }
        }
        if (this.selectedItem.startTime > 0L) {
            StringBuffer buffer = new StringBuffer().append(string).append("\n|5|1|H\u1ea1n d\u00f9ng: ");
            PlayerState current = this.selectedItem;
            String expiryText;
            if (current.startTime <= 0L) {
                expiryText = "v\u0129nh vi\u1ec5n";
            } else {
                // Expiry is read as milliseconds since the epoch and shown in a fixed GMT+7
                // calendar. The text is day/month/year followed by the hour and an 'h'; minutes
                // are dropped, and MONTH is zero-based, hence the +1.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
                calendar.setTime(new Date(current.startTime));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                expiryText = new StringBuffer().append(day).append("/").append(month).append("/").append(year).append(" ")
                        .append(hour).append("h").toString();
            }
            string = buffer.append(expiryText).toString();
        }
        // When the required power exceeds the player's, both the required and the player's power
        // are listed; otherwise only the requirement. Items needing at most 1 get an empty line
        // instead.
        if (this.selectedItem.config.powerRequired > 1) {
            String requirement = new StringBuffer().append("S\u1ee9c m\u1ea1nh y\u00eau c\u1ea7u: ").append(this.selectedItem.config.powerRequired).toString();
            if (this.selectedItem.config.powerRequired > GameState.get().power) {
                string = new StringBuffer().append(string).append("\n|3|1|").append(requirement).toString();
                string = new StringBuffer().append(string).append("\n|3|1|S\u1ee9c m\u1ea1nh c\u1ee7a b\u1ea1n: ").append(GameState.get().power).toString();
            } else {
                string = new StringBuffer().append(string).append("\n|6|1|").append(requirement).toString();
            }
        } else {
            string = new StringBuffer().append(string).append("\n|6|1|").toString();
        }
        // compareValue (see getItemValue) decides which arrow paint() draws beside the tooltip
        // icon.
        this.selectedItem.rank = this.getItemValue(this.selectedItem);
        string = new StringBuffer().append(string).append("\n--").toString();
        string = new StringBuffer().append(string).append("\n|6|").append(item.config.description).toString();
        // A new box every time. tooltipItemIds and tooltipCharacter are cleared so paint() falls
        // through to drawing tooltipIcon.
        this.tooltip = new GameState2();
        this.setTooltipText(this.tooltip, string);
        this.tooltipIcon = item.config.iconId;
        this.tooltipItemIds = null;
        this.tooltipCharacter = null;
    }

    /**
     * Wraps the markup to 150 px and sizes the box so it sits directly above the popup menu.
     * Example: five wrapped lines give height 15 - 7 + 60 + 10 = 78, so y is the popup's top minus
     * 78. Callers therefore show the popup first so its top is current.
     */
    private void setTooltipText(GameState2 box, String string) {
        box.width = 160;
        box.x = 3 + this.panelX;
        box.lines = Font.redFont.splitLines(string, box.width - 10);
        box.color = 10000000;
        box.title = null;
        box.padding = 7;
        box.height = 15 - box.padding + box.lines.length * 12 + 10;
        box.y = GameCanvas.listPicker.menuY - box.height;
        box.offset = 10;
    }

    /**
     * Tooltip for a guild message: sender name and role, then the sender's guild points and
     * donation counts plus head/body/leg ids if the sender is in members, then the message lines.
     * Type 1 adds a final received/requested line that setReceivedProgress later overwrites. If
     * the sender is not found, tooltipItemIds keeps whatever value it had before.
     */
    private void showRequestTooltip(Contact contact) {
        this.tooltip = new GameState2();
        String string = new StringBuffer().append("|0|").append(contact.name).toString();
        string = new StringBuffer().append(string).append("\n|1|").append(GuildMember.getRoleName(contact.rank)).toString();
        int n = 0;
        while (n < this.members.size()) {
            GuildMember guildMember = (GuildMember) this.members.elementAt(n);
            if (contact.senderId == guildMember.guildId) {
                string = new StringBuffer().append(string).append("\n|4|\u0110i\u1ec3m bang: ").append(guildMember.points).toString();
                string = new StringBuffer().append(string).append("\n|5|Cho \u0111\u1eadu: ").append(guildMember.donated).append(" l\u1ea7n").toString();
                string = new StringBuffer().append(string).append("\n|5|Nh\u1eadn \u0111\u1eadu: ").append(guildMember.received).append(" l\u1ea7n").toString();
                this.tooltipItemIds = new int[]{guildMember.head, guildMember.body, guildMember.leg};
                break;
            }
            ++n;
        }
        string = new StringBuffer().append(string).append("\n--").toString();
        int line = 0;
        while (line < contact.lines.length) {
            string = new StringBuffer().append(string).append("\n").append(contact.lines[line]).toString();
            ++line;
        }
        if (contact.type == 1) {
            string = new StringBuffer().append(string).append("\n|6|\u0110\u00e3 nh\u1eadn ").append(contact.count).append("/").append(contact.max).toString();
        }
        this.setTooltipText(this.tooltip, string);
        this.tooltipCharacter = null;
    }

    /**
     * Roles 0, 1 and 2 each get their own colour prefix on the role line; any other role keeps the
     * default prefix. The head, body and leg ids make paint() draw the member's figure instead of
     * an icon.
     */
    private void showMemberTooltip(GuildMember member) {
        String string = new StringBuffer().append("|0|1|").append(member.name).toString();
        String colorTag = "\n|2|1|";
        if (member.role == 0) {
            colorTag = "\n|7|1|";
        }
        if (member.role == 1) {
            colorTag = "\n|1|1|";
        }
        if (member.role == 2) {
            colorTag = "\n|0|1|";
        }
        string = new StringBuffer().append(string).append(colorTag).append(GuildMember.getRoleName(member.role)).toString();
        string = new StringBuffer().append(string).append("\n|2|1|S\u1ee9c m\u1ea1nh: ").append(member.power).toString();
        string = new StringBuffer().append(string).append("\n--").toString();
        string = new StringBuffer().append(string).append("\n|5|Cho \u0111\u1eadu: ").append(member.donated).append(" l\u1ea7n").toString();
        string = new StringBuffer().append(string).append("\n|5|Nh\u1eadn \u0111\u1eadu: ").append(member.received).append(" l\u1ea7n").toString();
        string = new StringBuffer().append(string).append("\n|4|\u0110i\u1ec3m bang: ").append(member.points).toString();
        string = new StringBuffer().append(string).append("\n|6|Ng\u00e0y gia nh\u1eadp: ").append(MenuItem.formatDate(member.joinTime)).toString();
        this.tooltip = new GameState2();
        this.setTooltipText(this.tooltip, string);
        this.tooltipItemIds = new int[]{member.head, member.body, member.leg};
        this.selectedItem = null;
        this.tooltipCharacter = null;
    }

    /**
     * The slogan is wrapped to contentWidth - 60 and each piece gets its own line. The tooltip
     * icon is the first frame of the guild's icon entry, looked up with the id narrowed to a byte.
     */
    private void showGuildTooltip(Guild guild) {
        String string = new StringBuffer().append("|0|").append(guild.name).toString();
        String[] stringArray = Font.priceFont.splitLines(guild.slogan, this.contentWidth - 60);
        int n = 0;
        while (n < stringArray.length) {
            string = new StringBuffer().append(string).append("\n|2|").append(stringArray[n]).toString();
            ++n;
        }
        string = new StringBuffer().append(string).append("\n--").toString();
        string = new StringBuffer().append(string).append("\n|7|Bang ch\u1ee7: ").append(guild.leaderName).toString();
        string = new StringBuffer().append(string).append("\n|1|\u0110i\u1ec3m s\u1ee9c m\u1ea1nh: ").append(guild.points).toString();
        string = new StringBuffer().append(string).append("\n|4|Th\u00e0nh vi\u00ean: ").append(guild.memberCount).append("/").append(guild.maxMembers).toString();
        string = new StringBuffer().append(string).append("\n|4|C\u1ea5p: ").append(0).toString();
        string = new StringBuffer().append(string).append("\n|4|Ng\u00e0y th\u00e0nh l\u1eadp: ").append(MenuItem.formatDate(guild.createdAt)).toString();
        this.tooltip = new GameState2();
        this.setTooltipText(this.tooltip, string);
        this.tooltipIcon = GuildIconEntry.get((byte) guild.iconId).icon[0];
        this.selectedItem = null;
    }

    /**
     * For a learned skill this shows level, current effect, KI cost and speed, then either the
     * max-level note or the next level's cost and effect. For an unlearned skill it shows the
     * first level's figures. Each '#' in effectFormat becomes the level's effect value, and
     * nextLevel may be null only when the skill is at maxLevel.
     */
    private void showSkillTooltip(SkillInfo skillInfo, SkillLevel skillLevel, SkillLevel nextLevel) {
        String string = new StringBuffer().append("|0|").append(skillInfo.name).toString();
        int n = 0;
        while (n < skillInfo.description.length) {
            string = new StringBuffer().append(string).append("\n|4|").append(skillInfo.description[n]).toString();
            ++n;
        }
        string = new StringBuffer().append(string).append("\n--").toString();
        if (skillLevel != null) {
            string = new StringBuffer().append(string).append("\n|2|C\u1ea5p \u0111\u1ed9: ").append(skillLevel.level).toString();
            string = new StringBuffer().append(string).append("\n|5|").append(MenuItem.replace(skillInfo.effectFormat, "#", new StringBuffer().append(skillLevel.effectValue).toString())).toString();
            string = new StringBuffer().append(string).append("\n|5|KI ti\u00eau hao: ").append(skillLevel.manaCost).append(skillInfo.manaType == 1 ? "%" : "").toString();
            string = new StringBuffer().append(string).append("\n|5|T\u1ed1c \u0111\u1ed9: ").append(skillLevel.cooldown).append("miligi\u00e2y").toString();
            string = new StringBuffer().append(string).append("\n--").toString();
            if (skillLevel.level == skillInfo.maxLevel) {
                string = new StringBuffer().append(string).append("\n|0|\u0110\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a").toString();
            } else {
                string = new StringBuffer().append(string).append("\n|1|C\u1ea5p k\u1ebf c\u1ea7n ").append(nextLevel.potentialCost).append(" ti\u1ec1m n\u0103ng").toString();
                string = new StringBuffer().append(string).append("\n|4|").append(MenuItem.replace(skillInfo.effectFormat, "#", new StringBuffer().append(nextLevel.effectValue).toString())).toString();
            }
        } else {
            string = new StringBuffer().append(string).append("\n|2|Ch\u01b0a h\u1ecdc").toString();
            string = new StringBuffer().append(string).append("\n|1|\u0110\u1ec3 h\u1ecdc c\u1ea7n ").append(nextLevel.potentialCost).append(" ti\u1ec1m n\u0103ng").toString();
            string = new StringBuffer().append(string).append("\n|4|").append(MenuItem.replace(skillInfo.effectFormat, "#", new StringBuffer().append(nextLevel.effectValue).toString())).toString();
            string = new StringBuffer().append(string).append("\n|4|KI ti\u00eau hao: ").append(nextLevel.manaCost).append(skillInfo.manaType == 1 ? "%" : "").toString();
            string = new StringBuffer().append(string).append("\n|4|T\u1ed1c \u0111\u1ed9: ").append(nextLevel.cooldown).append("miligi\u00e2y").toString();
        }
        this.selectedItem = null;
        this.tooltipItemIds = null;
        this.tooltipCharacter = null;
        this.tooltip = new GameState2();
        this.setTooltipText(this.tooltip, string);
        this.tooltipIcon = 0;
    }

    /**
     * Makes the panel take input. The close button sits at (156, 3) on touch screens and 19 px in
     * from the bottom-right corner otherwise. Also clears GameState2.current and hides the loading
     * overlay.
     */
    public final void show() {
        if (GameCanvas.touchScreen) {
            this.closeButton.x = 156;
            this.closeButton.y = 3;
        } else {
            this.closeButton.x = GameCanvas.screenWidth - 19;
            this.closeButton.y = GameCanvas.screenHeight - 19;
        }
        GameState2.current = null;
        LoadingOverlay.hide();
        this.isOpen = true;
        this.pendingClose = false;
    }

    /**
     * Per-frame input handler. Modal layers come first: the loading overlay blocks everything,
     * then the chat prompt, then the guild icon dialog, and each consumes all key and pointer
     * state. After that it handles closing, select, tap-outside, tab switching and the per-menu
     * list or map input, clearing input at the end unless a branch already returned.
     */
    public final void update() {
        if (LoadingOverlay.visible) {
            return;
        }
        if (this.chatInput != null && this.chatInput.visible) {
            // Keys 12, 13 and 5, or taps on the matching commands, fire the prompt's left, right
            // and centre commands. Typed characters go to the prompt and are then consumed.
            if (this.chatInput.leftCommand != null && (GameCanvas.keyPressed[12] || CommandBarScreen.isButtonPressed(this.chatInput.leftCommand)) && this.chatInput.leftCommand != null) {
                this.chatInput.leftCommand.activate();
            }
            if (this.chatInput.rightCommand != null && (GameCanvas.keyPressed[13] || CommandBarScreen.isButtonPressed(this.chatInput.rightCommand)) && this.chatInput.rightCommand != null) {
                this.chatInput.rightCommand.activate();
            }
            if (this.chatInput.centerCommand != null && (GameCanvas.keyPressed[5] || CommandBarScreen.isButtonPressed(this.chatInput.centerCommand)) && this.chatInput.centerCommand != null) {
                this.chatInput.centerCommand.activate();
            }
            if (this.chatInput.visible && GameCanvas.typedKey != 0) {
                this.chatInput.onKey(GameCanvas.typedKey);
                GameCanvas.typedKey = 0;
            }
            GameCanvas.clearKeys();
            GameCanvas.clearPointer();
            return;
        }
        if (this.guildDialog != null && this.guildDialog.active) {
            GuildIconDialog guildIconDialog = this.guildDialog;
            if (guildIconDialog.chooseButton != null && (GameCanvas.keyPressed[12] || CommandBarScreen.isButtonPressed(guildIconDialog.chooseButton))) {
                guildIconDialog.chooseButton.activate();
            }
            if (guildIconDialog.closeButton != null && (GameCanvas.keyPressed[13] || CommandBarScreen.isButtonPressed(guildIconDialog.closeButton))) {
                guildIconDialog.closeButton.activate();
            }
            // While the dialog is not locked, keys 2 and 8 move the icon cursor with wrap-around
            // and scroll the list to it; on touch screens the list's own selection drives the
            // cursor, so the keys move that too. Example: with 10 icons, stepping back from 0 lands on 9.
            if (!guildIconDialog.compact) {
                if (GuildIconDialog.scroll == null) {
                    return;
                }
                if (GameCanvas.touchScreen) {
                    GuildIconDialog.scroll.handlePointer();
                    guildIconDialog.hoverIndex = GuildIconDialog.scroll.selected;
                }
                if (GameCanvas.keyPressed[2]) {
                    GameCanvas.keyPressed[2] = false;
                    --guildIconDialog.hoverIndex;
                    if (guildIconDialog.hoverIndex < 0) {
                        guildIconDialog.hoverIndex = guildIconDialog.itemCount - 1;
                    }
                    GuildIconDialog.scroll.scrollTo(guildIconDialog.hoverIndex * GuildIconDialog.scroll.itemSize);
                    GuildIconDialog.scroll.selected = guildIconDialog.hoverIndex;
                }
                if (GameCanvas.keyPressed[8]) {
                    GameCanvas.keyPressed[8] = false;
                    ++guildIconDialog.hoverIndex;
                    if (guildIconDialog.hoverIndex > guildIconDialog.itemCount - 1) {
                        guildIconDialog.hoverIndex = 0;
                    }
                    GuildIconDialog.scroll.scrollTo(guildIconDialog.hoverIndex * GuildIconDialog.scroll.itemSize);
                    GuildIconDialog.scroll.selected = guildIconDialog.hoverIndex;
                }
                if (guildIconDialog.hoverIndex != -1) {
                    guildIconDialog.selectedIndex = guildIconDialog.hoverIndex;
                    GameState.get().selectedIcon = ((GuildIconEntry) GuildIconEntry.entries.elementAt(guildIconDialog.selectedIndex)).id;
                }
            }
            GameCanvas.clearKeys();
            GameCanvas.clearPointer();
            return;
        }
        // Input is ignored while a slide-out is pending and after the panel has closed.
        if (this.pendingClose) {
            return;
        }
        if (!this.isOpen) {
            return;
        }
        // The close button is checked before anything else, so pressing it is not also treated as
        // a list tap.
        if (this.closeButton.updateHover()) {
            this.closeButton.activate();
            return;
        }
        // Key 13 closes the panel. On the map it instead returns to the main menu without sliding,
        // and processing continues.
        if (GameCanvas.keyPressed[13]) {
            if (this.menuType != 4) {
                GameCanvas.keyPressed[13] = false; // used up: not again after the slide (by the screen or other panel)
                this.close();
                return;
            }
            this.openMain();
            this.slideTarget = 0;
            this.slideOffset = 0;
        }
        // Select keys run selectCommand directly when it has an action, or fire the current row
        // two ticks later.
        if (GameCanvas.keyPressed[12] || GameCanvas.keyPressed[5]) {
            if (this.selectCommand.itemType > 0) {
                this.onEvent(this.selectCommand.itemType, this.selectCommand.data);
            } else {
                this.pendingAction = 2;
            }
        }
        // A tap outside the panel closes it, but only for the active panel, only while no second
        // panel is open, and not during a drag.
        if (this.equals(GameCanvas.activePanel) && GameCanvas.secondPanel == null && GameCanvas.pointerClicked && !GameCanvas.isPointerIn(this.panelX, 0, this.panelWidth, this.screenHeight) && !this.dragging) {
            this.close();
            return;
        }
        // Tab switching is skipped while a button strip owns left/right, while the quest scroll
        // bar is being dragged, and during a list drag.
        if (!this.tabsLocked && (this.scrollBar == null || !this.scrollBar.scrolling) && !this.dragging) {
            int previousTab = this.currentTab;
            // Keys 6 and 4 step through the tabs with wrap-around. The tab's remembered row comes
            // from itemStates, and the new tab is stored in savedTabs.
            if (GameCanvas.keyPressed[6]) {
                ++this.currentTab;
                if (this.currentTab >= this.tabLabels.length) {
                    this.currentTab = 0;
                }
                this.selectedIndexInTab = this.itemStates[this.currentTab];
                this.savedTabs[this.menuType] = this.currentTab;
            }
            if (GameCanvas.keyPressed[4]) {
                --this.currentTab;
                if (this.currentTab < 0) {
                    this.currentTab = this.tabLabels.length - 1;
                }
                this.selectedIndexInTab = this.itemStates[this.currentTab];
                this.savedTabs[this.menuType] = this.currentTab;
            }
            this.hoverTab = -1;
            int n = 0;
            while (n < this.tabLabels.length) {
                // Tab hit boxes are columnWidth - 1 wide and 25 high at y 52, matching what
                // paintTabs draws.
                if (GameCanvas.isPointerIn(this.tabStartX + n * columnWidth, 52, columnWidth - 1, 25)) {
                    this.hoverTab = n;
                    if (GameCanvas.pointerClicked) {
                        this.currentTab = n;
                        this.savedTabs[this.menuType] = n;
                        GameCanvas.pointerClicked = false;
                        this.selectedIndexInTab = this.itemStates[this.currentTab];
                        // Tapping the tab that is already open, with no fling running, scrolls
                        // back to the top and clears the selection.
                        if (previousTab == this.currentTab && this.flingVelocity == 0) {
                            this.scrollTarget = 0;
                            this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
                        }
                        break;
                    }
                }
                ++n;
            }
            // The list is rebuilt only when the tab actually changed, using the same tab-to-setup
            // mapping as openMain. For example, main tab 3 loads the guild when mainTabLabels has
            // more than four entries.
            if (previousTab != this.currentTab) {
                switch (this.menuType) {
                    case 0: {
                        if (this.currentTab == 0) {
                            this.infoScroll = 0;
                        }
                        if (this.currentTab == 1) {
                            this.setupInventoryTab();
                        }
                        if (this.currentTab == 2) {
                            this.setupSkillTab();
                        }
                        if (this.currentTab == 3) {
                            if (this.mainTabLabels.length > 4) {
                                this.openGuildTab();
                            } else {
                                this.setupSystemTab();
                            }
                        }
                        if (this.currentTab == 4) {
                            this.setupSystemTab();
                        }
                        break;
                    }
                    case 1: {
                        this.setupShopTab();
                        break;
                    }
                    case 2: {
                        if (this.currentTab == 0) {
                            this.setupBoxTab();
                        }
                        if (this.currentTab == 1) {
                            this.setupInventoryTab();
                        }
                        break;
                    }
                    case 3: {
                        this.setupZoneTab();
                        break;
                    }
                    default:
                        break;
                }
                // Restores the tab's remembered row afterwards, because the setup methods reset
                // selectedIndexInTab.
                this.selectedIndexInTab = this.itemStates[this.currentTab];
            }
        }
        switch (this.menuType) {
            case 0: {
                // Tab 0 is a text page. Held keys 2 and 8 scroll it 5 px per frame, clamped to the
                // text height. Example: 20 lines with contentHeight 224 allow at most 240 - 164 =
                // 76.
                if (this.currentTab == 0) {
                    if (GameCanvas.keyHeld[2]) {
                        this.infoScroll -= 5;
                    }
                    if (GameCanvas.keyHeld[8]) {
                        this.infoScroll += 5;
                    }
                    if (this.infoScroll < 0) {
                        this.infoScroll = 0;
                    }
                    int maxInfoScroll;
                    if ((maxInfoScroll = this.lineCount * 12 - (this.contentHeight - 60)) < 0) {
                        maxInfoScroll = 0;
                    }
                    if (this.infoScroll > maxInfoScroll) {
                        this.infoScroll = maxInfoScroll;
                    }
                    if (GameCanvas.touchScreen && this.scrollBar != null) {
                        this.scrollBar.handlePointer();
                    }
                    // Hit box of the map button that paintQuest draws: 70 by 30, centred
                    // horizontally, with its top buttonOffset + 15 above the content bottom. A tap
                    // fires two ticks later, and tick() maps tab 0 to openMap.
                    int buttonX = this.contentX + this.contentWidth / 2 - 35;
                    int buttonOffset = GameCanvas.screenHeight > 300 ? 20 : 15;
                    int buttonY = this.contentY + this.contentHeight - buttonOffset - 15;
                    int pointerX = GameCanvas.pointerX;
                    int pointerY = GameCanvas.pointerY;
                    this.hoverButton = -1;
                    if (pointerX >= buttonX && pointerX <= buttonX + 70 && pointerY >= buttonY && pointerY <= buttonY + 30 && (this.scrollBar == null || !this.scrollBar.scrolling)) {
                        this.hoverButton = 1;
                        if (GameCanvas.pointerClicked) {
                            this.pendingAction = 2;
                            GameCanvas.cancelPointer();
                        }
                    }
                    // This path returns after clearing only the pointer, so clearKeys is not
                    // called for tab 0.
                    GameCanvas.clearPointer();
                    return;
                }
                if (this.currentTab == 1) {
                    this.handleListInput();
                }
                if (this.currentTab == 2) {
                    this.handleListInput();
                }
                // In the five-tab guild layout, left and right move hoverIndex across the button
                // strip: the guild buttons in row 0, or a selected message's own buttons. Both
                // wrap at either end.
                if (this.currentTab == 3) {
                    if (this.mainTabLabels.length == 4) {
                        this.handleSystemInput();
                    } else {
                        this.handleListInput();
                        if (this.guildButtonIndices != null) {
                            if (GameCanvas.keyPressed[4]) {
                                this.selectedRequest = this.getSelectedContact();
                                --this.hoverIndex;
                                if (this.selectedIndexInTab == 0 && this.hoverIndex < 0) {
                                    this.hoverIndex = this.guildButtonIndices.length - 1;
                                }
                                if (this.selectedIndexInTab > 1 && this.showMessages && this.selectedRequest.notes != null && this.hoverIndex < 0) {
                                    this.hoverIndex = this.selectedRequest.notes.length - 1;
                                }
                            } else if (GameCanvas.keyPressed[6]) {
                                this.selectedRequest = this.getSelectedContact();
                                ++this.hoverIndex;
                                if (this.selectedIndexInTab == 0 && this.hoverIndex > this.guildButtonIndices.length - 1) {
                                    this.hoverIndex = 0;
                                }
                                if (this.selectedIndexInTab > 1 && this.showMessages && this.selectedRequest.notes != null && this.hoverIndex > this.selectedRequest.notes.length - 1) {
                                    this.hoverIndex = 0;
                                }
                            }
                        }
                    }
                }
                if (this.currentTab == 4) {
                    this.handleSystemInput();
                }
                break;
            }
            case 1: {
                this.handleListInput();
                break;
            }
            case 2: {
                this.handleListInput();
                break;
            }
            case 3: {
                this.handleListInput();
                break;
            }
            // Map input. Held keys move the hand cursor 5 px per frame and re-centre the viewport
            // on it. The cursor is kept between contentY and contentY + 200 vertically and between
            // 16 and 250 horizontally.
            case 4: {
                if (GameCanvas.keyHeld[2]) {
                    this.cursorMapY -= 5;
                    this.mapScrollY = this.cursorMapY - (this.contentY + this.contentHeight / 2);
                    if (this.cursorMapY < this.contentY) {
                        this.cursorMapY = this.contentY;
                    }
                }
                if (GameCanvas.keyHeld[8]) {
                    this.cursorMapY += 5;
                    this.mapScrollY = this.cursorMapY - (this.contentY + this.contentHeight / 2);
                    if (this.cursorMapY > this.contentY + 200) {
                        this.cursorMapY = this.contentY + 200;
                    }
                }
                if (GameCanvas.keyHeld[4]) {
                    this.cursorMapX -= 5;
                    this.mapScrollX = this.cursorMapX - this.contentWidth / 2;
                    if (this.cursorMapX < 16) {
                        this.cursorMapX = 16;
                    }
                }
                if (GameCanvas.keyHeld[6]) {
                    this.cursorMapX += 5;
                    this.mapScrollX = this.cursorMapX - this.contentWidth / 2;
                    if (this.cursorMapX > 250) {
                        this.cursorMapX = 250;
                    }
                }
                // On the first drag frame the current scroll is recorded. Later frames set the
                // scroll to that start plus the pointer's travel since the press, so the map
                // follows the finger.
                if (GameCanvas.pointerDown) {
                    this.dragging = true;
                    if (!this.dragStartSet) {
                        this.dragStartScrollX = this.mapScrollX;
                        this.dragStartScrollY = this.mapScrollY;
                        this.dragStartSet = true;
                    }
                    this.mapScrollX = this.dragStartScrollX + (GameCanvas.pressX - GameCanvas.pointerX);
                    this.mapScrollY = this.dragStartScrollY + (GameCanvas.pressY - GameCanvas.pointerY);
                }
                // A click ends the drag and records the tap point in map coordinates for
                // paintMap's place label.
                if (GameCanvas.pointerClicked) {
                    this.dragStartSet = false;
                    GameCanvas.pressX = GameCanvas.pointerX;
                    GameCanvas.pressY = GameCanvas.pointerY;
                    this.mapPointerX = GameCanvas.pressX + this.mapScrollX;
                    this.mapPointerY = GameCanvas.pressY + this.mapScrollY;
                }
                if (GameCanvas.pointerUp) {
                    this.dragging = false;
                }
                // Final clamp after both key and drag input.
                if (this.mapScrollX < 0) {
                    this.mapScrollX = 0;
                }
                if (this.mapScrollX > this.maxMapX) {
                    this.mapScrollX = this.maxMapX;
                }
                if (this.mapScrollY < 0) {
                    this.mapScrollY = 0;
                }
                if (this.mapScrollY > this.maxMapY) {
                    this.mapScrollY = this.maxMapY;
                }
                GameCanvas.clearPointer();
                return;
            }
            case 7: {
                this.handleListInput();
                break;
            }
            case 8: {
                this.handleListInput();
                break;
            }
            default:
                break;
        }
        GameCanvas.clearKeys();
        GameCanvas.clearPointer();
    }

    /**
     * The system list uses the shared list handling unchanged.
     */
    private void handleSystemInput() {
        this.handleListInput();
    }

    // Decides whether the selected guild row has a row of buttons that takes left/right input.
    private void updateButtonRow() {
        // Cleared first so every list move starts with the tabs unlocked; only the guild layout
        // below can lock them.
        this.tabsLocked = false;
        if (this.menuType == 0 && this.mainTabLabels.length == 5 && this.currentTab == 3) {
            this.tabsLocked = false;
            // Row 0 is the guild button strip: one index per button label, and left/right now
            // belong to it.
            if (this.selectedIndexInTab == 0) {
                this.guildButtonIndices = new int[this.guildButtonLabels.length];
                int n = 0;
                while (n < this.guildButtonIndices.length) {
                    this.guildButtonIndices[n] = n;
                    ++n;
                }
                this.tabsLocked = true;
                return;
            }
            // Row 1 (the list title) gets no strip. While the guild list is showing, nothing more
            // changes and tabs stay unlocked. In the other views any entry row gets a one-button
            // strip.
            if (this.selectedIndexInTab != 1) {
                if (this.showGuildList) {
                    return;
                }
                if (this.selectedIndexInTab > 0) {
                    this.guildButtonIndices = new int[1];
                    int n = 0;
                    while (n < this.guildButtonIndices.length) {
                        this.guildButtonIndices[n] = n;
                        ++n;
                    }
                    this.tabsLocked = true;
                }
            }
        }
    }

    /**
     * Converts the pointer x into hoverIndex within the selected row's buttons, in the five-tab
     * guild view only. Row 0 uses the centred strip of columnWidth cells. Message rows use 40-px
     * buttons right-aligned 2 px from the content edge. Example: three buttons with contentX 2 and
     * contentWidth 236 start at 116, so x 170 gives (170 - 116) / 40 = 1. A pointer left of the
     * strip gives -1.
     */
    private void pickButtonAtPointer() {
        if (this.menuType == 0 && this.currentTab == 3 && this.mainTabLabels.length == 5) {
            if (this.selectedIndexInTab == -1) {
                return;
            }
            int startX = 0;
            if (this.selectedIndexInTab == 0) {
                startX = this.contentX + this.contentWidth / 2 - this.guildButtonLabels.length * columnWidth / 2;
                this.hoverIndex = (GameCanvas.pointerX - startX) / columnWidth;
            } else {
                this.selectedRequest = this.getSelectedContact();
                if (this.selectedRequest != null && this.selectedRequest.notes != null) {
                    startX = this.contentX + this.contentWidth - 2 - this.selectedRequest.notes.length * 40;
                    this.hoverIndex = (GameCanvas.pointerX - startX) / 40;
                }
            }
            if (GameCanvas.pointerX < startX) {
                this.hoverIndex = -1;
            }
        }
    }

    /**
     * Shared input for every list-style tab. Keys move the selection with wrap-around and scroll
     * to it. The pointer gives drag scrolling, long press, tap-to-fire and fling. It reads only
     * itemCount, rowHeight, maxScroll and selectedIndexInTab, so each setup*Tab must set those
     * first.
     */
    private void handleListInput() {
        boolean moved = false;
        if (GameCanvas.keyPressed[2]) {
            moved = true;
            --this.selectedIndexInTab;
            // Stepping back from row 0 wraps to the last row, or to -1 (no row) while a button
            // strip is locked.
            if (this.selectedIndexInTab < 0) {
                this.selectedIndexInTab = this.itemCount - 1;
                if (this.tabsLocked) {
                    this.selectedIndexInTab = -1;
                }
            }
            this.itemStates[this.currentTab] = this.selectedIndexInTab;
            this.hoverIndex = 0;
            this.updateButtonRow();
        } else if (GameCanvas.keyPressed[8]) {
            moved = true;
            ++this.selectedIndexInTab;
            if (this.selectedIndexInTab > this.itemCount - 1) {
                this.selectedIndexInTab = 0;
            }
            this.itemStates[this.currentTab] = this.selectedIndexInTab;
            this.hoverIndex = 0;
            this.updateButtonRow();
        }
        // Keeps the selected row near the middle. Row 10 with rowHeight 24 and contentHeight 224
        // gives 240 - 112 = 128, clamped to 0..maxScroll. At row 0 the drawn position jumps
        // straight to the target, so wrapping to the top does not animate through the whole list.
        if (moved) {
            this.scrollTarget = this.selectedIndexInTab * this.rowHeight - this.contentHeight / 2;
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.selectedIndexInTab == this.itemCount || this.selectedIndexInTab == 0) {
                this.scrollPos = this.scrollTarget;
            }
        }
        if (GameCanvas.pointerDown) {
            // A press inside the list starts a drag. The history is filled with the current y so
            // the first delta is 0. A press that lands during a fling only stops it, recorded in
            // dragFromSelection.
            if (!this.dragging && GameCanvas.isPointerIn(this.contentX, this.contentY, this.contentWidth, this.contentHeight)) {
                int n = 0;
                while (n < this.dragHistory.length) {
                    this.dragHistory[n] = GameCanvas.pointerY;
                    ++n;
                }
                this.dragStartY = GameCanvas.pointerY;
                this.dragging = true;
                this.dragFromSelection = this.flingVelocity != 0;
                this.flingVelocity = 0;
            } else if (this.dragging) {
                ++this.dragCounter;
                // Long press: after more than 5 frames with the pointer still on its start y, the
                // row under it is selected. The row is (scroll + y - contentY) / rowHeight; for
                // example scroll 48, y 130, contentY 80 and rowHeight 24 give 98 / 24 = 4. Setting
                // dragStartY to -1000 makes this fire once.
                if (this.dragCounter > 5 && this.dragStartY == GameCanvas.pointerY && !this.dragFromSelection) {
                    this.dragStartY = -1000;
                    this.selectedIndexInTab = (this.scrollTarget + GameCanvas.pointerY - this.contentY) / this.rowHeight;
                    if (this.selectedIndexInTab >= this.itemCount) {
                        this.selectedIndexInTab = -1;
                    }
                    this.pickButtonAtPointer();
                }
                int delta;
                // Any vertical movement clears the selection, so a drag never leaves a row
                // highlighted.
                if ((delta = GameCanvas.pointerY - this.dragHistory[0]) != 0 && this.selectedIndexInTab != -1) {
                    this.selectedIndexInTab = -1;
                    this.hoverIndex = -1;
                }
                int n = this.dragHistory.length - 1;
                while (n > 0) {
                    this.dragHistory[n] = this.dragHistory[n - 1];
                    --n;
                }
                this.dragHistory[0] = GameCanvas.pointerY;
                // scrollTarget follows the finger within 0..maxScroll, while scrollPos follows it
                // directly. Past either end, scrollPos moves only half the distance, and tick()
                // later eases this overscroll back to the target.
                this.scrollTarget -= delta;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
                if (this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
                    delta /= 2;
                }
                this.scrollPos -= delta;
            }
        }
        // On release, a total movement under 20 px both from the press point and from the last
        // sample counts as a tap: it selects the row and fires after 10 ticks. A release after a
        // long press fires next tick. Any other release snaps back from overscroll or starts a
        // fling.
        if (GameCanvas.pointerClicked && this.dragging) {
            int delta = GameCanvas.pointerY - this.dragHistory[0];
            GameCanvas.pointerClicked = false;
            if (TrigUtil.abs(delta) < 20 && TrigUtil.abs(GameCanvas.pointerY - this.dragStartY) < 20 && !this.dragFromSelection) {
                this.flingVelocity = 0;
                this.scrollTarget = this.scrollPos;
                this.dragStartY = -1000;
                this.selectedIndexInTab = (this.scrollTarget + GameCanvas.pointerY - this.contentY) / this.rowHeight;
                if (this.selectedIndexInTab >= this.itemCount) {
                    this.selectedIndexInTab = -1;
                }
                this.pickButtonAtPointer();
                this.dragCounter = 0;
                this.pendingAction = 10;
            } else if (this.selectedIndexInTab != -1 && this.dragCounter > 5) {
                this.dragCounter = 0;
                this.pendingAction = 1;
            } else if (this.selectedIndexInTab == -1 && !this.dragFromSelection) {
                if (this.scrollPos < 0) {
                    this.scrollTarget = 0;
                } else if (this.scrollPos > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                } else {
                    int moveDistance;
                    int step;
                    // The three differences add up to pointerY - dragHistory[2], the travel over
                    // the last three samples. More than 10 px down gives step 10 and flingVelocity
                    // -1000, so the list moves toward the top; more than 10 px up gives +1000;
                    // anything else gives no fling.
                    if ((moveDistance = GameCanvas.pointerY - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                        step = 10;
                    } else if (moveDistance < -10) {
                        step = -10;
                    } else {
                        step = 0;
                    }
                    this.flingVelocity = -step * 100;
                }
            }
            this.dragging = false;
            this.dragCounter = 0;
            GameCanvas.pointerClicked = false;
        }
    }

    /**
     * The system list is the fixed worldMenuItems array. Its five 24-px rows total 120 px, so
     * maxScroll stays 0 unless contentHeight is under 120. The saved scroll is restored and
     * clamped.
     */
    private void setupSystemTab() {
        this.itemCount = worldMenuItems.length;
        this.rowHeight = 24;
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.scrollTarget = this.maxScroll;
        }
    }

    /**
     * Recomputes the guild tab's row count and title for the active view: two fixed rows plus the
     * entries. It picks the button labels for row 0 and restores the clamped scroll. The label
     * order must match the hoverIndex cases handled in tick().
     */
    public final void refreshGuildList() {
        if (this.showGuildList) {
            // The button strip and the title always come first, so an empty or missing guild list
            // still gives 2 rows.
            this.itemCount = this.guilds == null ? 2 : this.guilds.length + 2;
            this.listTitle = "Danh s\u00e1ch bang";
        } else if (this.showMembers) {
            this.statusText = "";
            this.itemCount = (this.otherMembers == null ? this.members.size() : this.otherMembers.size()) + 2;
            this.listTitle = new StringBuffer().append("Th\u00e0nh vi\u00ean ").append(this.selectedGuild != null ? this.selectedGuild.name : GameState.get().guild.name).toString();
        } else if (this.showMessages) {
            this.itemCount = Contact.recent.size() + 2;
            this.listTitle = "Tin nh\u1eafn";
            this.statusText = "";
        }
        // Without a guild there are two buttons: search and create. In your own guild's messages
        // view there are chat, request and members, or members only when alone. In the members
        // view there are two buttons for guildRole above 0, four otherwise, or three when alone.
        if (GameState.get().guild == null) {
            this.guildButtonLabels = new String[][]{{"T\u00ecm", "bang"}, {"L\u1eadp", "bang"}};
        } else if (!this.showMembers) {
            if (this.members.size() > 1) {
                this.guildButtonLabels = new String[][]{{"Chat", "bang"}, {"Xin", "\u0111\u1eadu"}, {"Th\u00e0nh", "vi\u00ean"}};
            } else {
                this.guildButtonLabels = new String[][]{{"Th\u00e0nh", "vi\u00ean"}};
            }
        } else if (GameState.get().guildRole > 0) {
            this.guildButtonLabels = new String[][]{{"Tin", "nh\u1eafn"}, {"R\u1eddi", "bang"}};
        } else if (this.members.size() > 1) {
            this.guildButtonLabels = new String[][]{{"Tin", "nh\u1eafn"}, {"R\u1eddi", "bang"}, {"Kh\u1ea9u", "hi\u1ec7u"}, {"Bi\u1ec3u", "t\u01b0\u1ee3ng"}};
        } else {
            this.guildButtonLabels = new String[][]{{"Tin", "nh\u1eafn"}, {"Kh\u1ea9u", "hi\u1ec7u"}, {"Bi\u1ec3u", "t\u01b0\u1ee3ng"}};
        }
        // Same clamped scroll restore as the other setup methods, so a shrunken list cannot open
        // scrolled past its end.
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.scrollTarget = this.maxScroll;
        }
    }

    /**
     * Entering the guild tab clears the guild notice and picks the messages view if the player has
     * a guild, the guild list otherwise. It creates the shared chat prompt on first use. When the
     * player has no guild it starts a search with an empty name.
     */
    public final void openGuildTab() {
        Viewport.guildNotice = false;
        this.rowHeight = 24;
        // A remembered row of 0 becomes -1, so the button strip is not pre-focused when the tab
        // opens.
        if (this.itemStates != null && this.itemStates[3] == 0) {
            this.itemStates[3] = -1;
        }
        this.itemCount = 2;
        if (GameState.get().guild != null) {
            this.showMessages = true;
            this.showMembers = false;
            this.showGuildList = false;
        } else {
            this.showMessages = false;
            this.showMembers = false;
            this.showGuildList = true;
        }
        if (GameState.get().guild != null) {
            this.itemCount = Contact.recent.size() + 2;
        }
        this.refreshGuildList();
        this.hoverIndex = -1;
        if (this.chatInput == null) {
            this.chatInput = new Session();
            // Places the prompt 35 px above the bottom, minus the height of the Session
            // singleton's field, and makes it report to the active panel.
            this.chatInput.field.y = GameCanvas.screenHeight - 35 - Session.current().field.height;
            this.chatInput.init();
            this.chatInput.listener = GameCanvas.activePanel;
        }
        if (GameState.get().guild == null) {
            this.statusText = "\u0110ang t\u00ecm bang";
            NetworkManager.getInstance().searchGuild("");
        }
        // Touch screens always start with no row selected, whatever was remembered.
        this.selectedIndexInTab = this.itemStates[this.currentTab];
        if (GameCanvas.touchScreen) {
            this.selectedIndexInTab = -1;
        }
    }

    /**
     * Sizes the private message list. Call it after chatMessages changes, because paintMessages
     * loops over itemCount.
     */
    public final void refreshMessages() {
        this.itemCount = this.chatMessages.size();
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.scrollTarget = this.maxScroll;
        }
    }

    /**
     * Re-sizes the open list after an answer of the server changed what it shows, keeping the
     * selected row while it still exists. The message handler calls it.
     */
    public final void refresh() {
        int row = this.selectedIndexInTab;
        if (this.menuType == 7 || this.currentTab == 1 && (this.menuType == 0 || this.menuType == 2)) {
            this.setupInventoryTab();
        } else if (this.menuType == 0 && this.currentTab == 2) {
            this.setupSkillTab();
        } else if (this.menuType == 1) {
            this.setupShopTab();
        } else if (this.menuType == 2) {
            this.setupBoxTab();
        } else if (this.menuType == 8) {
            this.refreshMessages();
        }
        this.selectedIndexInTab = row < this.itemCount ? row : -1;
    }

    /**
     * When no second panel is open, the last tab lists the player's own equipped items and bag for
     * selling. Every other tab lists GameState.shopItems for that tab index.
     */
    private void setupShopTab() {
        this.rowHeight = 24;
        if (this.currentTab == this.tabLabels.length - 1 && GameCanvas.secondPanel == null) {
            this.itemCount = GameState.get().bag.length + GameState.get().equipped.length;
        } else {
            this.itemCount = GameState.get().shopItems[this.currentTab].length;
        }
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
    }

    /**
     * Three fixed base-stat rows come before the skills, hence the +3; these rows are 30 px tall.
     */
    private void setupSkillTab() {
        this.rowHeight = 30;
        this.itemCount = GameState.get().skillBook.skills.length + 3;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
    }

    /**
     * One row per zone id, and the list always opens at the top.
     */
    private void setupZoneTab() {
        this.rowHeight = 24;
        this.itemCount = Viewport.get().zoneIds.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollTarget = 0;
        this.scrollPos = 0;
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
    }

    /**
     * One row per box slot, empty slots included.
     */
    private void setupBoxTab() {
        this.itemCount = GameState.get().box.length;
        this.rowHeight = 24;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.scrollTarget = this.maxScroll;
        }
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
    }

    /**
     * Equipped items come first, then the bag. Row r is equipped[r] when r < equipped.length,
     * otherwise bag[r - equipped.length]. paintInventory, showInventoryActions and onEvent
     * all rely on this mapping. A saved scroll beyond maxScroll resets to the top.
     */
    private void setupInventoryTab() {
        this.rowHeight = 24;
        PlayerState[] equipped = GameState.get().equipped;
        PlayerState[] bag = GameState.get().bag;
        this.itemCount = equipped.length + bag.length;
        this.maxScroll = this.itemCount * this.rowHeight - this.contentHeight;
        this.scrollPos = this.scrollTarget = this.savedScrolls[this.currentTab];
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        if (this.scrollPos < 0) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        if (this.scrollPos > this.maxScroll) {
            this.scrollTarget = 0;
            this.scrollPos = 0;
        }
        this.selectedIndexInTab = GameCanvas.touchScreen ? -1 : 0;
    }

    /**
     * Draws the whole panel. It resets the translation and applies the slide, then draws the
     * background and a header clipped above the content area. After that come the gold/gem footer,
     * the tab strip and the list body, then any tooltip with its icon and arrow, and finally the
     * chat prompt, close button and guild icon dialog on top.
     */
    public final void paint(Graphics g) {
        // Undoes any translation left by the previous frame or a list's scroll translate, then
        // shifts by the slide offset.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-this.slideOffset, 0);
        g.translate(this.panelX, 0);
        Background.paintPanel(this.panelX, 0, this.panelWidth, this.screenHeight, g);
        // Header drawing is clipped to the band above contentY - 2.
        g.setClip(this.panelX + 1, 0, this.panelWidth - 2, this.contentY - 2);
        g.setColor(9993045);
        g.fillRect(this.panelX, 0, this.panelWidth - 2, 50);
        switch (this.menuType) {
            case 0: {
                if (this.currentTab == 0) {
                    IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                    this.paintCharacterInfo(g);
                }
                if (this.currentTab == 1) {
                    IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                    this.paintStats(g);
                }
                if (this.currentTab == 2) {
                    IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                    Font.titleFont.drawOutlined(g, GameState.get().name, this.panelX + 45 + (this.panelWidth - 50) / 2, 5, 2, Font.normalFont);
                    Font.infoFont.drawOutlined(g, "\u0110i\u1ec3m ti\u1ec1m n\u0103ng", this.panelX + 45 + (this.panelWidth - 50) / 2, 19, 2, Font.smallFont);
                    // The potential figure shifts by 0 or 1 px during the second half of every
                    // 20-tick cycle.
                    Font.titleFont.drawOutlined(g, new StringBuffer().append(MenuItem.formatNumber(GameState.get().potential)).toString(), this.panelX + (GameCanvas.tick % 20 > 10 ? GameCanvas.tick % 4 / 2 : 0) + 45 + (this.panelWidth - 50) / 2, 33, 2, Font.normalFont);
                }
                if (this.currentTab == 3) {
                    if (this.mainTabLabels.length == 5) {
                        if (GameState.get().guild == null) {
                            IconRenderer.drawIcon(g, GameState.get().getAvatarId(), 25, 51, 0, 33);
                            Font.titleFont.draw(g, "Ch\u01b0a v\u00e0o bang", (this.contentWidth - 50) / 2 + 50, 20, 2);
                        } else if (!this.showMembers) {
                            Guild guild;
                            if ((guild = GameState.get().guild) != null) {
                                IconRenderer.drawIcon(g, GameState.get().getAvatarId(), 25, 51, 0, 33);
                                Font.titleFont.drawOutlined(g, guild.name, 60, 4, 0, Font.normalFont);
                                Font.infoFont.drawOutlined(g, new StringBuffer().append("\u0110i\u1ec3m th\u00e0nh t\u00edch: ").append(guild.points).toString(), 60, 16, 0, Font.smallFont);
                                Font.infoFont.drawOutlined(g, new StringBuffer().append("C\u1ea5p: ").append(0).toString(), 60, 27, 0, Font.smallFont);
                                ScrollText.drawScrollingText(g, guild.slogan, 60, 38, this.contentWidth - 70, this.rowHeight, Font.infoFont);
                            }
                        } else {
                            Guild guild = this.selectedGuild != null ? this.selectedGuild : GameState.get().guild;
                            IconRenderer.drawIcon(g, GameState.get().getAvatarId(), 25, 51, 0, 33);
                            Font.titleFont.drawOutlined(g, guild.name, 60, 4, 0, Font.normalFont);
                            Font.infoFont.drawOutlined(g, new StringBuffer().append("Th\u00e0nh vi\u00ean: ").append(guild.memberCount).append("/").append(guild.maxMembers).toString(), 60, 16, 0, Font.smallFont);
                            Font.infoFont.drawOutlined(g, new StringBuffer().append("Bang ch\u1ee7: ").append(guild.leaderName).toString(), 60, 27, 0, Font.smallFont);
                            ScrollText.drawScrollingText(g, guild.slogan, 60, 38, this.contentWidth - 70, this.rowHeight, Font.infoFont);
                        }
                    } else {
                        IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                        GameMenuScreen.paintAccountInfo(g);
                    }
                }
                if (this.currentTab == 4) {
                    IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                    GameMenuScreen.paintAccountInfo(g);
                }
                break;
            }
            case 1: {
                // On the sell tab (last tab, no second panel) the header shows the player.
                // Otherwise it shows the shop NPC's avatar and either a greeting, when nothing is
                // selected, or the selected item's name and power requirement.
                if (this.currentTab == this.tabLabels.length - 1 && GameCanvas.secondPanel == null) {
                    IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 49, 0, 33);
                } else {
                    IconRenderer.drawIcon(g, GameState.get().shopNpc.avatarId, this.panelX + 25, 49, 0, 33);
                }
                if (this.currentTab == this.tabLabels.length - 1 && GameCanvas.secondPanel == null) {
                    this.paintCharacterInfo(g);
                    break;
                }
                if (this.selectedIndexInTab < 0) {
                    Font.plainFont.draw(g, "Xin ch\u00e0o!", this.panelX + 60, 14, 0);
                    Font.plainFont.draw(g, "C\u1eadu mu\u1ed1n mua g\u00ec?", this.panelX + 60, 26, 0);
                    break;
                }
                PlayerState shopItem;
                // Bounds-checks the tab and row before indexing shopItems, since the selection may
                // belong to a list of a different size.
                if (this.currentTab >= 0 && this.currentTab <= GameState.get().shopItems.length - 1 && this.selectedIndexInTab >= 0
                        && this.selectedIndexInTab <= GameState.get().shopItems[this.currentTab].length - 1 && (shopItem = GameState.get().shopItems[this.currentTab][this.selectedIndexInTab]) != null) {
                    Font.titleFont.draw(g, shopItem.config.name, this.panelX + 55, 24, 0);
                    String requirement = new StringBuffer().append("S\u1ee9c m\u1ea1nh y\u00eau c\u1ea7u ").append(shopItem.config.powerRequired).toString();
                    if (shopItem.config.powerRequired > GameState.get().power) {
                        Font.infoFont.draw(g, requirement, this.panelX + 55, 35, 0);
                        break;
                    }
                    Font.priceFont.draw(g, requirement, this.panelX + 55, 35, 0);
                }
                break;
            }
            case 2: {
                if (this.currentTab == 0) {
                    IconRenderer.drawIcon(g, 526, this.panelX + 25, 49, 0, 33);
                    String used = new StringBuffer().append("\u0110\u00e3 d\u00f9ng: ").append(this.usedSlots).append("/").append(GameState.get().box.length).append(" \u00f4").toString();
                    Font.titleFont.draw(g, "R\u01b0\u01a1ng \u0111\u1ed3", 60, 4, 0);
                    Font.infoFont.draw(g, used, 60, 16, 0);
                }
                if (this.currentTab == 1) {
                    IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 49, 0, 33);
                    this.paintStats(g);
                }
                break;
            }
            case 3: {
                IconRenderer.drawIcon(g, 561, this.panelX + 25, 49, 0, 33);
                Font.titleFont.drawOutlined(g, new StringBuffer().append("Khu v\u1ef1c ").append(Config.zoneId).toString(), 60, 4, 0, Font.normalFont);
                Font.infoFont.drawOutlined(g, Config.mapName, 60, 16, 0, Font.smallFont);
                Font.infoFont.drawOutlined(g, new StringBuffer().append("H\u00e0nh tinh : ").append(TextResources.planetNames[GameState.get().race]).toString(), 60, 27, 0, Font.smallFont);
                Font.titleFont.draw(g, new StringBuffer().append(Config.zoneId).toString(), 25, 27, 2);
                break;
            }
            case 4: {
                IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 49, 0, 33);
                Font.titleFont.draw(g, TextResources.planetNames[Config.planet], 60, 4, 0);
                Font.infoFont.draw(g, Config.mapName, 60, 16, 0);
                Font.titleFont.draw(g, "\u0110\u1ecba \u0111i\u1ec3m nhi\u1ec7m v\u1ee5:", 60, 27, 0);
                if (Viewport.getQuestMapId() >= 0 && Viewport.getQuestMapId() <= Config.mapNames.length - 1) {
                    Font.infoFont.draw(g, Config.mapNames[Viewport.getQuestMapId()], 60, 38, 0);
                    break;
                }
                Font.infoFont.draw(g, "B\u1ea5t k\u00ec", 60, 38, 0);
                break;
            }
            case 7: {
                IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                this.paintCharacterInfo(g);
                break;
            }
            case 8: {
                IconRenderer.drawIcon(g, GameState.get().getAvatarId(), this.panelX + 25, 51, 0, 33);
                this.paintCharacterInfo(g);
                break;
            }
            default:
                break;
        }
        // Footer: the clip is reset, then the money strip is drawn with the gold and gem counts.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(11837316);
        g.fillRect(this.panelX + 1, this.screenHeight - 15, this.panelWidth - 2, 14);
        g.setColor(13524492);
        g.fillRect(this.panelX + 1, this.screenHeight - 15, this.panelWidth - 2, 1);
        g.drawImage(this.moneyImage, this.panelX + 21, this.screenHeight - 7, 3);
        g.drawImage(this.diamondImage, this.panelX + 100, this.screenHeight - 8, 3);
        Font.infoFont.drawOutlined(g, new StringBuffer().append(GameState.get().gold).toString(), this.panelX + 34, this.screenHeight - 13, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, new StringBuffer().append(GameState.get().gems).toString(), this.panelX + 110, this.screenHeight - 13, 0, Font.smallFont);
        // Tabs are painted before the body because each body painter sets its own clip and scroll
        // translate.
        this.paintTabs(g);
        switch (this.menuType) {
            case 0: {
                if (this.currentTab == 0) {
                    this.paintQuest(g);
                }
                if (this.currentTab == 1) {
                    this.paintInventory(g);
                }
                if (this.currentTab == 2) {
                    this.paintSkills(g);
                }
                if (this.currentTab == 3) {
                    if (this.mainTabLabels.length == 4) {
                        this.paintSystemMenu(g);
                    } else {
                        this.paintGuild(g);
                    }
                }
                if (this.currentTab == 4) {
                    this.paintSystemMenu(g);
                }
                break;
            }
            case 1: {
                this.paintShop(g);
                break;
            }
            case 2: {
                if (this.currentTab == 0) {
                    this.paintBox(g);
                }
                if (this.currentTab == 1) {
                    this.paintInventory(g);
                }
                break;
            }
            case 3: {
                this.paintZones(g);
                break;
            }
            case 4: {
                this.paintMap(g);
                break;
            }
            case 7: {
                this.paintInventory(g);
                break;
            }
            case 8: {
                this.paintMessages(g);
                break;
            }
            default:
                break;
        }
        Viewport.paintEffects(g);
        // The icon sits 13, 11 from the tooltip's corner by default. In the guild tab it moves 5
        // px left for guild icons, or to 21, 40 when a character figure is drawn.
        if (this.tooltip != null && this.tooltip.lines != null) {
            this.tooltip.paint(g);
            int iconX = this.tooltip.x + 13;
            int iconY = this.tooltip.y + 11;
            if (this.menuType == 0 && this.currentTab == 3) {
                if (this.showGuildList) {
                    iconX -= 5;
                } else if (this.tooltipItemIds != null || this.tooltipCharacter != null) {
                    iconX = this.tooltip.x + 21;
                    iconY = this.tooltip.y + 40;
                }
            }
            // Draws the figure from three part sprites. For each part, equipSlots[0][k] gives the
            // part index, an x offset and a y offset (which is subtracted), and the part adds its
            // own dx and dy.
            if (this.tooltipItemIds != null) {
                SpriteSet head = Viewport.partSprites[this.tooltipItemIds[0]];
                SpriteSet body = Viewport.partSprites[this.tooltipItemIds[1]];
                SpriteSet leg = Viewport.partSprites[this.tooltipItemIds[2]];
                IconRenderer.drawIcon(g, head.parts[GameState.equipSlots[0][0][0]].iconId, iconX + GameState.equipSlots[0][0][1] + head.parts[GameState.equipSlots[0][0][0]].dx,
                        iconY - GameState.equipSlots[0][0][2] + head.parts[GameState.equipSlots[0][0][0]].dy, 0, 0);
                IconRenderer.drawIcon(g, body.parts[GameState.equipSlots[0][1][0]].iconId, iconX + GameState.equipSlots[0][1][1] + body.parts[GameState.equipSlots[0][1][0]].dx,
                        iconY - GameState.equipSlots[0][1][2] + body.parts[GameState.equipSlots[0][1][0]].dy, 0, 0);
                IconRenderer.drawIcon(g, leg.parts[GameState.equipSlots[0][2][0]].iconId, iconX + GameState.equipSlots[0][2][1] + leg.parts[GameState.equipSlots[0][2][0]].dx,
                        iconY - GameState.equipSlots[0][2][2] + leg.parts[GameState.equipSlots[0][2][0]].dy, 0, 0);
            } else if (this.tooltipCharacter != null) {
                this.tooltipCharacter.paintAt(g, iconX + 5, iconY + 25, 1, 0, true);
            } else {
                IconRenderer.drawIcon(g, this.tooltipIcon, iconX, iconY, 0, 3);
            }
            // Comparison arrow for items whose type is not 5: up with the gain when compareValue
            // is positive, down with the loss when negative. -1 is also getItemValue's
            // no-comparison result, so it draws nothing.
            if (this.selectedItem != null && this.selectedItem.config.type != 5) {
                if (this.selectedItem.rank > 0) {
                    g.drawImage(upArrowImage, iconX - 7, iconY + 13, 3);
                    Font.yellowFont.draw(g, new StringBuffer().append(TrigUtil.abs(this.selectedItem.rank)).toString(), iconX + 1, iconY + 8, 0);
                } else if (this.selectedItem.rank < 0 && this.selectedItem.rank != -1) {
                    g.drawImage(downArrowImage, iconX - 7, iconY + 13, 3);
                    Font.orangeFont.draw(g, new StringBuffer().append(TrigUtil.abs(this.selectedItem.rank)).toString(), iconX + 1, iconY + 8, 0);
                }
            }
        }
        if (this.chatInput != null) {
            this.chatInput.paint(g);
        }
        // The close button is drawn only after the slide has settled.
        if (this.slideOffset == this.slideTarget) {
            this.closeButton.draw(g);
        }
        if (this.guildDialog != null && this.guildDialog.active) {
            this.guildDialog.render(g);
        }
    }

    /**
     * Draws the fixed system list. As in every list painter, the clip is the content box and
     * drawing is translated up by scrollPos, so rows use unscrolled y. A row is drawn only when
     * its scrolled y lies between contentY - rowHeight and the content bottom.
     */
    private void paintSystemMenu(Graphics g) {
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        int n = 0;
        while (n < worldMenuItems.length) {
            int rowX = this.contentX;
            int rowY = this.contentY + n * this.rowHeight;
            int rowW = this.contentWidth - 1;
            int rowH = this.rowHeight - 1;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                g.setColor(n == this.selectedIndexInTab ? 16383818 : 15196114);
                g.fillRect(rowX, rowY, rowW, rowH);
                Font.normalFont.draw(g, worldMenuItems[n], this.contentX + this.contentWidth / 2, rowY + 6, 2);
            }
            ++n;
        }
    }

    /**
     * Rows 0 to 2 show the base stats with the potential cost of one step (base + 1000 for the
     * first two, base * 100 for damage) and the gain. Rows from 3 show skill n - 3 with its level
     * and the cost of the next level, or the first level's cost when the skill is not yet learned.
     */
    private void paintSkills(Graphics g) {
        g.setColor(16711680);
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        int skillCount = GameState.get().skillBook.skills.length;
        int n = 0;
        while (n < skillCount + 3) {
            int rowTextX = this.contentX + 30;
            int rowY = this.contentY + n * this.rowHeight;
            int textW = this.contentWidth - 30;
            int rowH = this.rowHeight - 1;
            int iconX = this.contentX;
            int iconY = this.contentY + n * this.rowHeight;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                g.setColor(n == this.selectedIndexInTab ? 16383818 : 15196114);
                g.fillRect(rowTextX, rowY, textW, rowH);
                g.drawImage(Viewport.skillFrameImage, iconX, iconY, 0);
                if (n == 0) {
                    IconRenderer.drawIcon(g, 567, iconX + 4, iconY + 4, 0, 0);
                    String label = new StringBuffer().append("HP g\u1ed1c: ").append(GameState.get().baseHp).toString();
                    Font.skillFont.draw(g, label, rowTextX + 5, rowY + 3, 0);
                    Font.itemFont.draw(g, new StringBuffer().append(GameState.get().baseHp + 1000).append(" ti\u1ec1m n\u0103ng: t\u0103ng ").append(GameState.get().hpGain).toString(), rowTextX + 5, rowY + 15, 0);
                }
                if (n == 1) {
                    IconRenderer.drawIcon(g, 569, iconX + 4, iconY + 4, 0, 0);
                    String label = new StringBuffer().append("KI g\u1ed1c: ").append(GameState.get().baseKi).toString();
                    Font.skillFont.draw(g, label, rowTextX + 5, rowY + 3, 0);
                    Font.itemFont.draw(g, new StringBuffer().append(GameState.get().baseKi + 1000).append(" ti\u1ec1m n\u0103ng: t\u0103ng ").append(GameState.get().kiGain).toString(), rowTextX + 5, rowY + 15, 0);
                }
                if (n == 2) {
                    IconRenderer.drawIcon(g, 568, iconX + 4, iconY + 4, 0, 0);
                    String label = new StringBuffer().append("S\u1ee9c \u0111\u00e1nh g\u1ed1c: ").append(GameState.get().baseDamage).toString();
                    Font.skillFont.draw(g, label, rowTextX + 5, rowY + 3, 0);
                    Font.itemFont.draw(g, new StringBuffer().append(GameState.get().baseDamage * 100).append(" ti\u1ec1m n\u0103ng: t\u0103ng ").append(GameState.get().damageGain).toString(), rowTextX + 5, rowY + 15, 0);
                }
                if (n >= 3) {
                    SkillInfo skillInfo = GameState.get().skillBook.skills[n - 3];
                    IconRenderer.drawIcon(g, skillInfo.iconId, iconX + 4, iconY + 4, 0, 0);
                    SkillLevel skillLevel;
                    if ((skillLevel = GameState.get().getSkillLevel(skillInfo)) != null) {
                        Font.skillFont.draw(g, skillInfo.name, rowTextX + 5, rowY + 3, 0);
                        Font.greenFont.draw(g, new StringBuffer().append("C\u1ea5p: ").append(skillLevel.level).toString(), rowTextX + textW - 5, rowY + 3, 1);
                        if (skillLevel.level == skillInfo.maxLevel) {
                            Font.itemFont.draw(g, "\u0110\u00e3 \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a", rowTextX + 5, rowY + 15, 0);
                        } else {
                            // levels is read so that levels[current level] is the next level and
                            // levels[0] the first one to learn.
                            SkillLevel nextLevel = skillInfo.levels[skillLevel.level];
                            Font.itemFont.draw(g, new StringBuffer().append("C\u1ea5p ").append(skillLevel.level + 1).append(" c\u1ea7n ").append(nextLevel.potentialCost).append(" ti\u1ec1m n\u0103ng").toString(), rowTextX + 5, rowY + 15, 0);
                        }
                    } else {
                        SkillLevel nextLevel = skillInfo.levels[0];
                        Font.yellowFont.draw(g, skillInfo.name, rowTextX + 5, rowY + 3, 0);
                        Font.itemFont.draw(g, new StringBuffer().append("C\u1ea7n ").append(nextLevel.potentialCost).append(" ti\u1ec1m n\u0103ng \u0111\u1ec3 h\u1ecdc").toString(), rowTextX + 5, rowY + 15, 0);
                    }
                }
            }
            ++n;
        }
    }

    /**
     * Zone list: the left cell is filled with zoneStatusColors[status] and shows the zone id, and the
     * text shows players/max. Rows whose id is -1 get only the coloured cell. The loop runs over
     * zoneStatuses, so zoneIds and the player arrays must be at least as long.
     */
    private void paintZones(Graphics g) {
        g.setColor(16711680);
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        int[] zoneIds = Viewport.get().zoneIds;
        int[] zoneStatuses = Viewport.get().zoneStatuses;
        int n = 0;
        while (n < zoneStatuses.length) {
            int rowTextX = this.contentX + 36;
            int rowY = this.contentY + n * this.rowHeight;
            int textW = this.contentWidth - 36;
            int rowH = this.rowHeight - 1;
            int iconX = this.contentX;
            int iconY = this.contentY + n * this.rowHeight;
            int iconH = this.rowHeight - 1;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                g.setColor(n == this.selectedIndexInTab ? 16383818 : 15196114);
                g.fillRect(rowTextX, rowY, textW, rowH);
                g.setColor(this.zoneStatusColors[zoneStatuses[n]]);
                g.fillRect(iconX, iconY, 34, iconH);
                if (zoneIds[n] != -1) {
                    Font.infoFont.draw(g, new StringBuffer().append(zoneIds[n]).toString(), iconX + 17, rowY + 6, 2);
                    Font.itemFont.draw(g, new StringBuffer().append(Viewport.get().zonePlayers[n]).append("/").append(Viewport.get().zoneMaxPlayers[n]).toString(), rowTextX + 5, rowY + 6, 0);
                }
            }
            ++n;
        }
    }

    /**
     * The sell tab reuses the inventory painter. Otherwise each row shows the name, the first
     * option (red when compareValue is negative on non-type-5 items), the second option
     * right-aligned, and the price. The free label appears whenever gold and gem prices are both
     * 0; otherwise gold and gem prices are drawn only when potentialPrice is 0.
     */
    private void paintShop(Graphics g) {
        if (this.currentTab == this.tabLabels.length - 1 && GameCanvas.secondPanel == null) {
            this.paintInventory(g);
            return;
        }
        g.setColor(16711680);
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        PlayerState[] shopItems = GameState.get().shopItems[this.currentTab];
        int length = shopItems.length;
        int n = 0;
        while (n < length) {
            int rowTextX = this.contentX + 26;
            int rowY = this.contentY + n * this.rowHeight;
            int textW = this.contentWidth - 26;
            int rowH = this.rowHeight - 1;
            int iconX = this.contentX;
            int iconY = this.contentY + n * this.rowHeight;
            int iconH = this.rowHeight - 1;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                g.setColor(n == this.selectedIndexInTab ? 16383818 : 15196114);
                g.fillRect(rowTextX, rowY, textW, rowH);
                g.setColor(n == this.selectedIndexInTab ? 9541120 : 9993045);
                g.fillRect(iconX, iconY, 24, iconH);
                PlayerState shopItem;
                if ((shopItem = shopItems[n]) != null) {
                    Font.itemFont.draw(g, shopItem.config.name, rowTextX + 5, rowY + 1, 0);
                    String optionText = "";
                    if (shopItem.slots != null && shopItem.slots.length > 0) {
                        if (shopItem.slots[0] != null) {
                            optionText = new StringBuffer().append(optionText).append(shopItem.slots[0].getText()).toString();
                        }
                        Font font = Font.greenFont;
                        if (shopItem.rank < 0 && shopItem.config.type != 5) {
                            font = Font.redFont;
                        }
                        font.draw(g, optionText, rowTextX + 5, rowY + 11, 0);
                        String secondText = "";
                        if (shopItem.slots.length > 1 && shopItem.slots[1] != null) {
                            font.draw(g, new StringBuffer().append(secondText).append(shopItem.slots[1].getText()).toString(), rowTextX + textW - 5, rowY + 11, 1);
                        }
                    }
                    if (shopItem.goldPrice == 0 && shopItem.gemPrice == 0) {
                        Font.priceFont.draw(g, "Mi\u1ec5n", rowTextX + textW - 2, rowY + 1, 1);
                        Font.priceFont.draw(g, "ph\u00ed", rowTextX + textW - 2, rowY + 11, 1);
                    } else if (shopItem.potentialPrice == 0) {
                        if (shopItem.goldPrice > 0) {
                            Font.priceFont.draw(g, new StringBuffer().append(shopItem.goldPrice).append("xu").toString(), rowTextX + textW - 2, rowY + 1, 1);
                        }
                        if (shopItem.gemPrice > 0) {
                            Font.priceFont.draw(g, new StringBuffer().append(shopItem.gemPrice).append("ng\u1ecdc").toString(), rowTextX + textW - 2, rowY + 11, 1);
                        }
                    }
                    // The icon shifts 8 px left to make room when a stack count is drawn.
                    IconRenderer.drawIcon(g, shopItem.config.iconId, iconX + 12 - (shopItem.count > 1 ? 8 : 0), iconY + iconH / 2, 0, 3);
                    if (shopItem.count > 1) {
                        Font.infoFont.draw(g, new StringBuffer().append("x").append(shopItem.count).toString(), iconX + 24 - 15, iconY + 6, 0);
                    }
                }
            }
            ++n;
        }
    }

    /**
     * Same row layout as the inventory. Only the first option is shown, always in green.
     */
    private void paintBox(Graphics g) {
        g.setColor(16711680);
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        PlayerState[] box = GameState.get().box;
        int length = box.length;
        int n = 0;
        while (n < length) {
            int rowTextX = this.contentX + 36;
            int rowY = this.contentY + n * this.rowHeight;
            int textW = this.contentWidth - 36;
            int rowH = this.rowHeight - 1;
            int iconX = this.contentX;
            int iconY = this.contentY + n * this.rowHeight;
            int iconH = this.rowHeight - 1;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                g.setColor(n == this.selectedIndexInTab ? 16383818 : 15196114);
                g.fillRect(rowTextX, rowY, textW, rowH);
                g.setColor(n == this.selectedIndexInTab ? 9541120 : 9993045);
                g.fillRect(iconX, iconY, 34, iconH);
                PlayerState boxItem;
                if ((boxItem = box[n]) != null) {
                    Font.itemFont.draw(g, boxItem.config.name, rowTextX + 5, rowY + 1, 0);
                    String optionText = "";
                    if (boxItem.slots != null && boxItem.slots.length > 0) {
                        optionText = new StringBuffer().append(optionText).append(boxItem.slots[0].getText()).toString();
                    }
                    Font.greenFont.draw(g, optionText, rowTextX + 5, rowY + 11, 0);
                    IconRenderer.drawIcon(g, boxItem.config.iconId, iconX + 17 - (boxItem.count > 1 ? 8 : 0), iconY + iconH / 2, 0, 3);
                    if (boxItem.count > 1) {
                        Font.infoFont.draw(g, new StringBuffer().append("x").append(boxItem.count).toString(), iconX + 34 - 15, iconY + 6, 0);
                    }
                }
            }
            ++n;
        }
    }

    /**
     * Maps the selected guild row to a member. Rows 0 and 1 are the button strip and the title, so
     * row r is entry r - 2, and anything outside 2..count+1 gives null. Example: with 5 members,
     * row 6 gives entry 4 and row 7 gives null.
     */
    private GuildMember getSelectedMember() {
        if (this.selectedIndexInTab < 2) {
            return null;
        }
        if (this.selectedIndexInTab > (this.otherMembers != null ? this.otherMembers.size() : this.members.size()) + 1) {
            return null;
        }
        if (this.otherMembers != null) {
            return (GuildMember) this.otherMembers.elementAt(this.selectedIndexInTab - 2);
        }
        return (GuildMember) this.members.elementAt(this.selectedIndexInTab - 2);
    }

    /**
     * Same row-to-entry mapping as getSelectedMember, over the shared Contact.messages list.
     */
    private Contact getSelectedContact() {
        if (this.selectedIndexInTab < 2) {
            return null;
        }
        if (this.selectedIndexInTab > Contact.recent.size() + 1) {
            return null;
        }
        return (Contact) Contact.recent.elementAt(this.selectedIndexInTab - 2);
    }

    /**
     * Same mapping over guilds; guilds must be non-null when a row of 2 or more is selected.
     */
    private Guild getSelectedGuild() {
        if (this.selectedIndexInTab < 2) {
            return null;
        }
        if (this.selectedIndexInTab > this.guilds.length + 1) {
            return null;
        }
        return this.guilds[this.selectedIndexInTab - 2];
    }

    /**
     * Draws every message with no visibility test. Each row shows the sender's head, name and the
     * third '|'-separated field of the message text, in one font when unseen and another when
     * seen. An empty list shows a centred notice instead.
     */
    private void paintMessages(Graphics g) {
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        g.setColor(0);
        if (this.itemCount == 0) {
            Font.itemFont.draw(g, "Kh\u00f4ng c\u00f3 tin nh\u1eafn", this.contentX + this.contentWidth / 2, this.contentY + this.contentHeight / 2 - Font.doneFont.getHeight() / 2, 2);
            return;
        }
        int n = 0;
        while (n < this.itemCount) {
            int iconX = this.contentX;
            int iconY = this.contentY + n * this.rowHeight;
            int iconH = this.rowHeight - 1;
            int rowTextX = this.contentX + 24;
            int rowY = this.contentY + n * this.rowHeight;
            int textW = this.contentWidth - 24;
            int rowH = this.rowHeight - 1;
            g.setColor(n == this.selectedIndexInTab ? 16383818 : 15196114);
            g.fillRect(rowTextX, rowY, textW, rowH);
            g.setColor(n == this.selectedIndexInTab ? 9541120 : 9993045);
            g.fillRect(iconX, iconY, 24, iconH);
            ChatMessage chatMessage = (ChatMessage) this.chatMessages.elementAt(n);
            SpriteSet headSprite = Viewport.partSprites[chatMessage.sender.head];
            IconRenderer.drawIcon(g, headSprite.parts[GameState.equipSlots[0][0][0]].iconId, iconX + headSprite.parts[GameState.equipSlots[0][0][0]].dx, iconY + 3 + headSprite.parts[GameState.equipSlots[0][0][0]].dy, 0, 0);
            // The clip is re-set in translated coordinates (contentY + scrollPos), so text stays
            // inside the visible content box.
            g.setClip(this.contentX, this.contentY + this.scrollPos, this.contentWidth, this.contentHeight);
            Font.nameFont.draw(g, chatMessage.sender.name, rowTextX + 5, rowY, 0);
            if (!chatMessage.seen) {
                Font.greenFont.draw(g, TrigUtil.split(chatMessage.text, "|", 0)[2], rowTextX + 5, rowY + 11, 0);
            } else {
                Font.redFont.draw(g, TrigUtil.split(chatMessage.text, "|", 0)[2], rowTextX + 5, rowY + 11, 0);
            }
            ++n;
        }
    }

    /**
     * Row 0 draws the button strip, highlighting the focused button only when row 0 is selected.
     * Row 1 shows the list title, and rows from 2 show the guilds, members or messages of the
     * active view. With only the two fixed rows, a status text is shown, plus the single-member
     * hint when the player's guild has one member.
     */
    private void paintGuild(Graphics g) {
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        g.setColor(0);
        int buttonsX = this.contentX + this.contentWidth / 2 - this.guildButtonLabels.length * columnWidth / 2;
        if (this.itemCount == 2) {
            Font.itemFont.draw(g, this.statusText, this.contentX + this.contentWidth / 2, this.contentY + 24 + this.contentHeight / 2 - Font.doneFont.getHeight() / 2, 2);
            if (this.showMessages && this.members.size() == 1) {
                int n = 0;
                while (n < singleMemberHint.length) {
                    Font.normalFont.draw(g, singleMemberHint[n], this.contentX + this.contentWidth / 2, this.contentY + 24 + this.contentHeight / 2 - singleMemberHint.length * 12 / 2 + n * 12, 2);
                    ++n;
                }
            }
        }
        for (int row = 0; row < this.itemCount; row++) {
            int iconX = this.contentX;
            int iconY = this.contentY + row * this.rowHeight;
            int iconH = this.rowHeight - 1;
            int rowTextX = this.contentX + 24;
            int rowY = this.contentY + row * this.rowHeight;
            int textW = this.contentWidth - 24;
            int rowH = this.rowHeight - 1;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                if (row == 0) {
                    int button = 0;
                    while (button < this.guildButtonLabels.length) {
                        g.setColor(button == this.hoverIndex && row == this.selectedIndexInTab ? 16383818 : 15723751);
                        g.fillRect(buttonsX + button * columnWidth, rowY, columnWidth - 1, 23);
                        int line = 0;
                        while (line < 2) {
                            Font.smallFont.draw(g, this.guildButtonLabels[button][line], buttonsX + button * columnWidth + columnWidth / 2, this.contentY + line * 11, 2);
                            ++line;
                        }
                        ++button;
                    }
                    continue;
                }
                if (row == 1) {
                    g.setColor(row == this.selectedIndexInTab ? 16383818 : 15196114);
                    g.fillRect(this.contentX, rowY, this.contentWidth, rowH);
                    if (this.listTitle != null) {
                        Font.normalFont.draw(g, this.listTitle, this.contentX + this.contentWidth / 2, rowY + 6, 2);
                    }
                } else if (this.showGuildList) {
                    if (this.guilds != null && this.guilds.length != 0) {
                        g.setColor(row == this.selectedIndexInTab ? 16383818 : 15196114);
                        g.fillRect(rowTextX, rowY, textW, rowH);
                        g.setColor(row == this.selectedIndexInTab ? 9541120 : 9993045);
                        g.fillRect(iconX, iconY, 24, iconH);
                        // A guild icon that is not cached is requested through a new
                        // GuildIconEntry carrying its id, and the row shows no icon until it
                        // arrives.
                        if (GuildIconEntry.hasIcon(this.guilds[row - 2].iconId)) {
                            if (GuildIconEntry.get((byte) this.guilds[row - 2].iconId).icon != null) {
                                IconRenderer.drawIcon(g, GuildIconEntry.get((byte) this.guilds[row - 2].iconId).icon[0], iconX + 12, iconY + iconH / 2, 0, Anchor.CENTER);
                            }
                        } else {
                            GuildIconEntry iconEntry = new GuildIconEntry();
                            iconEntry.id = this.guilds[row - 2].iconId;
                            if (!GuildIconEntry.hasIcon(iconEntry.id)) {
                                GuildIconEntry.request(iconEntry);
                            }
                        }
                        Font.nameFont.draw(g, this.guilds[row - 2].name, rowTextX + 5, rowY, 0);
                        // The slogan is clipped to the row minus 10 px, then the clip returns to
                        // the content box.
                        g.setClip(rowTextX, rowY, textW - 10, rowH);
                        Font.greenFont.draw(g, this.guilds[row - 2].slogan, rowTextX + 5, rowY + 11, 0);
                        g.setClip(this.contentX, this.contentY + this.scrollPos, this.contentWidth, this.contentHeight);
                        Font.itemFont.draw(g, new StringBuffer().append(this.guilds[row - 2].memberCount).append("/").append(this.guilds[row - 2].maxMembers).toString(), rowTextX + textW - 5, rowY, 1);
                    }
                } else if (this.showMembers) {
                    g.setColor(row == this.selectedIndexInTab ? 16383818 : 15196114);
                    g.fillRect(rowTextX, rowY, textW, rowH);
                    g.setColor(row == this.selectedIndexInTab ? 9541120 : 9993045);
                    g.fillRect(iconX, iconY, 24, iconH);
                    GuildMember member = this.otherMembers != null ? (GuildMember) this.otherMembers.elementAt(row - 2) : (GuildMember) this.members.elementAt(row - 2);
                    SpriteSet headSprite = Viewport.partSprites[member.head];
                    IconRenderer.drawIcon(g, headSprite.parts[GameState.equipSlots[0][0][0]].iconId, iconX + headSprite.parts[GameState.equipSlots[0][0][0]].dx, iconY + 3 + headSprite.parts[GameState.equipSlots[0][0][0]].dy, 0, 0);
                    g.setClip(this.contentX, this.contentY + this.scrollPos, this.contentWidth, this.contentHeight);
                    // Name colour depends on role: 0, 1 and 2 each have a font, and other roles
                    // use the normal font.
                    Font nameFont = Font.normalFont;
                    if (member.role == 0) {
                        nameFont = Font.orangeFont;
                    } else if (member.role == 1) {
                        nameFont = Font.yellowFont;
                    } else if (member.role == 2) {
                        nameFont = Font.nameFont;
                    }
                    nameFont.draw(g, member.name, rowTextX + 5, rowY, 0);
                    Font.greenFont.draw(g, new StringBuffer().append("S\u1ee9c m\u1ea1nh: ").append(member.power).toString(), rowTextX + 5, rowY + 11, 0);
                    Font.itemFont.draw(g, new StringBuffer().append("Cho: ").append(member.donated).toString(), rowTextX + textW - 5, rowY, 1);
                    Font.itemFont.draw(g, new StringBuffer().append("Nh\u1eadn: ").append(member.received).toString(), rowTextX + textW - 5, rowY + 11, 1);
                } else if (this.showMessages && Contact.recent.size() != 0) {
                    Contact contact = (Contact) Contact.recent.elementAt(row - 2);
                    // A message row that has its own buttons is never highlighted as a whole; the
                    // focused button uses the focus image instead.
                    g.setColor(row == this.selectedIndexInTab && contact.notes == null ? 16383818 : 15196114);
                    g.fillRect(iconX, iconY, textW + 24, rowH);
                    contact.draw(g, iconX, iconY);
                    if (contact.notes != null) {
                        // Buttons are 40 px wide and right-aligned 2 px from the content edge, the
                        // same layout pickButtonAtPointer hit-tests.
                        int contactButtonsX = this.contentX + this.contentWidth - 2 - contact.notes.length * 40;
                        int button = 0;
                        while (button < contact.notes.length) {
                            if (button == this.hoverIndex && row == this.selectedIndexInTab) {
                                g.drawImage(Viewport.buttonFocusImage, contactButtonsX + button * 40 + 20, rowY + rowH / 2, Anchor.CENTER);
                                Font.nameFont.draw(g, contact.notes[button], contactButtonsX + button * 40 + 20, rowY + 6, 2);
                            } else {
                                g.drawImage(Viewport.buttonImage, contactButtonsX + button * 40 + 20, rowY + rowH / 2, Anchor.CENTER);
                                Font.normalFont.draw(g, contact.notes[button], contactButtonsX + button * 40 + 20, rowY + 6, 2);
                            }
                            ++button;
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same equipped-then-bag row mapping as setupInventoryTab, with different background
     * colours for equipped and bag rows. The option line joins the first two options with a comma.
     */
    private void paintInventory(Graphics g) {
        g.setColor(16711680);
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(0, -this.scrollPos);
        PlayerState[] equipped = GameState.get().equipped;
        PlayerState[] bag = GameState.get().bag;
        int n = 0;
        while (n < equipped.length + bag.length) {
            boolean isEquipped = n < equipped.length;
            int equippedIndex = n;
            int bagIndex = n - equipped.length;
            int rowTextX = this.contentX + 36;
            int rowY = this.contentY + n * this.rowHeight;
            int textW = this.contentWidth - 36;
            int rowH = this.rowHeight - 1;
            int iconX = this.contentX;
            int iconY = this.contentY + n * this.rowHeight;
            int iconH = this.rowHeight - 1;
            if (rowY - this.scrollPos <= this.contentY + this.contentHeight && rowY - this.scrollPos >= this.contentY - this.rowHeight) {
                g.setColor(n == this.selectedIndexInTab ? 16383818 : (isEquipped ? 15196114 : 15723751));
                g.fillRect(rowTextX, rowY, textW, rowH);
                g.setColor(n == this.selectedIndexInTab ? 9541120 : (isEquipped ? 9993045 : 11837316));
                g.fillRect(iconX, iconY, 34, iconH);
                PlayerState item;
                if ((item = isEquipped ? equipped[equippedIndex] : bag[bagIndex]) != null) {
                    Font.itemFont.draw(g, item.config.name, rowTextX + 5, rowY + 1, 0);
                    String optionText = "";
                    if (item.slots != null) {
                        optionText = new StringBuffer().append(optionText).append(item.slots[0].getText()).toString();
                        Font font = Font.greenFont;
                        if (item.rank < 0 && item.config.type != 5) {
                            font = Font.redFont;
                        }
                        if (item.slots.length > 1) {
                            optionText = new StringBuffer().append(optionText).append(",").append(item.slots[1].getText()).toString();
                        }
                        font.draw(g, optionText, rowTextX + 5, rowY + 11, 0);
                    }
                    IconRenderer.drawIcon(g, item.config.iconId, iconX + 17 - (item.count > 1 ? 8 : 0), iconY + iconH / 2, 0, 3);
                    if (item.count > 1) {
                        Font.infoFont.draw(g, new StringBuffer().append("x").append(item.count).toString(), iconX + 34 - 15, iconY + 6, 0);
                    }
                }
            }
            ++n;
        }
    }

    /**
     * Menu types 3, 4, 7 and 8 show one fixed title instead of tabs. Other types draw each tab
     * cell, a focus image on the hovered tab, and one or two label lines. In the five-tab main
     * menu, the guild notice blinks a marker under tab 3 every fourth tick.
     */
    private void paintTabs(Graphics g) {
        if (this.menuType == 3) {
            g.setColor(13524492);
            g.fillRect(this.panelX + 1, 78, this.panelWidth - 2, 1);
            Font.normalFont.draw(g, "Ch\u1ecdn khu v\u1ef1c", this.tabStartX + columnWidth / 2, 59, 2);
            return;
        }
        if (this.menuType == 4) {
            Font.normalFont.draw(g, "B\u1ea3n \u0111\u1ed3", this.tabStartX + columnWidth / 2, 59, 2);
            g.setColor(13524492);
            g.fillRect(this.panelX + 1, 78, this.panelWidth - 2, 1);
            return;
        }
        if (this.menuType == 7) {
            Font.normalFont.draw(g, "Trang b\u1ecb", this.tabStartX + columnWidth / 2, 59, 2);
            g.setColor(13524492);
            g.fillRect(this.panelX + 1, 78, this.panelWidth - 2, 1);
            return;
        }
        if (this.menuType == 8) {
            Font.normalFont.draw(g, "Tin nh\u1eafn", this.tabStartX + columnWidth / 2, 59, 2);
            g.setColor(13524492);
            g.fillRect(this.panelX + 1, 78, this.panelWidth - 2, 1);
            return;
        }
        int n = 0;
        while (n < this.tabLabels.length) {
            g.setColor(n == this.currentTab ? 6805896 : 16773296);
            TabRenderer.draw(g, this.tabStartX + n * columnWidth, 52, columnWidth - 1, 25, n == this.currentTab ? 1 : 0, true);
            if (n == this.hoverTab) {
                g.drawImage(Sprites.focusImage, this.tabStartX + n * columnWidth + columnWidth / 2, 62, 3);
            }
            Font font = n == this.currentTab ? Font.itemFont : Font.smallFont;
            if (!this.tabLabels[n][1].equals("")) {
                font.draw(g, this.tabLabels[n][0], this.tabStartX + n * columnWidth + columnWidth / 2, 53, 2);
                font.draw(g, this.tabLabels[n][1], this.tabStartX + n * columnWidth + columnWidth / 2, 64, 2);
            } else {
                font.draw(g, this.tabLabels[n][0], this.tabStartX + n * columnWidth + columnWidth / 2, 59, 2);
            }
            if (this.menuType == 0 && this.tabLabels.length == 5 && Viewport.guildNotice && GameCanvas.tick % 4 == 0) {
                g.drawImage(Sprites.focusImage, this.tabStartX + 3 * columnWidth + columnWidth / 2, 77, 33);
            }
            ++n;
        }
    }

    /**
     * System tab header: version text, character name, and the account name read from the login
     * screen's field.
     */
    private static void paintAccountInfo(Graphics g) {
        Font.titleFont.drawOutlined(g, "Ng\u1ecdc r\u1ed3ng 0.1.1", 60, 4, 0, Font.normalFont);
        Font.infoFont.drawOutlined(g, new StringBuffer().append("Nh\u00e2n v\u1eadt: ").append(GameState.get().name).toString(), 60, 16, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, "T\u00e0i kho\u1ea3n: ", 60, 27, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, GameCanvas.loginScreen.accountField.getText(), 60, 39, 0, Font.smallFont);
    }

    /**
     * Stamina bar: the fill image is clipped to stamina * fillWidth / maxStamina. For example, 300
     * of 1000 on a 60-px image shows 18 px.
     */
    private void paintCharacterInfo(Graphics g) {
        Font.titleFont.drawOutlined(g, GameState.get().name, this.panelX + 60, 4, 0, Font.normalFont);
        Font.infoFont.drawOutlined(g, new StringBuffer().append("S\u1ee9c m\u1ea1nh: ").append(MenuItem.formatNumber(GameState.get().power)).toString(), this.panelX + 60, 16, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, GameState.get().getPowerTitle(), this.panelX + 60, 27, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, "Th\u1ec3 l\u1ef1c", this.panelX + 60, 38, 0, Font.smallFont);
        g.drawImage(Viewport.staminaBarBg, this.panelX + 100, 41, 0);
        int barWidth = GameState.get().stamina * Graphics.getImageWidth(Viewport.staminaBarFill) / GameState.get().maxStamina;
        g.setClip(this.panelX + 100, 41, barWidth, 20);
        g.drawImage(Viewport.staminaBarFill, this.panelX + 100, 41, 0);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * For equipment, returns the first option's value minus the first option value of the first
     * equipped item of the same type, or the full value when nothing of that type is worn.
     * Non-equipment gives 0; null or option-less equipment gives -1. Example: a new item with 120
     * against a worn 100 gives 20, shown as an up arrow with 20.
     */
    public final int getItemValue(PlayerState item) {
        if (item == null) {
            return -1;
        }
        if (item.hasValidType()) {
            if (item.slots == null) {
                return -1;
            }
            ItemOption itemOption = item.slots[0];
            PlayerState wornItem = null;
            int n = 0;
            while (n < GameState.get().equipped.length) {
                PlayerState equippedItem;
                if ((equippedItem = GameState.get().equipped[n]) != null && equippedItem.slots != null && equippedItem.config.type == item.config.type) {
                    wornItem = equippedItem;
                    break;
                }
                ++n;
            }
            if (wornItem == null) {
                return itemOption.value;
            }
            int difference;
            if (wornItem != null && wornItem.slots != null) {
                difference = itemOption.value - wornItem.slots[0].value;
            } else {
                difference = itemOption.value;
            }
            return difference;
        }
        return 0;
    }

    /**
     * Stat header for the inventory tabs: HP, KI, damage, armour and critical chance.
     */
    private void paintStats(Graphics g) {
        Font.infoFont.drawOutlined(g, new StringBuffer().append("HP: ").append(GameState.get().hp).append(" / ").append(GameState.get().maxHp).toString(), this.panelX + 60, 2, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, new StringBuffer().append("KI: ").append(GameState.get().ki).append(" / ").append(GameState.get().maxKi).toString(), this.panelX + 60, 14, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, new StringBuffer().append("S\u1ee9c \u0111\u00e1nh: ").append(GameState.get().damage).toString(), this.panelX + 60, 26, 0, Font.smallFont);
        Font.infoFont.drawOutlined(g, new StringBuffer().append("Gi\u00e1p: ").append(GameState.get().armor).append(", Ch\u00ed m\u1ea1ng: ").append(GameState.get().critical).append("%").toString(), this.panelX + 60, 38, 0, Font.smallFont);
    }

    /**
     * Draws the map image translated by the map scroll, the player's head at the current place
     * with its map name, the blinking quest marker, and the label of the place under the hand
     * cursor (keys) or the last tap (touch). After the translation is reset, it blinks edge arrows
     * toward a quest place that is off-screen.
     */
    private void paintMap(Graphics g) {
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
        g.translate(-this.mapScrollX, -this.mapScrollY);
        g.drawImage(mapImage, this.contentX, this.contentY, 0);
        short head = GameState.get().head;
        IconRenderer.drawIcon(g, Viewport.partSprites[head].parts[GameState.equipSlots[0][0][0]].iconId, this.playerMapX, this.playerMapY + 5, 0, 3);
        int align = 2;
        // Labels near the edges are aligned so they stay on the map: left-aligned at x 40 or less,
        // right-aligned at 220 or more, centred otherwise.
        if (this.playerMapX <= 40) {
            align = 0;
        }
        if (this.playerMapX >= 220) {
            align = 1;
        }
        Font.infoFont.drawOutlined(g, Config.mapName, this.playerMapX, this.playerMapY - 12, align, Font.smallFont);
        // questPlace becomes the quest map's index in the current planet's table. Each miss during
        // the search sets it to 4, so a quest map not on this planet ends on entry 4.
        int questPlace = -1;
        if (Viewport.getQuestMapId() != -1) {
            int n = 0;
            while (n < placeIds[Config.planet].length) {
                if (placeIds[Config.planet][n] == Viewport.getQuestMapId()) {
                    questPlace = n;
                    break;
                }
                questPlace = 4;
                ++n;
            }
            // The marker shows on three ticks out of four.
            if (GameCanvas.tick % 4 > 0) {
                g.drawImage(Sprites.focusImage, this.contentX + placeXs[Config.planet][questPlace], this.contentY + placeYs[Config.planet][questPlace], 3);
            }
        }
        if (!GameCanvas.touchScreen) {
            g.drawImage(handImage, this.cursorMapX, this.cursorMapY, Anchor.RIGHT);
            int n = 0;
            while (n < placeXs[Config.planet].length) {
                int placeX = placeXs[Config.planet][n] + this.contentX;
                int placeY = placeYs[Config.planet][n] + this.contentY;
                // A place is hit when the point lies in a 30 by 30 square centred on it, and the
                // first hit wins.
                if (TrigUtil.contains(placeX - 15, placeY - 15, 30, 30, this.cursorMapX, this.cursorMapY)) {
                    int labelAlign = 2;
                    if (placeX <= 20) {
                        labelAlign = 0;
                    }
                    if (placeX >= 220) {
                        labelAlign = 1;
                    }
                    Font.infoFont.drawOutlined(g, Config.mapNames[placeIds[Config.planet][n]], placeX, placeY - 12, labelAlign, Font.smallFont);
                    break;
                }
                ++n;
            }
        } else if (!this.dragStartSet) {
            int n = 0;
            while (n < placeXs[Config.planet].length) {
                int placeX = placeXs[Config.planet][n] + this.contentX;
                int placeY = placeYs[Config.planet][n] + this.contentY;
                if (TrigUtil.contains(placeX - 15, placeY - 15, 30, 30, this.mapPointerX, this.mapPointerY)) {
                    int labelAlign = 2;
                    if (placeX <= 30) {
                        labelAlign = 0;
                    }
                    if (placeX >= 220) {
                        labelAlign = 1;
                    }
                    g.drawImage(handImage, placeX, placeY, Anchor.RIGHT);
                    Font.infoFont.drawOutlined(g, Config.mapNames[placeIds[Config.planet][n]], placeX, placeY - 12, labelAlign, Font.smallFont);
                    break;
                }
                ++n;
            }
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Arrows show on ticks where tick % 10 is above 5. The x tests compare the place's panel x
        // with mapScrollX, and the y tests compare the raw map y.
        if (GameCanvas.tick % 10 > 5 && questPlace != -1) {
            if (placeXs[Config.planet][questPlace] + this.contentX < this.mapScrollX) {
                g.drawRegion(Viewport.arrowImage, 0, 0, 13, 16, 2, this.contentX + 5, this.contentY + this.contentHeight / 2 - 8, 0);
            }
            if (this.mapScrollX + this.contentWidth < placeXs[Config.planet][questPlace] + this.contentX) {
                g.drawImage(Viewport.arrowImage, this.contentX + this.contentWidth - 5, this.contentY + this.contentHeight / 2 - 8, Anchor.RIGHT);
            }
            if (placeYs[Config.planet][questPlace] < this.mapScrollY) {
                g.drawRegion(Viewport.arrowImage, 0, 0, 13, 16, 7, this.contentX + this.contentWidth / 2, this.contentY + 5, Anchor.TOP);
            }
            if (placeYs[Config.planet][questPlace] > this.mapScrollY + this.contentHeight) {
                g.drawRegion(Viewport.arrowImage, 0, 0, 13, 16, 5, this.contentX + this.contentWidth / 2, this.contentY + this.contentHeight - 5, Anchor.BOTTOM);
            }
        }
    }

    /**
     * Draws tab 0: the map button, then, clipped above the button area and scrolled by the scroll
     * bar, either the current quest (title lines, task list, notes) or a hint about where to go.
     * It counts lines into lineCount for update()'s key scrolling, and creates the scroll bar once
     * from that count.
     */
    private void paintQuest(Graphics g) {
        int buttonOffset = GameCanvas.screenHeight > 300 ? 20 : 15;
        if (initialized) {
            g.drawImage(this.hoverButton == 1 ? Viewport.mapButtonFocusImage : Viewport.mapButtonImage, this.contentX + this.contentWidth / 2, this.contentY + this.contentHeight - buttonOffset, 3);
            Font.normalFont.draw(g, "B\u1ea3n \u0111\u1ed3", this.contentX + this.contentWidth / 2, this.contentY + this.contentHeight - (buttonOffset + 5), 2);
        }
        this.textX = this.contentX + 5;
        this.textStartY = this.contentY + 14;
        this.currentLineY = this.textStartY;
        g.setClip(this.contentX, this.contentY, this.contentWidth, this.contentHeight - 35);
        if (this.scrollBar != null) {
            g.translate(0, -this.scrollBar.offset);
        }
        this.lineCount = 0;
        boolean highlighted = false;
        // Task lines: a count of -1 means no counter. The current step shows progress/count until
        // complete, then uses the done font. Later tasks show 0/count, earlier ones count/count in
        // plain text, and counters are left off when the count is 1. Only the first unfinished
        // line is green and jiggles.
        if (GameState.get().quest != null) {
            int n = 0;
            while (n < GameState.get().quest.titleLines.length) {
                Font.smallFont.draw(g, GameState.get().quest.titleLines[n], this.contentX + this.contentWidth / 2, this.currentLineY - 5 + n * 12, 2);
                ++this.lineCount;
                ++n;
            }
            this.currentLineY += (GameState.get().quest.titleLines.length - 1) * 12;
            int lastTask = 0;
            int task = 0;
            while (task < GameState.get().quest.tasks.length) {
                if (GameState.get().quest.tasks[task] != null) {
                    lastTask = task;
                    String line = new StringBuffer().append("- ").append(GameState.get().quest.tasks[task]).toString();
                    if (GameState.get().quest.counts[task] != -1) {
                        if (GameState.get().quest.step == task) {
                            if (GameState.get().quest.counts[task] != 1) {
                                line = new StringBuffer().append(line).append(" (").append(GameState.get().quest.progress).append("/")
                                        .append(GameState.get().quest.counts[task]).append(")").toString();
                            }
                            if (GameState.get().quest.progress != GameState.get().quest.counts[task]) {
                                Font font = Font.smallFont;
                                if (!highlighted) {
                                    highlighted = true;
                                    font = Font.greenFont;
                                }
                                font.draw(g, line, this.textX + 5 + (font == Font.greenFont && GameCanvas.tick % 20 > 10 ? GameCanvas.tick % 4 / 2 : 0), this.currentLineY += 12, 0);
                            } else {
                                Font.doneFont.draw(g, line, this.textX + 5, this.currentLineY += 12, 0);
                            }
                        } else if (GameState.get().quest.step <= task) {
                            if (GameState.get().quest.counts[task] != 1) {
                                line = new StringBuffer().append(line).append(" 0/").append(GameState.get().quest.counts[task]).toString();
                            }
                            Font font = Font.smallFont;
                            if (!highlighted) {
                                highlighted = true;
                                font = Font.greenFont;
                            }
                            font.draw(g, line, this.textX + 5 + (font == Font.greenFont && GameCanvas.tick % 20 > 10 ? GameCanvas.tick % 4 / 2 : 0), this.currentLineY += 12, 0);
                        } else {
                            if (GameState.get().quest.counts[task] != 1) {
                                line = new StringBuffer().append(line).append(" (").append(GameState.get().quest.counts[task])
                                        .append("/").append(GameState.get().quest.counts[task]).append(")").toString();
                            }
                            Font.plainFont.draw(g, line, this.textX + 5, this.currentLineY += 12, 0);
                        }
                    } else if (GameState.get().quest.step > task) {
                        Font.plainFont.draw(g, line, this.textX + 5, this.currentLineY += 12, 0);
                    } else {
                        Font font = Font.smallFont;
                        if (!highlighted) {
                            highlighted = true;
                            font = Font.greenFont;
                        }
                        font.draw(g, line, this.textX + 5 + (font == Font.greenFont && GameCanvas.tick % 20 > 10 ? GameCanvas.tick % 4 / 2 : 0), this.currentLineY += 12, 0);
                    }
                    ++this.lineCount;
                } else if (GameState.get().quest.step <= task) {
                    String line = new StringBuffer().append("- ").append(GameState.get().quest.tasks[lastTask]).toString();
                    Font font = Font.smallFont;
                    if (!highlighted) {
                        highlighted = true;
                        font = Font.greenFont;
                    }
                    font.draw(g, line, this.textX + 5 + (font == Font.greenFont && GameCanvas.tick % 20 > 10 ? GameCanvas.tick % 4 / 2 : 0), this.currentLineY += 12, 0);
                }
                ++task;
            }
            this.currentLineY += 5;
            int note = 0;
            while (note < GameState.get().quest.notes.length) {
                Font.itemFont.draw(g, GameState.get().quest.notes[note], this.textX + 5, this.currentLineY += 12, 0);
                ++this.lineCount;
                ++note;
            }
        } else {
            Viewport.get();
            int questMap = Viewport.getQuestMapId();
            Viewport.get();
            byte questNpc = Viewport.getQuestNpcId();
            String hint;
            // -3 from either quest lookup selects the generic text. No quest, questIndex 9 and
            // skillBook id 0 give the no-quest text. Any other negative id returns before the
            // scroll bar is created.
            if (questMap != -3 && questNpc != -3) {
                if (GameState.get().quest == null && GameState.get().questIndex == 9 && GameState.get().skillBook.id == 0) {
                    hint = TextResources.noQuestText;
                } else {
                    if (questNpc < 0 || questMap < 0) {
                        return;
                    }
                    hint = new StringBuffer().append(TextResources.questTextParts[0]).append(ItemCatalog.npcTemplates[questNpc].name).append(TextResources.questTextParts[1])
                            .append(Config.mapNames[questMap]).append(TextResources.questTextParts[2]).toString();
                }
            } else {
                hint = TextResources.questTextParts[3];
            }
            // The hint is wrapped to 150 px, and its first line starts at textStartY.
            String[] hintLines = Font.plainFont.splitLines(hint, 150);
            int n = 0;
            while (n < hintLines.length) {
                if (n == 0) {
                    Font.plainFont.draw(g, hintLines[n], this.textX + 5, this.currentLineY = this.textStartY, 0);
                } else {
                    Font.plainFont.draw(g, hintLines[n], this.textX + 5, this.currentLineY += 12, 0);
                }
                ++n;
            }
        }
        // Built only once; setupTab clears it, so the next menu setup rebuilds it with the current
        // line count.
        if (this.scrollBar == null) {
            this.scrollBar = new ScrollView();
            this.scrollBar.setup(this.lineCount, 12, this.contentX, this.contentY, this.contentWidth, this.contentHeight - buttonOffset - 40, true, 1);
        }
    }

    /**
     * Leaves the current menu and always frees the map image, re-enabling the large images. The
     * map, the zone list without a pending zone change, and the messages list return to the main
     * menu in place. Any other type, or a pending zone change, sets pendingClose so tick() slides
     * the panel out. It then resets the tutorial, drops any second panel and clears drag and
     * pointer state.
     */
    public final void close() {
        Viewport.bigImagesReady = true;
        Config.loadedMapPlanet = -1;
        mapImage = null;
        System.gc();
        this.tabsLocked = false;
        if (this.menuType != 4) {
            if (this.menuType == 3) {
                if (this.pendingZoneChange) {
                    this.pendingClose = true;
                } else {
                    this.openMain();
                    this.scrollTarget = 0;
                    this.slideOffset = 0;
                }
            } else if (this.menuType != 8) {
                this.pendingClose = true;
            } else {
                this.openMain();
                this.scrollTarget = 0;
                this.slideOffset = 0;
            }
        } else {
            this.openMain();
            this.scrollTarget = 0;
            this.slideOffset = 0;
        }
        Tutorial.reset();
        GameCanvas.secondPanel = null;
        GameCanvas.cancelPointer();
        GameCanvas.clearPointer();
        this.dragStartY = 0;
        this.dragCounter = 0;
        this.dragging = false;
    }

    /**
     * Per-frame animation and deferred work: scroll bar, guild icon dialog easing (which pauses
     * everything else while visible), panel slide, fling, scroll easing, saving the scroll, and
     * firing pendingAction when it counts down to 0. The chat prompt and guild messages are
     * updated every tick.
     */
    public final void tick() {
        if (this.scrollBar != null) {
            this.scrollBar.update();
        }
        if (this.guildDialog != null && this.guildDialog.active) {
            GuildIconDialog guildIconDialog = this.guildDialog;
            if (GuildIconDialog.scroll != null) {
                GuildIconDialog.scroll.update();
            }
            // The dialog eases with the same scheme as the panel slide and is hidden once both its
            // position and target are within 10 px of its right edge (slid out to the left).
            if (guildIconDialog.scrollX != guildIconDialog.right) {
                guildIconDialog.anchorX = guildIconDialog.right - guildIconDialog.scrollX << 2;
                guildIconDialog.anchorY += guildIconDialog.anchorX;
                guildIconDialog.scrollX += guildIconDialog.anchorY >> 3;
                guildIconDialog.anchorY &= 0xf;
            }
            if (Math.abs(guildIconDialog.right - guildIconDialog.scrollX) < 10) {
                guildIconDialog.scrollX = guildIconDialog.right;
            }
            if (guildIconDialog.scrollX >= guildIconDialog.left + guildIconDialog.width - 10 && guildIconDialog.right >= guildIconDialog.left + guildIconDialog.width - 10) {
                guildIconDialog.active = false;
            }
            return;
        }
        // Each tick adds four times the gap to slideVelocity, moves by velocity / 8, and keeps
        // only the low four bits of velocity. Going from 236 toward 0 gives 118, 59, 30, 16, 8,
        // then snaps to 0 once within 10 px.
        if (this.slideOffset != this.slideTarget && !this.dragging) {
            this.slideStep = this.slideTarget - this.slideOffset << 2;
            this.slideVelocity += this.slideStep;
            this.slideOffset += this.slideVelocity >> 3;
            this.slideVelocity &= 0xf;
        }
        if (Math.abs(this.slideTarget - this.slideOffset) < 10) {
            this.slideOffset = this.slideTarget;
        }
        // A pending close starts the slide-out by aiming the target at contentWidth.
        if (this.pendingClose) {
            this.pendingClose = false;
            this.slideTarget = this.contentWidth;
        }
        // Only side-0 panels close this way. Once target and offset are both within 10 px of
        // contentWidth, the panel is marked closed, and a pending zone change is sent using the
        // selected zone row.
        if (this.slideTarget >= this.contentWidth - 10 && this.slideOffset >= this.contentWidth - 10 && this.panelSide == 0) {
            this.isOpen = false;
            if (this.pendingZoneChange) {
                this.pendingZoneChange = false;
                LoadingOverlay.show();
                NetworkManager.getInstance().changeZone(this.selectedIndexInTab, -1);
            }
        }
        // Moves scrollTarget by velocity / 100 each tick and cuts velocity by 10%, stopping below
        // 100. From 1000 this moves 10, 9, 8, 7, 6, 5, 5, 4 px and so on. Inside the range
        // scrollPos tracks the target directly; at an end the target is clamped and scrollPos
        // eases to it.
        if (this.flingVelocity != 0 && !this.dragging) {
            this.scrollTarget += this.flingVelocity / 100;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            } else if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            } else {
                this.scrollPos = this.scrollTarget;
            }
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }
        // Same easing as the slide but divided by 16, so scrollPos covers about a quarter of the
        // gap each tick. There is no snap; the carried low bits close small gaps over a few ticks.
        if (this.scrollPos != this.scrollTarget && !this.dragging) {
            this.scrollStep = this.scrollTarget - this.scrollPos << 2;
            this.scrollVelocity += this.scrollStep;
            this.scrollPos += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xf;
        }
        // Saved every tick, so switching tabs or reopening the menu restores the exact position.
        this.savedScrolls[this.currentTab] = this.scrollPos;
        // When the countdown reaches 0 the selected row fires, and the selection is also stored in
        // itemStates.
        if (this.pendingAction > 0) {
            --this.pendingAction;
            if (this.pendingAction == 0) {
                this.itemStates[this.currentTab] = this.selectedIndexInTab;
                System.out.println(new StringBuffer().append("DO FIRE AT ").append(this.selectedIndexInTab).toString());
                switch (this.menuType) {
                    case 0: {
                        if (this.currentTab == 0) {
                            this.openMap();
                        }
                        if (this.currentTab == 1) {
                            this.showInventoryActions();
                        }
                        // The label lets a potential check bail out of the whole skill-tab branch
                        // after showing its alert.
                        potential: {
                            if (this.currentTab == 2) {
                                if (this.selectedIndexInTab >= 0) {
                                    // Status 14 blocks both spending potential and skill actions.
                                    if (GameState.get().status == 14) {
                                        GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n khi \u0111ang ki\u1ec7t s\u1ee9c");
                                    } else if (this.selectedIndexInTab != 0 && this.selectedIndexInTab != 1 && this.selectedIndexInTab != 2) {
                                        int skillIndex = this.selectedIndexInTab - 3;
                                        SkillInfo skillInfo = GameState.get().skillBook.skills[skillIndex];
                                        SkillLevel skillLevel = GameState.get().getSkillLevel(skillInfo);
                                        SkillLevel nextLevel = null;
                                        Vector actions = new Vector();
                                        if (skillLevel != null) {
                                            if (skillLevel.level == skillInfo.maxLevel) {
                                                actions.addElement(new MenuItem("G\u00e1n \u00f4\nph\u00edm t\u1eaft", this, 9003, skillLevel.skill));
                                                actions.addElement(new MenuItem("\u0110\u00f3ng", 2));
                                            } else {
                                                nextLevel = skillInfo.levels[skillLevel.level];
                                                actions.addElement(new MenuItem("N\u00e2ng c\u1ea5p", this, 9002, nextLevel));
                                                actions.addElement(new MenuItem("G\u00e1n \u00f4\nph\u00edm t\u1eaft", this, 9003, skillLevel.skill));
                                            }
                                        } else {
                                            nextLevel = skillInfo.levels[0];
                                            actions.addElement(new MenuItem("H\u1ecdc", this, 9004, nextLevel));
                                        }
                                        // The popup opens just below the selected row on screen at
                                        // (row + 1) * rowHeight - scrollPos + contentY. For
                                        // example, row 3, rowHeight 30, scroll 0 and contentY 80
                                        // give 200.
                                        GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                        this.showSkillTooltip(skillInfo, skillLevel, nextLevel);
                                    } else {
                                        // Rows 0 to 2 spend potential on base stats. One step
                                        // costs base + 1000, and ten or a hundred steps cost the
                                        // arithmetic series with 20 added per step, n * (2 * cost
                                        // + (n - 1) * 20) / 2. Example: base HP 2000 gives 3000,
                                        // 30900 and 399000. Below one step an alert appears, up to
                                        // ten a confirm, and beyond that a popup with 1/10 or
                                        // 1/10/100 options.
                                        long points = GameState.get().potential;
                                        int baseHp = GameState.get().baseHp;
                                        int baseKi = GameState.get().baseKi;
                                        int baseDamage = GameState.get().baseDamage;
                                        if (this.selectedIndexInTab == 0) {
                                            if (points < GameState.get().baseHp + 1000) {
                                                GameCanvas.showAlert(new StringBuffer().append("B\u1ea1n ch\u1ec9 c\u00f3 ").append(GameState.get().potential)
                                                        .append(" \u0111i\u1ec3m ti\u1ec1m n\u0103ng. H\u00e3y luy\u1ec7n t\u1eadp th\u00eam \u0111\u1ec3 c\u00f3 \u0111\u1ee7 ")
                                                        .append(GameState.get().baseHp + 1000).toString());
                                                break potential;
                                            }
                                            if (points > baseHp && points < 10 * (2 * (baseHp + 1000) + 180) / 2) {
                                                GameCanvas.showConfirm(new StringBuffer().append("B\u1ea1n c\u00f3 mu\u1ed1n d\u00f9ng ").append(baseHp + 1000)
                                                        .append(" ti\u1ec1m n\u0103ng \u0111\u1ec3 t\u0103ng v\u00e0o ").append(GameState.get().hpGain)
                                                        .append(" HP kh\u00f4ng?").toString(), new MenuItem("T\u0103ng", this, 9000, null), new MenuItem("Th\u00f4i", 1));
                                            }
                                            if (points >= 10 * (2 * (baseHp + 1000) + 180) / 2 && points < 100 * (2 * (baseHp + 1000) + 1980) / 2) {
                                                Vector actions = new Vector();
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(GameState.get().hpGain).append("HP\n").append("-")
                                                        .append(baseHp + 1000).toString(), this, 9000, null));
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(10 * GameState.get().hpGain).append("HP\n").append("-")
                                                        .append(10 * (2 * (baseHp + 1000) + 180) / 2).toString(), this, 9006, null));
                                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                this.showPotentialTooltip(this.selectedIndexInTab);
                                            }
                                            if (points >= 100 * (2 * (baseHp + 1000) + 1980) / 2) {
                                                Vector actions = new Vector();
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(GameState.get().hpGain).append("HP\n").append("-")
                                                        .append(baseHp + 1000).toString(), this, 9000, null));
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(10 * GameState.get().hpGain).append("HP\n").append("-")
                                                        .append(10 * (2 * (baseHp + 1000) + 180) / 2).toString(), this, 9006, null));
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(100 * GameState.get().hpGain).append("HP\n").append("-")
                                                        .append(100 * (2 * (baseHp + 1000) + 1980) / 2).toString(), this, 9007, null));
                                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                this.showPotentialTooltip(this.selectedIndexInTab);
                                            }
                                        }
                                        if (this.selectedIndexInTab == 1) {
                                            if (GameState.get().potential < GameState.get().baseKi + 1000) {
                                                GameCanvas.showAlert(new StringBuffer().append("B\u1ea1n ch\u1ec9 c\u00f3 ").append(GameState.get().potential)
                                                        .append(" \u0111i\u1ec3m ti\u1ec1m n\u0103ng. H\u00e3y luy\u1ec7n t\u1eadp th\u00eam \u0111\u1ec3 c\u00f3 \u0111\u1ee7 ")
                                                        .append(GameState.get().baseKi + 1000).toString());
                                                break potential;
                                            }
                                            if (points > baseKi && points < 10 * (2 * (baseKi + 1000) + 180) / 2) {
                                                GameCanvas.showConfirm(new StringBuffer().append("B\u1ea1n c\u00f3 mu\u1ed1n d\u00f9ng ").append(baseKi + 1000)
                                                        .append(" ti\u1ec1m n\u0103ng \u0111\u1ec3 t\u0103ng v\u00e0o ").append(GameState.get().kiGain)
                                                        .append(" KI kh\u00f4ng?").toString(), new MenuItem("T\u0103ng", this, 9000, null), new MenuItem("Th\u00f4i", 1));
                                            }
                                            if (points >= 10 * (2 * (baseKi + 1000) + 180) / 2 && points < 100 * (2 * (baseKi + 1000) + 1980) / 2) {
                                                Vector actions = new Vector();
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(GameState.get().kiGain).append("KI\n").append("-")
                                                        .append(baseKi + 1000).toString(), this, 9000, null));
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(10 * GameState.get().kiGain).append("KI\n").append("-")
                                                        .append(10 * (2 * (baseKi + 1000) + 180) / 2).toString(), this, 9006, null));
                                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                this.showPotentialTooltip(this.selectedIndexInTab);
                                            }
                                            if (points >= 100 * (2 * (baseKi + 1000) + 1980) / 2) {
                                                Vector actions = new Vector();
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(GameState.get().kiGain).append("KI\n").append("-")
                                                        .append(baseKi + 1000).toString(), this, 9000, null));
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(10 * GameState.get().kiGain).append("KI\n").append("-")
                                                        .append(10 * (2 * (baseKi + 1000) + 180) / 2).toString(), this, 9006, null));
                                                actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(100 * GameState.get().kiGain).append("KI\n").append("-")
                                                        .append(100 * (2 * (baseKi + 1000) + 1980) / 2).toString(), this, 9007, null));
                                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                this.showPotentialTooltip(this.selectedIndexInTab);
                                            }
                                        }
                                        if (this.selectedIndexInTab == 2) {
                                            if (GameState.get().potential < GameState.get().baseDamage * GameState.get().damageCost) {
                                                GameCanvas.showAlert(new StringBuffer().append("B\u1ea1n ch\u1ec9 c\u00f3 ").append(GameState.get().potential)
                                                        .append(" \u0111i\u1ec3m ti\u1ec1m n\u0103ng. H\u00e3y luy\u1ec7n t\u1eadp th\u00eam \u0111\u1ec3 c\u00f3 \u0111\u1ee7 ")
                                                        .append(baseDamage * 100).toString());
                                            } else {
                                                // Damage steps grow by 1 before the multiply by
                                                // damageCost, so ten steps cost 10 * (2b + 9) / 2 *
                                                // damageCost. Example: b = 10 and damageCost 100
                                                // give 145 * 100 = 14500.
                                                if (points > baseDamage && points < 10 * (baseDamage * 2 + 9) / 2 * GameState.get().damageCost) {
                                                    GameCanvas.showConfirm(new StringBuffer().append("B\u1ea1n c\u00f3 mu\u1ed1n d\u00f9ng ").append(baseDamage * 100)
                                                            .append(" ti\u1ec1m n\u0103ng \u0111\u1ec3 t\u0103ng v\u00e0o ").append(GameState.get().damageGain)
                                                            .append(" s\u1ee9c \u0111\u00e1nh kh\u00f4ng?").toString(), new MenuItem("T\u0103ng", this, 9000, null),
                                                            new MenuItem("Th\u00f4i", 1));
                                                }
                                                if (points >= 10 * (baseDamage * 2 + 9) / 2 * GameState.get().damageCost
                                                        && points < 100 * (baseDamage * 2 + 99) / 2 * GameState.get().damageCost) {
                                                    Vector actions = new Vector();
                                                    actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(GameState.get().damageGain)
                                                            .append("\nS\u1ee9c \u0111\u00e1nh\n").append("-").append(baseDamage).toString(), this, 9000, null));
                                                    actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(10 * GameState.get().damageGain)
                                                            .append("\nS\u1ee9c \u0111\u00e1nh\n").append("-").append(10 * (baseDamage * 2 + 9) / 2 * GameState.get().damageCost).toString(),
                                                            this, 9006, null));
                                                    GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                    this.showPotentialTooltip(this.selectedIndexInTab);
                                                }
                                                if (points >= 100 * (baseDamage * 2 + 99) / 2 * GameState.get().damageCost) {
                                                    Vector actions = new Vector();
                                                    actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(GameState.get().damageGain)
                                                            .append("\nS\u1ee9c \u0111\u00e1nh\n").append("-").append(baseDamage).toString(), this, 9000, null));
                                                    actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(10 * GameState.get().damageGain)
                                                            .append("\nS\u1ee9c \u0111\u00e1nh\n").append("-").append(10 * (baseDamage * 2 + 9) / 2 * GameState.get().damageCost).toString(),
                                                            this, 9006, null));
                                                    actions.addElement(new MenuItem(new StringBuffer().append("T\u0103ng\n").append(100 * GameState.get().damageGain)
                                                            .append("\nS\u1ee9c \u0111\u00e1nh\n").append("-").append(100 * (baseDamage * 2 + 99) / 2 * GameState.get().damageCost).toString(),
                                                            this, 9007, null));
                                                    GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                    this.showPotentialTooltip(this.selectedIndexInTab);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Guild actions depend on whether the player has a guild, the selected row
                        // (0 buttons, 1 title, 2 and up entries), the active view, and hoverIndex.
                        if (this.currentTab == 3) {
                            if (this.mainTabLabels.length == 4) {
                                this.performSystemAction();
                            } else {
                                this.tooltipItemIds = null;
                                this.tooltipCharacter = null;
                                if (this.selectedIndexInTab < 0) {
                                    this.hoverIndex = -1;
                                } else {
                                    // Without a guild: button 0 asks for a guild name to search,
                                    // and button 1 requests creation with guildIconRequest type 1.
                                    // The title row re-runs the search, or asks to join the guild
                                    // whose members are shown. Entry rows offer join or view
                                    // members for guilds, and close for members.
                                    if (GameState.get().guild == null) {
                                        if (this.selectedIndexInTab == 0) {
                                            if (this.hoverIndex == 0) {
                                                this.chatInput.title = "Nh\u1eadp t\u00ean bang";
                                                this.chatInput.field.hint = "T\u00ean bang";
                                                this.chatInput.text = "";
                                                this.chatInput.visible = true;
                                                if (GameCanvas.touchScreen) {
                                                    this.chatInput.field.openKeyboard();
                                                }
                                            } else if (this.hoverIndex == 1) {
                                                LoadingOverlay.show();
                                                NetworkManager.getInstance().guildIconRequest((byte) 1, (byte) -1, null);
                                            }
                                        } else if (this.selectedIndexInTab != -1) {
                                            if (this.selectedIndexInTab == 1) {
                                                if (this.showGuildList) {
                                                    NetworkManager.getInstance().searchGuild("");
                                                } else if (this.showMembers && this.selectedGuild != null) {
                                                    GameCanvas.showConfirm(new StringBuffer().append("B\u1ea1n c\u00f3 mu\u1ed1n xin v\u00e0o bang ").append(this.selectedGuild.name).toString(),
                                                            new MenuItem("C\u00f3", this, 4000, this.selectedGuild),
                                                            new MenuItem("Kh\u00f4ng", this, 4005, this.selectedGuild));
                                                }
                                            } else if (this.showGuildList) {
                                                this.selectedGuild = this.getSelectedGuild();
                                                if (this.selectedGuild != null) {
                                                    Vector actions = new Vector();
                                                    actions.addElement(new MenuItem("Xin v\u00e0o bang", this, 4000, this.selectedGuild));
                                                    actions.addElement(new MenuItem("Xem th\u00e0nh vi\u00ean", this, 4001, this.selectedGuild));
                                                    GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                    this.showGuildTooltip(this.getSelectedGuild());
                                                }
                                            } else if (this.showMembers) {
                                                this.selectedMember = this.getSelectedMember();
                                                if (this.selectedMember != null) {
                                                    Vector actions = new Vector();
                                                    actions.addElement(new MenuItem("\u0110\u00f3ng", this, 8000, this.selectedGuild));
                                                    GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                    this.showMemberTooltip(this.selectedMember);
                                                }
                                            }
                                        }
                                    } else if (this.selectedIndexInTab == 0) {
                                        // Own guild, messages view: button 0 opens guild chat, or
                                        // the member list when the player is alone. Button 1 sends
                                        // guildRequest 1 and button 2 shows the members.
                                        if (this.showMessages) {
                                            if (this.hoverIndex == 0) {
                                                if (this.members.size() > 1) {
                                                    this.chatInput.title = "Chat bang";
                                                    this.chatInput.field.hint = "chat";
                                                    this.chatInput.text = "";
                                                    this.chatInput.visible = true;
                                                    if (GameCanvas.touchScreen) {
                                                        this.chatInput.field.openKeyboard();
                                                    }
                                                } else {
                                                    this.otherMembers = null;
                                                    this.showGuildList = false;
                                                    this.showMembers = true;
                                                    this.showMessages = false;
                                                    this.itemCount = this.members.size() + 2;
                                                    this.refreshGuildList();
                                                }
                                            }
                                            if (this.hoverIndex == 1) {
                                                NetworkManager.getInstance().guildRequest(1, null, -1);
                                            }
                                            if (this.hoverIndex == 2) {
                                                this.otherMembers = null;
                                                this.showGuildList = false;
                                                this.showMembers = true;
                                                this.showMessages = false;
                                                this.itemCount = this.members.size() + 2;
                                                this.refreshGuildList();
                                            }
                                        } else if (this.showMembers) {
                                            if (this.hoverIndex == 0) {
                                                this.showGuildList = false;
                                                this.showMembers = false;
                                                this.showMessages = true;
                                                this.itemCount = Contact.recent.size() + 2;
                                                this.refreshGuildList();
                                            }
                                            if (this.hoverIndex == 1) {
                                                if (this.members.size() > 1) {
                                                    NetworkManager.getInstance().leaveGuild();
                                                } else {
                                                    this.promptGuildSlogan();
                                                }
                                            }
                                            if (this.hoverIndex == 2) {
                                                if (this.members.size() > 1) {
                                                    this.promptGuildSlogan();
                                                } else {
                                                    NetworkManager.getInstance().guildIconRequest((byte) 3, (byte) -1, null);
                                                }
                                            }
                                            if (this.hoverIndex == 3) {
                                                NetworkManager.getInstance().guildIconRequest((byte) 3, (byte) -1, null);
                                            }
                                        }
                                    } else if (this.selectedIndexInTab == 1) {
                                        if (this.showGuildList) {
                                            NetworkManager.getInstance().searchGuild("");
                                        }
                                    } else if (this.showGuildList) {
                                        this.selectedGuild = this.getSelectedGuild();
                                        if (this.selectedGuild != null) {
                                            Vector actions = new Vector();
                                            actions.addElement(new MenuItem("Xem th\u00e0nh vi\u00ean", this, 4001, this.selectedGuild));
                                            GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                            this.showGuildTooltip(this.getSelectedGuild());
                                        }
                                    } else if (this.showMembers) {
                                        this.selectedMember = this.getSelectedMember();
                                        if (this.selectedMember != null) {
                                            // Viewing another guild's member offers only close. In
                                            // the player's own guild the options depend on
                                            // guildRole and the member's role, and removal is
                                            // added whenever the player's role number is lower
                                            // than the member's.
                                            Vector actions = new Vector();
                                            if (this.otherMembers != null) {
                                                actions.addElement(new MenuItem("\u0110\u00f3ng", this, 8000, null));
                                            } else if (this.members != null) {
                                                if (GameState.get().id == this.selectedMember.guildId || GameState.get().guildRole == 2) {
                                                    actions.addElement(new MenuItem("\u0110\u00f3ng", this, 8000, this.selectedMember));
                                                }
                                                if (GameState.get().guildRole < 2 && GameState.get().id != this.selectedMember.guildId) {
                                                    if (this.selectedMember.role == 0) {
                                                        actions.addElement(new MenuItem("\u0110\u00f3ng", this, 8000, this.selectedMember));
                                                    }
                                                    if (this.selectedMember.role == 2) {
                                                        actions.addElement(new MenuItem("Phong ph\u00f3 bang", this, 5002, this.selectedMember));
                                                    }
                                                    if (GameState.get().guildRole == 0) {
                                                        actions.addElement(new MenuItem("Phong ch\u1ee7 bang", this, 5001, this.selectedMember));
                                                        if (this.selectedMember.role == 1) {
                                                            actions.addElement(new MenuItem("C\u1eaft ch\u1ee9c", this, 5003, this.selectedMember));
                                                        }
                                                    }
                                                }
                                                if (GameState.get().guildRole < this.selectedMember.role) {
                                                    actions.addElement(new MenuItem("Lo\u1ea1i th\u00e0nh vi\u00ean", this, 5004, this.selectedMember));
                                                }
                                            }
                                            GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                            this.showMemberTooltip(this.selectedMember);
                                        }
                                    } else if (this.showMessages) {
                                        // Guild messages by type: 0 shows close plus the request
                                        // tooltip. 1 is handled when it is from someone else and a
                                        // button is focused. 2 answers 1 for button 0 and 0 for
                                        // button 1.
                                        this.selectedRequest = this.getSelectedContact();
                                        if (this.selectedRequest != null) {
                                            if (this.selectedRequest.type == 0) {
                                                Vector actions = new Vector();
                                                actions.addElement(new MenuItem("\u0110\u00f3ng", this, 8000, this.selectedRequest));
                                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                                this.showRequestTooltip(this.selectedRequest);
                                            } else if (this.selectedRequest.type == 1) {
                                                if (this.selectedRequest.senderId != GameState.get().id && this.hoverIndex != -1) {
                                                    NetworkManager.getInstance().handleMessage(this.selectedRequest.contactId);
                                                }
                                            } else if (this.selectedRequest.type == 2 && this.selectedRequest.notes != null) {
                                                if (this.hoverIndex == 0) {
                                                    NetworkManager.getInstance().answerMessage(this.selectedRequest.contactId, (byte) 1);
                                                } else if (this.hoverIndex == 1) {
                                                    NetworkManager.getInstance().answerMessage(this.selectedRequest.contactId, (byte) 0);
                                                }
                                            }
                                        }
                                    }
                                    // On touch screens the selection is cleared after acting, so
                                    // no row stays highlighted.
                                    if (GameCanvas.touchScreen) {
                                        this.hoverIndex = -1;
                                        this.selectedIndexInTab = -1;
                                    }
                                }
                            }
                        }
                        if (this.currentTab == 4) {
                            this.performSystemAction();
                        }
                        break;
                    }
                    // Normal shop tabs offer learning with potential (3004), a free claim (3000),
                    // or buying with gold (3000) and/or gems (3001). The sell tab maps the row to
                    // equipped or bag and offers sell (3002). With no item the tooltip is cleared.
                    case 1: {
                        this.selectedItem = null;
                        if (this.selectedIndexInTab >= 0) {
                            Vector actions = new Vector();
                            // The last tab is a shop tab too while a second panel is open, because
                            // the inventory is then shown in that other panel.
                            if (this.currentTab < this.tabLabels.length - (GameCanvas.secondPanel != null ? 0 : 1)) {
                                this.selectedItem = GameState.get().shopItems[this.currentTab][this.selectedIndexInTab];
                                if (this.selectedItem != null) {
                                    if (this.selectedItem.goldPrice == 0 && this.selectedItem.gemPrice == 0) {
                                        if (this.selectedItem.potentialPrice != 0) {
                                            actions.addElement(new MenuItem(new StringBuffer().append("H\u1ecdc v\u1edbi\n").append(this.selectedItem.potentialPrice)
                                                    .append(" \nti\u1ec1m n\u0103ng").toString(), this, 3004, this.selectedItem));
                                        } else {
                                            actions.addElement(new MenuItem("Nh\u1eadn\nmi\u1ec5n ph\u00ed", this, 3000, this.selectedItem));
                                        }
                                    } else {
                                        if (this.selectedItem.goldPrice > 0) {
                                            actions.addElement(new MenuItem(new StringBuffer().append("Mua b\u1eb1ng\n").append(this.selectedItem.goldPrice).append("\n")
                                                    .append(TextResources.goldName).toString(), this, 3000, this.selectedItem));
                                        }
                                        if (this.selectedItem.gemPrice > 0) {
                                            actions.addElement(new MenuItem(new StringBuffer().append("Mua b\u1eb1ng\n").append(this.selectedItem.gemPrice).append("\n")
                                                    .append(TextResources.gemName).toString(), this, 3001, this.selectedItem));
                                        }
                                    }
                                }
                            } else {
                                PlayerState[] equipped = GameState.get().equipped;
                                if (!(this.selectedIndexInTab < equipped.length)) {
                                    byte bagIndex = (byte) (this.selectedIndexInTab - equipped.length);
                                    PlayerState bagItem;
                                    if ((bagItem = GameState.get().bag[bagIndex]) != null) {
                                        this.selectedItem = bagItem;
                                    }
                                } else {
                                    PlayerState equippedItem;
                                    if ((equippedItem = GameState.get().equipped[this.selectedIndexInTab]) != null) {
                                        this.selectedItem = equippedItem;
                                    }
                                }
                                if (this.selectedItem != null) {
                                    actions.addElement(new MenuItem("B\u00e1n", this, 3002, this.selectedItem));
                                }
                            }
                            if (this.selectedItem != null) {
                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                this.showItemTooltip(this.selectedItem);
                                break;
                            }
                            this.tooltip = null;
                        }
                        break;
                    }
                    // Box tab: equipment is taken out with 1000, labelled by whether its slot is
                    // already filled; other items can be taken out (1000) or used (2000).
                    // Inventory tab: bag items can be stored (1001) and used (2000 for equipment,
                    // 2001 otherwise), and equipped items stored (1002). Every chosen item also
                    // gets drop (2003).
                    case 2: {
                        if (this.selectedIndexInTab >= 0) {
                            this.selectedItem = null;
                            Vector actions = new Vector();
                            PlayerState boxItem;
                            if (this.currentTab == 0 && (boxItem = GameState.get().box[this.selectedIndexInTab]) != null) {
                                if (boxItem.hasValidType()) {
                                    if (GameState.get().equipped[boxItem.slots[0].template.slot] != null) {
                                        actions.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1000, boxItem));
                                    } else {
                                        actions.addElement(new MenuItem("L\u1ea5y ra", this, 1000, boxItem));
                                    }
                                } else {
                                    actions.addElement(new MenuItem("L\u1ea5y ra", this, 1000, boxItem));
                                    actions.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 2000, boxItem));
                                }
                                this.selectedItem = boxItem;
                            }
                            if (this.currentTab == 1) {
                                PlayerState[] equipped = GameState.get().equipped;
                                if (!(this.selectedIndexInTab < equipped.length)) {
                                    byte bagIndex = (byte) (this.selectedIndexInTab - equipped.length);
                                    PlayerState bagItem;
                                    if ((bagItem = GameState.get().bag[bagIndex]) != null) {
                                        actions.addElement(new MenuItem("C\u1ea5t v\u00e0o r\u01b0\u01a1ng", this, 1001, bagItem));
                                        if (bagItem.hasValidType()) {
                                            actions.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 2000, bagItem));
                                        } else {
                                            actions.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 2001, bagItem));
                                        }
                                        this.selectedItem = bagItem;
                                    }
                                } else {
                                    PlayerState equippedItem;
                                    if ((equippedItem = GameState.get().equipped[this.selectedIndexInTab]) != null) {
                                        actions.addElement(new MenuItem("C\u1ea5t v\u00e0o r\u01b0\u01a1ng", this, 1002, equippedItem));
                                        this.selectedItem = equippedItem;
                                    }
                                }
                            }
                            if (this.selectedItem != null) {
                                actions.addElement(new MenuItem("B\u1ecf", this, 2003, this.selectedItem));
                                GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                                this.showItemTooltip(this.selectedItem);
                                break;
                            }
                            this.tooltip = null;
                        }
                        break;
                    }
                    // A zone row does not act at once. close() sees pendingZoneChange and slides
                    // out, and tick() sends the change using this row as the zone index once the
                    // panel is hidden.
                    case 3: {
                        if (this.selectedIndexInTab != -1) {
                            this.pendingZoneChange = true;
                            GameCanvas.activePanel.close();
                        }
                        break;
                    }
                    // Firing on the map frees its image, reloads the large images if openMap
                    // dropped them, and returns to the main menu.
                    case 4: {
                        mapImage = null;
                        Config.loadedMapPlanet = -1;
                        System.gc();
                        if (IconRenderer.bigImages == null) {
                            IconRenderer.bigImages = new Image[]{GameCanvas.loadImageUncached("/img/Big0.png"), GameCanvas.loadImage("/img/Big1.png"),
                                    GameCanvas.loadImageUncached("/img/Big2.png"), GameCanvas.loadImage("/img/Big3.png"), GameCanvas.loadImageUncached("/img/Big4.png")};
                        }
                        this.openMain();
                        this.slideTarget = 0;
                        this.slideOffset = 0;
                        break;
                    }
                    case 7: {
                        this.showInventoryActions();
                        break;
                    }
                    // Messages: a popup with close and chat (8001 carries the message) and a
                    // tooltip showing the sender's figure and the message's third '|' field.
                    case 8: {
                        if (this.selectedIndexInTab >= 0 && this.chatMessages.size() != 0) {
                            Vector actions = new Vector();
                            actions.addElement(new MenuItem("\u0110\u00f3ng", this, 8000, null));
                            actions.addElement(new MenuItem("Chat", this, 8001, (ChatMessage) this.chatMessages.elementAt(this.selectedIndexInTab)));
                            GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
                            ChatMessage chatMessage = (ChatMessage) this.chatMessages.elementAt(this.selectedIndexInTab);
                            String string = new StringBuffer().append("|0|1|").append(chatMessage.sender.name).toString();
                            string = new StringBuffer().append(string).append("\n").toString();
                            string = new StringBuffer().append(string).append("\n--").toString();
                            string = new StringBuffer().append(string).append("\n|5|").append(TrigUtil.split(chatMessage.text, "|", 0)[2]).toString();
                            this.tooltip = new GameState2();
                            this.setTooltipText(this.tooltip, string);
                            this.tooltipCharacter = chatMessage.sender;
                            this.selectedItem = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        if (this.chatInput != null) {
            this.chatInput.update();
        }
        // Every guild message is updated each tick, whether or not the guild tab is showing.
        int n = 0;
        while (n < Contact.recent.size()) {
            ((Contact) Contact.recent.elementAt(n)).tick();
            ++n;
        }
    }

    /**
     * Builds the popup for an inventory row with the equipped-then-bag mapping. Bag items get use
     * (2000 for equipment, 2001 otherwise) and equipped items take-off (2002). Drop (2003) is
     * added on side 0 and sell (3002) on side 1. Status 14 shows a message instead; no selection
     * does nothing.
     */
    private void showInventoryActions() {
        if (GameState.get().status == 14) {
            GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n khi \u0111ang ki\u1ec7t s\u1ee9c");
            return;
        }
        if (this.selectedIndexInTab == -1) {
            return;
        }
        this.selectedItem = null;
        Vector actions = new Vector();
        PlayerState[] equipped = GameState.get().equipped;
        if (!(this.selectedIndexInTab < equipped.length)) {
            byte bagIndex = (byte) (this.selectedIndexInTab - equipped.length);
            PlayerState bagItem;
            if ((bagItem = GameState.get().bag[bagIndex]) != null) {
                this.selectedItem = bagItem;
                if (bagItem.hasValidType()) {
                    actions.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 2000, this.selectedItem));
                } else {
                    actions.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 2001, this.selectedItem));
                }
            }
        } else {
            PlayerState equippedItem;
            if ((equippedItem = GameState.get().equipped[this.selectedIndexInTab]) != null) {
                this.selectedItem = equippedItem;
                actions.addElement(new MenuItem("L\u1ea5y ra", this, 2002, this.selectedItem));
            }
        }
        if (this.selectedItem != null) {
            if (this.panelSide == 0) {
                actions.addElement(new MenuItem("B\u1ecf", this, 2003, this.selectedItem));
            }
            if (this.panelSide == 1) {
                actions.addElement(new MenuItem("B\u00e1n", this, 3002, this.selectedItem));
            }
            GameCanvas.listPicker.openAt(actions, this.panelX, (this.selectedIndexInTab + 1) * this.rowHeight - this.scrollPos + this.contentY);
            this.showItemTooltip(this.selectedItem);
            return;
        }
        this.tooltip = null;
    }

    /**
     * Runs the system row, indexed like worldMenuItems: 0 requests the zone list (blocked at
     * status 14), 1 opens world chat when the player has at least 5 gems, 2 opens private
     * messages, 3 asks the platform to open a web page, and 4 resets the session and closes the
     * connection.
     */
    private void performSystemAction() {
        if (this.selectedIndexInTab < 0) {
            return;
        }
        switch (this.selectedIndexInTab) {
            case 0: {
                if (GameState.get().status == 14) {
                    GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n khi \u0111ang ki\u1ec7t s\u1ee9c");
                    return;
                }
                NetworkManager.getInstance().requestZones();
                return;
            }
            case 1: {
                GameCanvas.closeDialog();
                if (GameState.get().gems < 5) {
                    GameCanvas.showMessage(new StringBuffer().append("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ").append(TextResources.gemName)
                            .append(" \u0111\u1ec3 chat k\u00eanh th\u1ebf gi\u1edbi").toString());
                    return;
                }
                // Creates the shared prompt on first use, with the same placement as openGuildTab.
                if (this.chatInput == null) {
                    this.chatInput = new Session();
                    this.chatInput.field.y = GameCanvas.screenHeight - 35 - Session.current().field.height;
                    this.chatInput.init();
                    this.chatInput.listener = GameCanvas.activePanel;
                }
                // onTextSubmitted rebuilds this exact title to recognise world chat, so the two
                // strings must stay identical.
                this.chatInput.title = new StringBuffer().append("Chat k\u00eanh th\u1ebf gi\u1edbi (5 ").append(TextResources.gemName).append(")").toString();
                this.chatInput.field.hint = "Chat";
                this.chatInput.text = "";
                this.chatInput.visible = true;
                if (GameCanvas.touchScreen) {
                    this.chatInput.field.openKeyboard();
                    return;
                }
                break;
            }
            case 2: {
                // Switches this panel to the messages list and makes sure the prompt exists for
                // later replies.
                this.openMessages();
                if (this.chatInput == null) {
                    this.chatInput = new Session();
                    this.chatInput.field.y = GameCanvas.screenHeight - 35 - Session.current().field.height;
                    this.chatInput.init();
                    this.chatInput.listener = GameCanvas.activePanel;
                    return;
                }
                break;
            }
            case 3: {
                try {
                    GameMidlet.midlet.platformRequest("http://game.example");
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            case 4: {
                GameCanvas.resetSession();
                Connection.getInstance().close();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the shared prompt for a new guild name. Its title is what onTextSubmitted matches to
     * continue with the icon dialog. chatInput must already exist.
     */
    public final void promptCreateGuild() {
        this.chatInput.title = "Nh\u1eadp t\u00ean bang c\u1ea7n t\u1ea1o";
        this.chatInput.field.hint = "Nh\u1eadp t\u00ean bang";
        this.chatInput.text = "";
        this.chatInput.visible = true;
        if (GameCanvas.touchScreen) {
            this.chatInput.field.openKeyboard();
        }
    }

    /**
     * Opens the prompt for the guild slogan. On submit, onTextSubmitted sends it with the current
     * guild icon id.
     */
    private void promptGuildSlogan() {
        this.chatInput.title = "Nh\u1eadp kh\u1ea9u hi\u1ec7u bang";
        this.chatInput.field.hint = "Nh\u1eadp kh\u1ea9u hi\u1ec7u bang";
        this.chatInput.text = "";
        this.chatInput.visible = true;
        if (GameCanvas.touchScreen) {
            this.chatInput.field.openKeyboard();
        }
    }

    /**
     * Opens the icon dialog for the name typed in the prompt, creating the dialog once, and hides
     * the prompt. These are the same steps as the create-guild branch of onTextSubmitted.
     */
    public final void openGuildIconDialog() {
        if (this.guildDialog == null) {
            this.guildDialog = new GuildIconDialog();
        }
        this.guildDialog.pendingText = this.chatInput.field.getText();
        this.guildDialog.open(false);
        this.chatInput.visible = false;
    }

    /**
     * Tooltip for spending potential on base stat 0, 1 or 2. The cost line uses the one-step cost;
     * for example, base KI 500 gives 1500.
     */
    private void showPotentialTooltip(int kind) {
        String string = "";
        int cost = 0;
        if (this.selectedIndexInTab == 0) {
            cost = GameState.get().baseHp + 1000;
        }
        if (this.selectedIndexInTab == 1) {
            cost = GameState.get().baseKi + 1000;
        }
        if (this.selectedIndexInTab == 2) {
            cost = GameState.get().baseDamage * GameState.get().damageCost;
        }
        string = new StringBuffer().append(string).append("|5|2|S\u1eed d\u1ee5ng ").append(cost).append(" ti\u1ec1m n\u0103ng").toString();
        if (kind == 0) {
            string = new StringBuffer().append(string).append("\n|5|2|\u0111\u1ec3 t\u0103ng 20 HP g\u1ed1c").toString();
        }
        if (kind == 1) {
            string = new StringBuffer().append(string).append("\n|5|2|\u0111\u1ec3 t\u0103ng 20 MP g\u1ed1c").toString();
        }
        if (kind == 2) {
            string = new StringBuffer().append(string).append("\n|5|2|\u0111\u1ec3 t\u0103ng 1 s\u1ee9c m\u1ea1nh g\u1ed1c").toString();
        }
        this.selectedItem = null;
        this.tooltipItemIds = null;
        this.tooltipCharacter = null;
        this.tooltip = new GameState2();
        this.setTooltipText(this.tooltip, string);
    }

    /**
     * Overwrites the last tooltip line with received/requested. It expects the open tooltip to
     * come from showRequestTooltip for a type-1 message, whose last line is that count; with no
     * tooltip it throws a NullPointerException.
     */
    public final void setReceivedProgress(int received, int requested) {
        this.tooltip.lines[this.tooltip.lines.length - 1] = new StringBuffer().append("\u0110\u00e3 nh\u1eadn ").append(received).append("/").append(requested).toString();
    }

    /**
     * Closes any dialog and asks yes or no. The values ride in a TradeRequest on the yes item and
     * are unpacked by onEvent 2004. No uses 4005, which only closes the dialog.
     */
    public final void showItemConfirm(byte type, String message, byte index, byte id) {
        GameCanvas.closeDialog();
        TradeRequest tradeRequest = new TradeRequest();
        tradeRequest.type = type;
        tradeRequest.id = id;
        tradeRequest.index = index;
        GameCanvas.showConfirm(message, new MenuItem("C\u00f3", this, 2004, tradeRequest), new MenuItem("Kh\u00f4ng", this, 4005, null));
    }

    /**
     * Same pattern for 3003, which sends sellItem type 1 with the stored type and id.
     */
    public final void showTradeConfirm(byte type, String message, short id) {
        TradeRequest tradeRequest = new TradeRequest();
        tradeRequest.type = type;
        tradeRequest.id = id;
        GameCanvas.showConfirm(message, new MenuItem("C\u00f3", this, 3003, tradeRequest), new MenuItem("Kh\u00f4ng", this, 4005, null));
    }

    /**
     * Dispatch for every MenuItem id this panel creates. Ids are tested in turn with no early
     * return, so each id must stay unique. Row-based actions read selectedIndexInTab at call time,
     * so the selection must not change between opening the popup and choosing.
     */
    public final void onEvent(int action, Object object) {
        if (action == 8001) {
            ChatMessage chatMessage = (ChatMessage) object;
            this.chatInput.title = "Chat player";
            this.chatInput.field.hint = new StringBuffer().append("Chat v\u1edbi ").append(chatMessage.sender.name).toString();
            this.chatInput.text = "";
            this.chatInput.visible = true;
            if (GameCanvas.touchScreen) {
                this.chatInput.field.openKeyboard();
            }
        }
        if (action == 1000) {
            // 1000, 1002 and 2002 send moveItem with the row index, while 1001 and 2000 first turn
            // the row into a bag index (row - equipped.length).
            NetworkManager.getInstance().moveItem((byte) 0, (byte) this.selectedIndexInTab);
        }
        if (action == 1001) {
            PlayerState[] equipped = GameState.get().equipped;
            byte bagIndex = (byte) (this.selectedIndexInTab - equipped.length);
            NetworkManager.getInstance().moveItem((byte) 1, bagIndex);
        }
        if (action == 1003) {
            this.close();
        }
        if (action == 1002) {
            NetworkManager.getInstance().moveItem((byte) 3, (byte) this.selectedIndexInTab);
        }
        if (action == 2000) {
            PlayerState[] equipped = GameState.get().equipped;
            byte bagIndex = (byte) (this.selectedIndexInTab - equipped.length);
            NetworkManager.getInstance().moveItem((byte) 4, bagIndex);
        }
        // Use: sends itemAction 0 with source 0 and the row for equipped items, or source 1 and
        // the bag index for bag items. Template ids 193 and 194 also close the active panel.
        if (action == 2001) {
            PlayerState item = (PlayerState) object;
            boolean isEquipped = this.selectedIndexInTab < GameState.get().equipped.length;
            byte bagIndex = 0;
            if (!isEquipped) {
                bagIndex = (byte) (this.selectedIndexInTab - GameState.get().equipped.length);
            }
            NetworkManager.getInstance().itemAction((byte) 0, (byte) (isEquipped ? 0 : 1), (byte) (isEquipped ? this.selectedIndexInTab : (int) bagIndex), (short) -1);
            if (item.config.id == 193 || item.config.id == 194) {
                GameCanvas.activePanel.close();
            }
        }
        if (action == 2002) {
            NetworkManager.getInstance().moveItem((byte) 5, (byte) this.selectedIndexInTab);
        }
        // Drop: same source and index encoding, sent as itemAction 1.
        if (action == 2003) {
            boolean isEquipped = this.selectedIndexInTab < GameState.get().equipped.length;
            byte bagIndex = 0;
            if (!isEquipped) {
                bagIndex = (byte) (this.selectedIndexInTab - GameState.get().equipped.length);
            }
            NetworkManager.getInstance().itemAction((byte) 1, (byte) (isEquipped ? 0 : 1), (byte) (isEquipped ? this.selectedIndexInTab : (int) bagIndex), (short) -1);
        }
        // Confirmed item action: type 0 sends itemAction 3 and any other type sends 2, with the
        // stored index and id.
        if (action == 2004) {
            GameCanvas.closeDialog();
            TradeRequest tradeRequest = (TradeRequest) object;
            byte index = (byte) tradeRequest.index;
            byte id = (byte) tradeRequest.id;
            NetworkManager.getInstance().itemAction((byte) (tradeRequest.type == 0 ? 3 : 2), index, id, (short) -1);
        }
        if (action == 3000) {
            PlayerState item = (PlayerState) object;
            NetworkManager.getInstance().buyItem((byte) 0, item.config.id, 0);
        }
        if (action == 3001) {
            PlayerState item = (PlayerState) object;
            GameCanvas.shopNotifier.onGemPurchase();
            NetworkManager.getInstance().buyItem((byte) 1, item.config.id, 0);
        }
        // Sell from the list: rows 0 to 4 send 0 and later rows send 1, followed by the item's
        // template id.
        if (action == 3002) {
            GameCanvas.closeDialog();
            PlayerState item = (PlayerState) object;
            NetworkManager.getInstance().sellItem((byte) 0, (byte) (this.selectedIndexInTab <= 4 ? 0 : 1), item.config.id);
        }
        if (action == 3003) {
            GameCanvas.closeDialog();
            TradeRequest tradeRequest = (TradeRequest) object;
            NetworkManager.getInstance().sellItem((byte) 1, (byte) tradeRequest.type, (short) tradeRequest.id);
        }
        if (action == 3004) {
            PlayerState item = (PlayerState) object;
            NetworkManager.getInstance().buyItem((byte) 3, item.config.id, 0);
        }
        Guild guild;
        // 4000 joins the guild, and 4001 loads another guild's members with the loading overlay
        // and a waiting status. 4005 only closes the dialog, and 4006 handles a message.
        if (action == 4000 && (guild = (Guild) object) != null) {
            GameCanvas.closeDialog();
            NetworkManager.getInstance().guildRequest(2, null, guild.id);
        }
        Guild viewedGuild;
        if (action == 4001 && (viewedGuild = (Guild) object) != null) {
            LoadingOverlay.show();
            this.statusText = "Xin ch\u1edd";
            NetworkManager.getInstance().requestMembers(viewedGuild.id);
        }
        if (action == 4005) {
            GameCanvas.closeDialog();
        }
        if (action == 4006) {
            Contact contact = (Contact) object;
            NetworkManager.getInstance().handleMessage(contact.contactId);
        }
        // Role changes: 5001 sends role 0, 5002 role 1, 5003 role 2, and the remove-member item
        // 5004 sends -1.
        if (action == 5001) {
            GuildMember guildMember = (GuildMember) object;
            NetworkManager.getInstance().setMemberRole(guildMember.guildId, (byte) 0);
        }
        if (action == 5002) {
            GuildMember guildMember = (GuildMember) object;
            NetworkManager.getInstance().setMemberRole(guildMember.guildId, (byte) 1);
        }
        if (action == 5003) {
            GuildMember guildMember = (GuildMember) object;
            NetworkManager.getInstance().setMemberRole(guildMember.guildId, (byte) 2);
        }
        if (action == 5004) {
            GuildMember guildMember = (GuildMember) object;
            NetworkManager.getInstance().setMemberRole(guildMember.guildId, (byte) -1);
        }
        // 9000, 9006 and 9007 spend 1, 10 or 100 steps on the selected base-stat row (0 to 2),
        // then show the loading overlay.
        if (action == 9000) {
            NetworkManager.getInstance().addPotential(this.selectedIndexInTab, 1);
            GameCanvas.closeDialog();
            LoadingOverlay.show();
        }
        if (action == 9006) {
            NetworkManager.getInstance().addPotential(this.selectedIndexInTab, 10);
            GameCanvas.closeDialog();
            LoadingOverlay.show();
        }
        if (action == 9007) {
            NetworkManager.getInstance().addPotential(this.selectedIndexInTab, 100);
            GameCanvas.closeDialog();
            LoadingOverlay.show();
        }
        // 9002 and 9004 only show a message naming the level's potential cost. 9003 assigns a
        // shortcut, through a slot picker on touch screens.
        if (action == 9002) {
            SkillLevel skillLevel = (SkillLevel) object;
            GameCanvas.showMessage(new StringBuffer().append("Khi c\u00f3 ").append(skillLevel.potentialCost)
                    .append(" ti\u1ec1m n\u0103ng, b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c n\u00e2ng c\u1ea5p mi\u1ec5n ph\u00ed ")
                    .append(skillLevel.info)
                    .append(". Ngo\u00e0i ra b\u1ea1n c\u00f3 th\u1ec3 mua B\u00ed K\u00edp t\u1eeb Ur\u00f4n \u0111\u1ec3 h\u1ecdc nhanh").toString());
        }
        if (action == 9003) {
            if (GameCanvas.touchScreen) {
                Viewport.get();
                Viewport.showSkillSlotPicker((SkillInfo) object);
            } else {
                Viewport.get();
                Viewport.assignSkillShortcut((SkillInfo) object);
            }
        }
        if (action == 9004) {
            SkillLevel skillLevel = (SkillLevel) object;
            GameCanvas.showMessage(new StringBuffer().append("Khi c\u00f3 ").append(skillLevel.potentialCost)
                    .append(" ti\u1ec1m n\u0103ng, b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c h\u1ecdc mi\u1ec5n ph\u00ed ")
                    .append(skillLevel.info)
                    .append(". Ngo\u00e0i ra b\u1ea1n c\u00f3 th\u1ec3 mua B\u00ed K\u00edp t\u1eeb Ur\u00f4n \u0111\u1ec3 h\u1ecdc nhanh").toString());
        }
    }

    /**
     * Called when the shared prompt is submitted. The prompt's title decides what the text means,
     * so titles set by the prompt methods must match these literals exactly. Empty text in the
     * field or the argument just hides the prompt, and an unmatched title returns with the prompt
     * still open.
     */
    public final void onTextSubmitted(String string, String string_2) {
        if (this.chatInput.field.getText() != null && !this.chatInput.field.getText().equals("") && !string.equals("") && string != null) {
            // Searches guilds by the entered name while the loading overlay shows.
            if (this.chatInput.title.equals("Nh\u1eadp t\u00ean bang")) {
                LoadingOverlay.show();
                this.chatInput.visible = false;
                NetworkManager.getInstance().searchGuild(string);
                return;
            }
            if (this.chatInput.title.equals("Chat bang")) {
                LoadingOverlay.show();
                this.chatInput.visible = false;
                NetworkManager.getInstance().guildRequest(0, string, -1);
                return;
            }
            if (this.chatInput.title.equals("Nh\u1eadp t\u00ean bang c\u1ea7n t\u1ea1o")) {
                if (this.chatInput.field.getText() == "") {
                    Viewport.infoPanel.show("B\u1ea1n h\u00e3y nh\u1eadp t\u00ean bang", 0);
                    return;
                }
                if (this.guildDialog == null) {
                    this.guildDialog = new GuildIconDialog();
                }
                this.guildDialog.pendingText = this.chatInput.field.getText();
                this.guildDialog.open(false);
                this.chatInput.visible = false;
                return;
            }
            if (this.chatInput.title.equals("Nh\u1eadp kh\u1ea9u hi\u1ec7u bang")) {
                if (this.chatInput.field.getText() == "") {
                    Viewport.infoPanel.show("B\u1ea1n h\u00e3y nh\u1eadp kh\u1ea9u hi\u1ec7u bang", 0);
                    return;
                }
                NetworkManager.getInstance().guildIconRequest((byte) 4, (byte) GameState.get().guild.iconId, this.chatInput.field.getText());
                this.chatInput.visible = false;
                return;
            }
            // World chat sends the field text and closes the panel.
            if (this.chatInput.title.equals(new StringBuffer().append("Chat k\u00eanh th\u1ebf gi\u1edbi (5 ").append(TextResources.gemName).append(")").toString())) {
                if (this.chatInput.field.getText().equals("")) {
                    return;
                }
                NetworkManager.getInstance().chatWorld(this.chatInput.field.getText());
                this.chatInput.visible = false;
                this.close();
                return;
            }
            // Private reply to the message at the selected row. Messages the player sent are
            // skipped.
            if (this.chatInput.title.equals("Chat player")) {
                this.chatInput.visible = false;
                ChatMessage chatMessage;
                if ((chatMessage = (ChatMessage) this.chatMessages.elementAt(this.selectedIndexInTab)).sender.id == GameState.get().id) {
                    return;
                }
                NetworkManager.getInstance().chatPrivate(string, chatMessage.sender.id);
            }
            return;
        }
        this.chatInput.visible = false;
    }

    public final void onHide() {
    }
}
