/*
 * Describes a rectangular map area with a clickable label. The constructor decides by map type and
 * mode whether to create and register a Button, where to place it and whether clicking it issues
 * action 1 or 2. It adds the platform to Config.platforms only when a button was made. Action 1
 * walks the player to the area. Action 2 first tries a level exit, then an entrance, and otherwise
 * walks to the area's bottom centre and stores a pending action 2.
 */
package unnamed;

import main.GameCanvas;

public final class Platform implements CommandHandler {
    public short minX;
    public short minY;
    public short maxX;
    public short maxY;
    public boolean hidden;
    public boolean onlyOnce;
    public Button body;

    public Platform(short left, short top, short right, short bottom, boolean concealed, boolean uniqueEntry, String label) {
        this.minX = left;
        this.minY = top;
        this.maxX = right;
        this.maxY = bottom;
        this.hidden = concealed;
        this.onlyOnce = uniqueEntry;
        // Map types 21 to 23 ignore areas whose left edge is 0 to 24. On types 0, 7 and 14, a
        // one-time area exists only in zone 0, 1 and 2 respectively.
        if (Config.mapType == 21 || Config.mapType == 22 || Config.mapType == 23) {
            if (this.minX >= 0 && this.minX <= 24) {
                return;
            }
        }
        if ((Config.mapType == 0 && GameState.get().zone != 0
                || Config.mapType == 7 && GameState.get().zone != 1
                || Config.mapType == 14 && GameState.get().zone != 2) && uniqueEntry) {
            return;
        }
        if (!Config.isSpecialMode() && Config.mapType != 47) {
            // Concealed or one-time areas get action 2; plain ones get action 1, with the label 24
            // pixels above the top-left corner.
            if (concealed || uniqueEntry) {
                if (Config.isAltMode()) {
                    this.body = new Button(label, left, top - 16);
                } else {
                    int centerX = left + (right - left) / 2;
                    // The label sits 16 pixels above the top edge, except when top is 0, where top
                    // - (-32) puts it at y 32.
                    int aboveTop = top - (top != 0 ? 16 : -32);
                    this.body = new Button(label, centerX, aboveTop);
                }
                this.body.item = new MenuItem(null, this, 2, this);
                this.body.visible = true;
                this.body.scrollable = false;
                Button.register(this.body);
            } else {
                this.body = new Button(label, left, top - 24);
                this.body.item = new MenuItem(null, this, 1, this);
                this.body.visible = true;
                this.body.scrollable = false;
                Button.register(this.body);
            }
            Config.platforms.addElement(this);
            return;
        }
        // Special mode skips areas whose top is greater than 150; map type 47 outside special mode
        // also reaches this path but is never skipped.
        if (top > 150 && Config.isSpecialMode()) {
            return;
        }
        // The label goes at the horizontal centre, 24 pixels above the bottom when left > 100 and
        // 48 otherwise: left 40, right 120, bottom 200 gives (80, 152).
        this.body = new Button(label, left + (right - left) / 2, bottom - (left > 100 ? 24 : 48));
        this.body.item = new MenuItem(null, this, 1, this);
        this.body.visible = true;
        this.body.scrollable = false;
        Button.register(this.body);
        Config.platforms.addElement(this);
    }

    public final void onEvent(int action, Object data) {
        switch (action) {
            case 1:
                int midX = (this.minX + this.maxX) / 2;
                int targetY = this.maxY;
                // Flat areas use the bottom edge as the target; once the area is more than 24 tall
                // the vertical middle is used instead: minY 100 and maxY 160 give 130.
                if (this.maxY > this.minY + 24) {
                    targetY = (this.minY + this.maxY) / 2;
                }
                Viewport.get().idle = 0;
                GameState.get().target = new Waypoint(midX, targetY);
                // Direction is -1 when the player is right of the target, and 1 otherwise,
                // including when the two are equal.
                GameState.get().direction = GameState.get().x - GameState.get().target.x > 0 ? -1 : 1;

                NetworkManager.getInstance().reset();
                return;
            case 2:
                Viewport.get().idle = 0;
                // The exit is checked before the entrance, so an area where both are found always
                // takes the exit path.
                if (GameState.get().findExit() != null) {
                    NetworkManager.getInstance().reset();
                    Cleanup.run();
                    NetworkManager.getInstance().sync();
                    GameState.levelDone = true;
                    return;
                }

                // The entrance path disconnects and reloads the world before Cleanup.run, in that
                // order.
                if (GameState.get().findEntrance() != null) {
                    NetworkManager.getInstance().reset();
                    NetworkManager.getInstance().disconnect();
                    GameState.levelExit = true;
                    GameState.levelDone = true;
                    GameCanvas.resetWorld();
                    GameCanvas.loadLevel();
                    Cleanup.run();
                    return;
                }

                int centerX = (this.minX + this.maxX) / 2;
                short bottomY = this.maxY;
                GameState.get().target = new Waypoint(centerX, bottomY);
                GameState.get().direction = GameState.get().x - GameState.get().target.x > 0 ? -1 : 1;
                GameState.get().pendingItem = new MenuItem(null, this, 2, null);
                break;
        }
    }
}
