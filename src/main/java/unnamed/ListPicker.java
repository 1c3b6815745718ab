/*
 * Horizontal popup row of 60 px tiles that slide up from the bottom, chosen by keys, taps or a
 * long press, and scrolled by dragging with fling inertia. setItems lays out and opens the row,
 * update reads input and sets scroll targets, closing or pauseTimer, and tickAnimation moves the
 * tiles, eases the scroll and activates the choice. Tile offsets and scroll state are static, so
 * they are shared by all instances.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class ListPicker {

	public boolean active;
	private Vector items;
    public int selectedIndex;
	public int menuX;
	public int menuY;
    private int tileWidth;
    private int tileHeight;
    /**
     * Current y of each tile, which rises to menuY on open and drops back on close.
     */
    private static int[] itemOffsets;
    /**
     * scrollOffset is the scroll target; scrollBase is the drawn scroll that eases toward it and
     * may overshoot while dragging.
     */
    private static int scrollOffset;
    private static int scrollBase;
    private static int maxScroll;
    private static int momentum;
    private MenuItem selectButton;
    private MenuItem closeButton;
    private MenuItem pendingItem;
    private static Image selectIcon;
    private static Image selectIconHover;
    /**
     * When set, key 13, the close button and taps outside cannot close the picker.
     */
    private boolean instant;
    public int idleTicks;
    private int rowWidth; 
    private int dragFrames; 
    private int dragAnchor;
    private int[] dragHistory;
    private boolean dragging;
    private boolean wasFlung;
    private int pauseTimer;
    private int flingVelocity;
    private boolean activateOnClose;
    private boolean dismissed;
    private int scrollVelocity;
    private int scrollAccel;
    private boolean closing;
    private boolean[] enabled;

    static {
        selectIcon = GameCanvas.loadImage("/hd/btMenu1.png");
        selectIconHover = GameCanvas.loadImage("/hd/btMenu2.png");
    }
    
    public ListPicker() {
        selectButton = new MenuItem("Chọn", 0);
        closeButton = new MenuItem("Đóng", 0, GameCanvas.screenWidth - 71, GameCanvas.screenHeight - CommandBarScreen.buttonHeight + 1);
        pendingItem = null;
        
		dragHistory = new int[3];
    }
    /**
     * Loads items as setItems does, selects index and sets instant, so only a selection can close
     * the picker.
     */
    public final void openAtIndex(Vector items, int index) {
        setItems(items);
        selectedIndex = index;
        instant = true;
    }
    public final void openAt(Vector items, int x, int y) {
        setItems(items);
        menuX = x;
        menuY = y;
        // Raises the menu 2 px at a time until its 60 px height fits above the screen bottom.
        while (menuY + tileHeight > GameCanvas.screenHeight)
        	menuY -= 2;
    }

    public final void setItems(Vector items) {
        // New items are ignored while the picker is open.
        if(this.active)
        	return;
        closing = false;
        activateOnClose = false;
        dismissed = false;
        idleTicks = 0;
        // A single item labelled "Nói chuyện" is activated at once and no picker is shown.
        if (items.size() == 1) {
        	selectedIndex = 0;
            MenuItem mi;
            if ((mi = ((MenuItem) items.elementAt(0))) != null && mi.label.equals("Nói chuyện")) {
            	mi.activate();
                active = false;
                MenuHelper.reset();
                return;
            }
        }

        enabled = new boolean[items.size()];
         for (int i = 0; i < enabled.length; i++)enabled[i] = false;
        instant = false;
        GameState2.openMenu = null;
        Task.pending.removeAllElements();
        Task.queued.removeAllElements();
        MenuHelper.refresh();
        if (items.size() == 0) return;
        	this.items = items;           
              
        // Tiles are 60 px wide and 60 px high.
        tileWidth = 60;                        
        tileHeight = 60;                        
        for (int i = 0; i < items.size(); i++) {
                        MenuItem item = (MenuItem)items.elementAt(i);
                        Font.measurer.measure(item.label);
                        item.lines = Font.measurer.splitLines(item.label, tileWidth - 10);                       
        }
        itemOffsets = new int[items.size()];
        // Centres the row: 3 tiles on a 240 px screen give (240 - 180) / 2 = 30. Wider rows start
        // at x 1 and scroll.
        menuX = (GameCanvas.screenWidth - items.size() * tileWidth) / 2;
        if (menuX <= 0) menuX = 1;
        menuY = GameCanvas.screenHeight - tileHeight - (Footer.height + 1) - 1;
        if (GameCanvas.hasSoftKeys) menuY -= 3;
         menuY +=27;
        for (int i = 0; i < itemOffsets.length; i++) itemOffsets[i] = GameCanvas.screenHeight;
        
        active = true;
        selectedIndex = 0;
        // Scroll range is the row width minus the screen width, e.g. 6 tiles on 240 px give 120.
        // Rows that fit get 0.
        if ((maxScroll = items.size() * tileWidth - GameCanvas.screenWidth) < 0) maxScroll = 0;
         scrollOffset = 0;
         scrollBase = 0;
          momentum = 50;
         		 // rowWidth, the width of the tiles less 1 capped at the screen width less 2, is passed to
         		 // isPointerInside as the row's hit area.
         		 rowWidth = items.size() * tileWidth - 1;
        if (rowWidth > GameCanvas.screenWidth - 2) rowWidth = GameCanvas.screenWidth - 2;
         if (GameCanvas.hasSoftKeys) selectedIndex = -1;
    }

    // Các mục vẫn đang trượt vào hoặc trượt ra
    private boolean isSliding() {
        // The last tile starts moving last, so its offset alone shows whether opening or closing
        // has finished.
        if (!closing && itemOffsets[itemOffsets.length - 1] > menuY || closing && itemOffsets[itemOffsets.length - 1] < GameCanvas.screenHeight)
            return true;
        return false;
    }

    public final void update() {
        if (!active) return;
        if (isSliding()) return;
        boolean moved = false;
        // Keys 2/4 move left and 8/6 move right, both wrapping. Key 5, and key 12 when
        // selectButton.itemType <= 0, arm pauseTimer to act on the selection.
        if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[4]) {
        	moved = true;
        	selectedIndex--;
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
        } else if (!GameCanvas.keyPressed[8] && !GameCanvas.keyPressed[6]) {
            if (GameCanvas.keyPressed[5]) {
            	pauseTimer = 2;
            } else if (GameCanvas.keyPressed[12]) {
                if (isSliding()) return;
                if (selectButton.itemType <= 0)
                	pauseTimer = 2;
               
            } else if (!instant && (GameCanvas.keyPressed[13] || CommandBarScreen.isButtonPressed(closeButton))) {
                if (isSliding()) return;
                if (!dismissed) dismissed = true;
                closing = true;
            }
        } else {
        	moved = true;
        	selectedIndex++;
            if (selectedIndex > items.size() - 1) selectedIndex = 0;
        }
        if (moved) {
            // Centres the selected tile: index 4 on 240 px gives 4 * 60 + 60 - 120 = 180, which is
            // then clamped to maxScroll.
            scrollOffset = selectedIndex * tileWidth + tileWidth - GameCanvas.screenWidth / 2;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            if (scrollOffset < 0) scrollOffset = 0;
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) scrollBase = scrollOffset;
        }
        // A tap outside the row while not dragging dismisses the picker the same way.
        if (!instant && GameCanvas.pointerClicked && !GameCanvas.isPointerIn(menuX, menuY, rowWidth, tileHeight) && !dragging) {
            if (isSliding()) return;
            dragAnchor = 0;
            dragFrames = 0;
            dragging = false;
            GameCanvas.clearPointer();
            closing = true;
            dismissed = true;
            return;
        }
        if (GameCanvas.pointerDown) {
        	// A press inside the row starts a drag. If a fling was running, wasFlung makes this
        	// touch only stop it.
        	if (!dragging && GameCanvas.isPointerIn(menuX, menuY, rowWidth, tileHeight)) {
                for (int i = 0; i < dragHistory.length; i++)
                	dragHistory[i] = GameCanvas.pointerX;
                dragAnchor = GameCanvas.pointerX;
                dragging = true;
                wasFlung = flingVelocity != 0;
                flingVelocity = 0;
            } else if (dragging) {
            	dragFrames++;
                // Holding still for more than 5 frames selects the tile under the pointer,
                // (scrollOffset + pointerX - menuX) / 60. Setting dragAnchor to -1000 keeps this
                // from firing again.
                if (dragFrames > 5 && dragAnchor == GameCanvas.pointerX && !wasFlung) {
                    dragAnchor = -1000;
                    selectedIndex = (scrollOffset + GameCanvas.pointerX - menuX) / tileWidth;
                }
                int dx;
                // dx is the movement since the last frame, and any movement drops the selection.
                if ((dx = GameCanvas.pointerX - dragHistory[0]) != 0 && selectedIndex != -1)selectedIndex = -1;
                for (int i = dragHistory.length - 1; i > 0; i--) dragHistory[i] = dragHistory[i - 1];
                	dragHistory[0] = GameCanvas.pointerX;
                scrollOffset -= dx;
                if (scrollOffset < 0) scrollOffset = 0;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                // Past either end, scrollBase follows at half speed, giving a stretch that
                // tickAnimation later eases back.
                if (scrollBase < 0 || scrollBase > maxScroll) dx /= 2;
                scrollBase -= dx;
            }
        }
        if (GameCanvas.pointerClicked && dragging) {
            int pointerDelta;
            pointerDelta = GameCanvas.pointerX - dragHistory[0];
            GameCanvas.pointerClicked = false;
            // A release within 20 px of both the last frame and the press point is a tap: the tile
            // under the pointer is acted on 10 ticks later.
            if (TrigUtil.abs(pointerDelta) < 20 && TrigUtil.abs(GameCanvas.pointerX - dragAnchor) < 20 && !wasFlung) {
                flingVelocity = 0;
                scrollOffset = scrollBase;
                dragAnchor = -1000;
                selectedIndex = (scrollOffset + GameCanvas.pointerX - menuX) / tileWidth;
                if (selectedIndex > items.size() - 1) selectedIndex = items.size() - 1; // released just past the last tile
                dragFrames = 0;
                pauseTimer = 10;
            } else if (selectedIndex != -1 && dragFrames > 5) {
            	dragFrames = 0;
            	pauseTimer = 1;
            } else if (selectedIndex == -1 && !wasFlung) {
                // After an overscroll, the target snaps to the nearest end and scrollBase eases
                // back to it.
                if (scrollBase < 0) scrollOffset = 0;
                else if (scrollBase > maxScroll) scrollOffset = maxScroll;
                else {
                    // Quán tính sau khi vuốt
                    int smooth;
                    // The sum telescopes to pointerX - dragHistory[2]. Only swipes over 10 px
                    // fling, starting at 10 px a tick against the swipe.
                    if ((smooth = GameCanvas.pointerX - dragHistory[0] + (dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2])) > 10) smooth = 10;
                    else if (smooth < -10) smooth = -10;
                    else smooth = 0;
                    flingVelocity = -smooth * 100;
                }
            }
            dragging = false;
            dragFrames = 0;
            GameCanvas.pointerClicked = false;
        }
        GameCanvas.clearKeys();
        GameCanvas.clearPointer();
    }

    public final void render(Graphics g) {
    	   g.translate(-g.getTranslateX(), -g.getTranslateY());
       
            // Tiles are drawn shifted left by scrollBase, with tile i at menuX + i * 60 + 1.
            g.translate(-scrollBase, 0);
            for (int i = 0; i < items.size(); i++) {
            	if (i == selectedIndex) {
                    g.drawImage(selectIconHover, menuX + i * tileWidth + 1, itemOffsets[i] + 1, 0);
                } else {
                    g.drawImage(selectIcon, menuX + i * tileWidth + 1, itemOffsets[i] + 1, 0);
                }          
            	String[] lns;
                if ((lns = ((MenuItem) items.elementAt(i)).lines) == null) {
                    lns = new String[]{((MenuItem) items.elementAt(i)).label};
                }
                // Lines are 14 px apart and centred in the 60 px tile, so two lines start (60 -
                // 28) / 2 + 1 = 17 px down.
                int y = itemOffsets[i] + (tileHeight - lns.length * 14) / 2 + 1;
                for (int j = 0; j < lns.length; j++) {
                    if (i == selectedIndex) {
                        Font.selectedFont.draw(g, lns[j], menuX + i * tileWidth + tileWidth / 2, y + j * 14, 2);
                    } else {
                        Font.normalFont.draw(g, lns[j], menuX + i * tileWidth + tileWidth / 2, y + j * 14, 2);
                    }
                }
            }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public final void tickAnimation() {
        if (flingVelocity != 0 && !dragging) {
        	// flingVelocity is in hundredths of a pixel and decays by a tenth each tick (1000,
        	// 900, 810 and so on) until it is under 100 in size.
        	scrollOffset += flingVelocity / 100;
            if (scrollOffset < 0) scrollOffset = 0;
            else if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            else scrollBase = scrollOffset;
            flingVelocity = flingVelocity * 9 / 10;
            if (flingVelocity < 100 && flingVelocity > -100) flingVelocity = 0;
        }
        if (scrollBase != scrollOffset && !dragging) {
            // Same easing as MenuEntry: a quarter of the gap per tick, with a 4-bit fraction
            // carried in scrollAccel.
            scrollVelocity = scrollOffset - scrollBase << 2;
            scrollAccel += scrollVelocity;
            scrollBase += scrollAccel >> 4;
            scrollAccel &= 0xF;
        }
        if (!closing) {
        	idleTicks++;
            // Tile i moves only once idleTicks exceeds i, so tiles rise one tick apart, each
            // covering half its remaining gap: a gap of 120 gives steps of 60, 30 and 15.
            for (int i = 0; i < itemOffsets.length; i++) {
                if (itemOffsets[i] > menuY) {
                    int speed;
                    if ((speed = itemOffsets[i] - menuY >> 1) <= 0) speed = 1;
                    if (idleTicks > i) itemOffsets[i] -= speed;
                }
            }
            if (itemOffsets[itemOffsets.length - 1] <= menuY) idleTicks = 0;
        } else {
        	idleTicks++;
            for (int i = 0; i < itemOffsets.length; i++) {
                if (itemOffsets[i] < GameCanvas.screenHeight) {
                    int speed;
                    // On close, tiles drop by half their distance to the bottom plus 2, so they
                    // always advance.
                    if ((speed = (GameCanvas.screenHeight - itemOffsets[i] >> 1) + 2) <= 0) speed = 1;
                    if (idleTicks > i) itemOffsets[i] += speed;
                }
            }
            if (itemOffsets[itemOffsets.length - 1] >= GameCanvas.screenHeight) {
            	idleTicks = 0;
                closing = false;
                active = false;
                MenuHelper.refresh();
                // After slide-out, dismissed only clears the dialog, selection and overlay
                // targets. activateOnClose clears the targets and activates the selected item.
                if (dismissed) {
                    GameCanvas.dialog.target = null;
                    GameState.selected = null;
                    if (GameCanvas.overlay != null && GameCanvas.overlay.target != null)
                        GameCanvas.overlay.target = null;
                } else if (activateOnClose) {
                    GameCanvas.dialog.target = null;
                    if (GameCanvas.overlay != null && GameCanvas.overlay.target != null)
                        GameCanvas.overlay.target = null;
                    MenuItem item;
                    if (selectedIndex >= 0 && (item = ((MenuItem) items.elementAt(selectedIndex))) != null) item.activate();
                }
            }
        }
        if (momentum != 0 && (momentum >>= 1) < 0) momentum = 0;
        if (isSliding()) return;
        if (pauseTimer > 0) {
        	pauseTimer--;
            if (pauseTimer == 0) {
                // A selection whose enabled flag is false closes the picker first and is activated
                // after slide-out. Otherwise it is activated at once while the picker stays open.
                if (selectedIndex >= 0 && enabled[selectedIndex] == false) {
                    closing = true;
                    activateOnClose = true;
                    GameCanvas.dialog.target = null;
                    return;
                }
                MenuHelper.refresh();
                MenuItem item;
                if (selectedIndex >= 0 && (item = ((MenuItem) items.elementAt(selectedIndex))) != null) item.activate();
            }
        }
    }


}
