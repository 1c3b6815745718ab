/*
 * Draws one line of text clipped to a box: centred when it fits, and otherwise scrolled as a
 * marquee. Progress is kept in static fields, so only one scrolling text is tracked at a time, and
 * a change of text or width resets it. Each call draws and advances one frame.
 */
package unnamed;

import main.GameCanvas;

public final class ScrollText {
    private static int scrollOffset = 0;
    private static int pauseCounter = 0;
    private static int textWidth = 0;
    private static boolean reachedEnd = false;
    private static String lastText = "";

    public static void drawScrollingText(Graphics graphics, String text, int posX, int posY, int clipWidth, int clipHeight, Font font) {
        if (textWidth != font.stringWidth(text) || !lastText.equals(text)) {
            lastText = text;
            scrollOffset = 0;
            textWidth = font.stringWidth(text);
            reachedEnd = false;
            pauseCounter = 0;
        }

        graphics.setClip(posX, posY, clipWidth, clipHeight);

        if (textWidth > clipWidth) {
            // chữ rộng hơn giới hạn thì vẽ dịch theo offset
            font.draw(graphics, text, posX - scrollOffset, posY, 0);
        } else {
            // còn không in ở giữa
            font.draw(graphics, text, posX + clipWidth / 2, posY, 2);
        }

        // vẽ lại màn
        GameCanvas.paintScene(graphics);

        // Marquee cycle: wait 30 calls, then scroll 1 pixel per call until the whole width has
        // passed, then jump to -clipWidth + 30 so the start of the text re-enters from the right
        // edge.
        if (textWidth > clipWidth) {
            if (!reachedEnd) {
                // đang dịch
                pauseCounter++;
                if (pauseCounter > 30) {
                    scrollOffset++;
                    if (scrollOffset >= textWidth) {
                        pauseCounter = 0;
                        scrollOffset = -clipWidth + 30; // 30 cho đc xuất đầu 
                        reachedEnd = true;
                        return;
                    }
                }
            } else {
                // trở lại
                if (scrollOffset < 0) {
                    // Moves back by half the gap between the text's start and the box's right
                    // edge: with clipWidth 100, an offset of -70 steps to -55, -33 and then 0,
                    // where it holds for 50 calls before scrolling again.
                    int step = (clipWidth + scrollOffset) >> 1;
                    scrollOffset += step;
                }
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset == 0) {
                    pauseCounter++;
                    if (pauseCounter == 50) {
                        pauseCounter = 0;
                        reachedEnd = false;
                    }
                }
            }
        }
    }
}
