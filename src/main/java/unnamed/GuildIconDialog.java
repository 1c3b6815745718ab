/*
 * Shows a dialog for picking a guild icon from GuildIconEntry.entries, with each row giving icon,
 * name and price. open sizes and centres the panel and builds the shared static ScrollView. render
 * draws the frame, a preview of the selected entry and the visible rows through that scroll
 * offset. onEvent reacts to the two buttons, whose action ids 1 and 2 are set in the
 * constructor. Closing sets right and nulls scroll, and choosing also sends the selected entry's
 * id.
 */
package unnamed;

import java.util.Vector;
import main.GameCanvas;

public final class GuildIconDialog implements CommandHandler {
   int left;
   int top;
   int width;
   int height;
   MenuItem chooseButton;
   MenuItem closeButton;
   private int rowHeight = 24;
   public int itemCount = 0;
   private int listTop = 50;
   public static ScrollView scroll;
   public int right;
   public int scrollX;
   public int anchorX;
   public int anchorY;
   public boolean active;
   public boolean compact;
   public String pendingText;
   private Vector items = new Vector();
   int hoverIndex;
   /**
    * A negative value means nothing is chosen, so action 1 does nothing.
    */
   int selectedIndex;

   public final void open(boolean animated) {
      this.active = true;
      this.compact = false;
      if (this.compact) {
         this.width = 170;
         this.height = 118;
         this.left = GameCanvas.screenWidth / 2 - this.width / 2;
         this.top = GameCanvas.screenHeight / 2 - this.height / 2;
      } else {
         this.width = 170;
         this.height = 170;
         this.left = GameCanvas.screenWidth / 2 - this.width / 2;
         this.top = GameCanvas.screenHeight / 2 - this.height / 2;
         // Screens under 240 pixels high move the panel up 10 pixels. Touch buttons sit 5 pixels
         // below its bottom edge.
         if (GameCanvas.screenHeight < 240) {
            this.top -= 10;
         }
      }

      this.scrollX = this.left;
      this.right = 0;
      this.itemCount = GuildIconEntry.entries.size();
      this.hoverIndex = this.selectedIndex = 0;
      if (GameCanvas.touchScreen) {
         this.chooseButton.x = this.left;
         this.chooseButton.y = this.top + this.height + 5;
         this.closeButton.x = this.left + this.width - CommandBarScreen.buttonWidth;
         this.closeButton.y = this.top + this.height + 5;
      }

      scroll = new ScrollView();
      // The list starts 50 pixels below the panel top, so with height 170 it spans 120 pixels,
      // with one 24-pixel row per entry.
      scroll.setup(this.itemCount, this.rowHeight, this.left, this.top + this.listTop, this.width, this.height - this.listTop, true, 1);
   }

   private void close() {
      this.right = this.left + this.width;
      scroll = null;
      IconRenderer.release();
   }

   public GuildIconDialog() {
      this.chooseButton = new MenuItem("Chọn", this, 1, null);
      this.closeButton = new MenuItem("Đóng", this, 2, null);
   }

   public final void render(Graphics g) {
      // The panel slides by scrollX; the buttons, drawn last from the origin, stay where they are
      // hit-tested.
      g.translate(-g.getTranslateX() - this.scrollX, -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      FrameRenderer.drawFrame(g, this.left, this.top - 17, this.width, this.height + 17, -1, true);
      Font.titleFont.draw(g, "Chọn biểu tượng bang", this.left + this.width / 2, this.top - 7, 2);
      GuildIconEntry selectedEntry;
      if (this.selectedIndex >= 0 && this.selectedIndex <= GuildIconEntry.entries.size() - 1 && (selectedEntry = (GuildIconEntry)GuildIconEntry.entries.elementAt(this.selectedIndex)).icon != null) {
         GameState.get().drawIcon(g, selectedEntry.icon, GameCanvas.screenWidth / 2, this.top + 45, 1, false);
      }

      GameState.get().drawLabel(g, GameCanvas.screenWidth / 2, this.top + 45, 1, GameState.get().selectedIcon, false);
      g.setClip(this.left, this.top + this.listTop, this.width, this.height - this.listTop - 10);
      if (scroll != null) {
         g.translate(0, -scroll.offset);
      }

      for(int i = 0; i < this.itemCount; ++i) {
         int rowX = this.left + 10;
         int rowY;
         // only draw rows that fall inside the visible list area
         if ((rowY = this.top + i * this.rowHeight + this.listTop) + this.rowHeight - (scroll != null ? scroll.offset : 0) >= this.top + this.listTop && rowY - (scroll != null ? scroll.offset : 0) <= this.top + this.listTop + this.height) {
            GuildIconEntry entry = (GuildIconEntry)GuildIconEntry.entries.elementAt(i);
            Font font = Font.plainFont;
            if (i == this.selectedIndex) {
               font = Font.selectedFont;
            }

            if (entry.name != null) {
               font.draw(g, entry.name, rowX + 20, rowY, 0);
            }

            // A gold price takes precedence over a gem price, and an entry with neither shows the
            // free label.
            if (entry.goldCost > 0) {
               font.draw(g, new StringBuffer(String.valueOf(entry.goldCost)).append(" ").append(TextResources.goldName).toString(), rowX + this.width - 20, rowY, 1);
            } else if (entry.gemCost > 0) {
               font.draw(g, new StringBuffer(String.valueOf(entry.gemCost)).append(" ").append(TextResources.gemName).toString(), rowX + this.width - 20, rowY, 1);
            } else {
               font.draw(g, "Miễn phí", rowX + this.width - 20, rowY, 1);
            }

            if (entry.icon != null) {
               IconRenderer.drawIcon(g, entry.icon[0], rowX, rowY, 0, 0);
            }
         }
      }

      CanvasHolder.wholeScreen(g);
      CommandRenderer.drawCommands(g, this.chooseButton, null, this.closeButton);
   }

   public final void onEvent(int actionId, Object data) {
      // Action 2 only closes the dialog.
      if (actionId == 2) {
         this.close();
      }

      // The entry id is cast to byte. The message type and text depend on whether GameState has a
      // pending request.
      if (actionId == 1 && !this.compact && this.selectedIndex >= 0) {
         this.close();
         if (GameState.get().pendingRequest == null) {
            NetworkManager.getInstance().guildIconRequest((byte)2, (byte)((GuildIconEntry)GuildIconEntry.entries.elementAt(this.selectedIndex)).id, this.pendingText);
         } else {
            NetworkManager.getInstance().guildIconRequest((byte)4, (byte)((GuildIconEntry)GuildIconEntry.entries.elementAt(this.selectedIndex)).id, "");
         }

      }
   }
}
