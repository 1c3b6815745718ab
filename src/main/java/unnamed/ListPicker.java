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
    private int itemHeight;
    private int menuWidth;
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
    private int maxY; 
    private int dragFrames; 
    private int dragAnchor;
    private int[] dragHistory;
    private boolean dragging;
    private boolean wasFlung;
    private int pauseTimer;
    private int flingVelocity;
    private boolean closeOnBack;
    private boolean selectOnClose;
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
        while (menuY + menuWidth > GameCanvas.screenHeight)
        	menuY -= 2;
    }

    public final void setItems(Vector items) {
        // New items are ignored while the picker is open.
        if(this.active)
        	return;
        closing = false;
        closeOnBack = false;
        selectOnClose = false;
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
              
        // itemHeight is the horizontal step per tile and menuWidth is the tile height, both 60.
        itemHeight = 60;                        
        menuWidth = 60;                        
        for (int i = 0; i < items.size(); i++) {
                        MenuItem item = (MenuItem)items.elementAt(i);
                        Font.measurer.measure(item.label);
                        item.lines = Font.measurer.splitLines(item.label, itemHeight - 10);                       
        }
        itemOffsets = new int[items.size()];
        // Centres the row: 3 tiles on a 240 px screen give (240 - 180) / 2 = 30. Wider rows start
        // at x 1 and scroll.
        menuX = (GameCanvas.screenWidth - items.size() * itemHeight) / 2;
        if (menuX <= 0) menuX = 1;
        menuY = GameCanvas.screenHeight - menuWidth - (Footer.height + 1) - 1;
        if (GameCanvas.hasSoftKeys) menuY -= 3;
         menuY +=27;
        for (int i = 0; i < itemOffsets.length; i++) itemOffsets[i] = GameCanvas.screenHeight;
        
        active = true;
        selectedIndex = 0;
        // Scroll range is the row width minus the screen width, e.g. 6 tiles on 240 px give 120.
        // Rows that fit get 0.
        if ((maxScroll = items.size() * itemHeight - GameCanvas.screenWidth) < 0) maxScroll = 0;
         scrollOffset = 0;
         scrollBase = 0;
          momentum = 50;
         		 // maxY, the row width less 1 capped at the screen width less 2, is passed to
         		 // isPointerInside as the row's hit area.
         		 maxY = items.size() * itemHeight - 1;
        if (maxY > GameCanvas.screenWidth - 2) maxY = GameCanvas.screenWidth - 2;
         if (GameCanvas.hasSoftKeys) selectedIndex = -1;
    }

    // Các mục vẫn đang trượt vào hoặc trượt ra
    private boolean isOffScreen() {
        // The last tile starts moving last, so its offset alone shows whether opening or closing
        // has finished.
        if (!closing && itemOffsets[itemOffsets.length - 1] > menuY || closing && itemOffsets[itemOffsets.length - 1] < GameCanvas.screenHeight)
            return true;
        return false;
    }

    public final void update() {
        if (!active) return;
        if (isOffScreen()) return;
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
                if (isOffScreen()) return;
                if (selectButton.itemType <= 0)
                	pauseTimer = 2;
               
            } else if (!instant && (GameCanvas.keyPressed[13] || CommandBarScreen.isButtonPressed(closeButton))) {
                if (isOffScreen()) return;
                if (!selectOnClose) selectOnClose = true;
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
            scrollOffset = selectedIndex * itemHeight + itemHeight - GameCanvas.screenWidth / 2;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            if (scrollOffset < 0) scrollOffset = 0;
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) scrollBase = scrollOffset;
        }
        // A tap outside the row while not dragging dismisses the picker the same way.
        if (!instant && GameCanvas.pointerClicked && !GameCanvas.isPointerIn(menuX, menuY, maxY, menuWidth) && !dragging) {
            if (isOffScreen()) return;
            dragAnchor = 0;
            dragFrames = 0;
            dragging = false;
            GameCanvas.clearPointer();
            closing = true;
            selectOnClose = true;
            return;
        }
        if (GameCanvas.pointerDown) {
        	// A press inside the row starts a drag. If a fling was running, wasFlung makes this
        	// touch only stop it.
        	if (!dragging && GameCanvas.isPointerIn(menuX, menuY, maxY, menuWidth)) {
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
                    selectedIndex = (scrollOffset + GameCanvas.pointerX - menuX) / itemHeight;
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
                selectedIndex = (scrollOffset + GameCanvas.pointerX - menuX) / itemHeight;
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
                    g.drawImage(selectIconHover, menuX + i * itemHeight + 1, itemOffsets[i] + 1, 0);
                } else {
                    g.drawImage(selectIcon, menuX + i * itemHeight + 1, itemOffsets[i] + 1, 0);
                }          
            	String[] lns;
                if ((lns = ((MenuItem) items.elementAt(i)).lines) == null) {
                    lns = new String[]{((MenuItem) items.elementAt(i)).label};
                }
                // Lines are 14 px apart and centred in the 60 px tile, so two lines start (60 -
                // 28) / 2 + 1 = 17 px down.
                int y = itemOffsets[i] + (menuWidth - lns.length * 14) / 2 + 1;
                for (int j = 0; j < lns.length; j++) {
                    if (i == selectedIndex) {
                        Font.selectedFont.draw(g, lns[j], menuX + i * itemHeight + itemHeight / 2, y + j * 14, 2);
                    } else {
                        Font.normalFont.draw(g, lns[j], menuX + i * itemHeight + itemHeight / 2, y + j * 14, 2);
                    }
                }
            }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public final void tickAnimation() {
        final ListPicker self = this;
        if (flingVelocity != 0 && !self.dragging) {
        	// flingVelocity is in hundredths of a pixel and decays by a tenth each tick (1000,
        	// 900, 810 and so on) until it is under 100 in size.
        	scrollOffset += self.flingVelocity / 100;
            if (scrollOffset < 0) scrollOffset = 0;
            else if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            else scrollBase = scrollOffset;
            self.flingVelocity = self.flingVelocity * 9 / 10;
            if (self.flingVelocity < 100 && self.flingVelocity > -100) self.flingVelocity = 0;
        }
        if (scrollBase != scrollOffset && !self.dragging) {
            // Same easing as MenuEntry: a quarter of the gap per tick, with a 4-bit fraction
            // carried in scrollAccel.
            self.scrollVelocity = scrollOffset - scrollBase << 2;
            self.scrollAccel += self.scrollVelocity;
            scrollBase += self.scrollAccel >> 4;
            self.scrollAccel &= 0xF;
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
            	final ListPicker pick = this;
                pick.closing = false;
                pick.active = false;
                MenuHelper.refresh();
                // After slide-out, selectOnClose only clears the dialog, selection and overlay
                // targets. closeOnBack clears the targets and activates the selected item.
                if (pick.selectOnClose) {
                    GameCanvas.dialog.target = null;
                    GameState.selected = null;
                    if (GameCanvas.overlay != null && GameCanvas.overlay.target != null)
                        GameCanvas.overlay.target = null;
                } else if (pick.closeOnBack) {
                    GameCanvas.dialog.target = null;
                    if (GameCanvas.overlay != null && GameCanvas.overlay.target != null)
                        GameCanvas.overlay.target = null;
                    MenuItem item;
                    if (pick.selectedIndex >= 0 && (item = ((MenuItem) pick.items.elementAt(pick.selectedIndex))) != null) item.activate();
                }
            }
        }
        if (momentum != 0 && (momentum >>= 1) < 0) momentum = 0;
        if (isOffScreen()) return;
        if (pauseTimer > 0) {
        	pauseTimer--;
            if (pauseTimer == 0) {
                // A selection whose enabled flag is false closes the picker first and is activated
                // after slide-out. Otherwise it is activated at once while the picker stays open.
                if (selectedIndex >= 0 && enabled[selectedIndex] == false) {
                    closing = true;
                    closeOnBack = true;
                    GameCanvas.dialog.target = null;
                    return;
                }
                final ListPicker pick = this;
                MenuHelper.refresh();
                MenuItem item;
                if (pick.selectedIndex >= 0 && (item = ((MenuItem) pick.items.elementAt(pick.selectedIndex))) != null) item.activate();
            }
        }
    }


}
