/*
 * Screen that shows wrapped text in a panel above a visible InputField, forwarding drawing, keys
 * and ticks to the field before the Screen base. open clears the field, sets its cursor, wraps the
 * text, builds the close button and registers the menu as GameCanvas.scrollMenu.
 */
package unnamed;

import main.GameCanvas;

public final class ScrollMenu extends Screen {

    private String[] lines;
    public InputField scrollPanel;
    private int margin;

    public ScrollMenu() {
    	this.margin = 40; 
        // Narrow screens of 176 px or less use a 10 px margin instead of 40.
        if(GameCanvas.screenWidth <= 176)
        	this.margin = 10;
        scrollPanel = new InputField(); 
        scrollPanel.x = margin + 10;
        scrollPanel.y = GameCanvas.screenHeight - CommandBarScreen.barHeight - 43;
         scrollPanel.width = GameCanvas.screenWidth - 2 * (margin + 10);
        scrollPanel.topMargin = CommandBarScreen.barHeight + 2;
        scrollPanel.visible = true;
        focus =  scrollPanel.contents;
    }

    public final void open(String text, MenuItem closeHandler, int cursorStart) {
        scrollPanel.setText("");
        scrollPanel.setCursor(cursorStart);
        // Wraps to the screen width minus both margins.
        lines = Font.textWrapper.splitLines(text, GameCanvas.screenWidth - (margin << 1));
        closeButton = new MenuItem("Đóng", GameCanvas.canvasHolder, 8882, null);
        onClose = closeHandler;
        GameCanvas.scrollMenu = this;
    }

    public final void render(Graphics g) {
        GameCanvas.panel.draw(g, margin, GameCanvas.screenHeight - 77 - CommandBarScreen.buttonHeight, GameCanvas.screenWidth - (margin << 1), 69, lines);
        scrollPanel.draw(g);
        super.render(g);
    }

    public final void onKey(int key){
    	scrollPanel.handleKey(key);
    	super.onKey(key);
    }

    public final void tick() {
        scrollPanel.update();
        super.tick();
    }

}
