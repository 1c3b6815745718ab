/*
 * Shows a logo and load progress, then after 30 ticks hands off once to the login screen or the
 * game. ticks is static and shared across instances, while started is per instance. Calls to hide
 * advance the count, and resetTicks restarts the wait.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class LoadingScreen extends CommandBarScreen {
   private boolean started = false;
   private static int ticks;
   public static int loadedCount;
   public static int totalCount;
   public static Image logo;

   static {
      loadedCount = -1;
      totalCount = -1;
      logo = GameCanvas.loadImage("/logo.png");
   }

   public static void resetTicks() {
      ticks = 0;
   }

   public final void hide() {
      // after 30 ticks, run the one-time transition to the next screen
      if (ticks == 30 && !started) {
         started = true;
         GameCanvas.resources.unload();
         Session.current().close();
         // When not logged in, a message is sent, screens and icons are cleared and the logo is
         // dropped before the login screen shows. Otherwise the game is entered and the connection
         // closed.
         if (!GameCanvas.isLoggedIn()) {
            NetworkManager.getInstance().send((byte)3, null);
            GameCanvas.clearScreens();
            IconRenderer.release();
            logo = null;
            (GameCanvas.currentScreen = GameCanvas.loginScreen = new LoginScreen()).show();
         } else {
            GameCanvas.enterGame();
            NetworkManager.getInstance().disconnect();
         }
      }

      ++ticks;
   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      if (logo != null) {
         g.drawImage(logo, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Anchor.CENTER);
      }

      // -1 means no count yet, so only the wait text can show, and only after 30 ticks.
      if (loadedCount != -1) {
         Font.normalFont.draw(g, new StringBuffer("Đang tải dũ liệu ").append(loadedCount).append("/").append(totalCount).toString(), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 50, 2);
      } else {
         if (ticks >= 30) {
            Font.normalFont.draw(g, "Xin chờ ", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 50, 2);
         }

      }
   }
}
