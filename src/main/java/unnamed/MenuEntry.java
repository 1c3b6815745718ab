/*
 * Floating speech bubble that trails the current player on screen and plays through a queue of
 * messages. update, called each tick, eases posX/posY toward a target beside the player, toggles
 * the icon frame and advances the queue, then slides the bubble away after the last message.
 * render draws it at the eased position, and showSpeech or addInfo enqueue text and clear finished
 * so tracking resumes.
 */
package unnamed;

import main.GameCanvas;

public final class MenuEntry {

	/**
	 * Read as frameMap[faceIndex][animFrame], with animFrame only ever 0 or 1.
	 */
	public int[][] frameMap = new int[3][3];

    public ChatBox bubble; 
    private int facing;
    private int animFrame;
    private int frameTick;
    private int targetY;
    public int posY;
    private int velocityY;
    private int accelY;
    private int targetX;
    public int posX;
    private int velocityX;
    private int accelX;
    public boolean finished;
    public boolean active;
    public int delayTimer;// Thời gian trễ cho sự kiện
    public int speakerId;
    public MenuItem onFinish;

	public MenuEntry(){
		this.bubble = new ChatBox();
		this.active = true;
	}
    public final void render(Graphics g) {
        
        if (!Viewport.ready) return; 
        if(GameCanvas.screenIndex != Viewport.currentScreen())
                return;
        if(GameState2.dialog != null)
                return;
        if(!active)
                return;
        if(GameState.paused)
                        return;
        if(GameCanvas.dialog.hasContent && equals(Viewport.focusedEntry))
                return;
        
        // Clears any leftover translation so posX/posY act as screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (bubble != null)
        	bubble.draw(g, posX, posY, facing);
        if (bubble.current != null && bubble.current.portrait == null && frameMap != null)
        {
        	// The icon bobs down one pixel on frames 6 to 9 of every 10.
        	IconRenderer.drawIcon(g, frameMap[GameState.get().faceIndex][animFrame], posX, posY + 3 + ((GameCanvas.tick % 10 > 5)? 1 : 0), facing == 1? 0 : 2, Anchor.defaultAnchor);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public final void update() {
        if (!active) return;
        if (posY != targetY) // Chưa ở vị trí mục tiêu trên trục Y.
        {
            // Evaluates as (targetY - posY) << 2. With the >> 4 below, each tick covers a quarter
            // of the gap and the low four bits carry over. Example: a gap of 3 gives 12, so
            // nothing moves until the next tick adds 12 more and posY steps by 1.
            accelY = targetY - posY << 2; 
            		
            velocityY += accelY;// Cập nhật vận tốc
            posY += velocityY >> 4; // Cập nhật vị trí
            velocityY &= 0xF; // Giữ lại phần lẻ (4 bit thấp)
        }
        if (posX != targetX) {

            accelX = targetX - posX << 2;
            			
            velocityX += accelX;
            posX += velocityX >> 4;
            velocityX &= 0xF;
        }
        frameTick++;
        if (frameTick == 5) {
        	frameTick = 0;
            if (animFrame == 0) {
            	animFrame = 1;
            } else {
            	animFrame = 0;
            }
        }
        if (bubble == null) return;
        if (bubble != null && bubble.current == null) return;
        if (!finished) {
            if (delayTimer > 0) {
            	delayTimer--;
                // onFinish runs only on the tick delayTimer reaches 0.
                if (delayTimer == 0 && onFinish != null) onFinish.activate();
            }
            // The target is refreshed every third frame. It sits 20 px behind the player's facing
            // in screen space, is pulled inward by half the bubble width near either 24 px edge,
            // and is kept low enough for all lines, e.g. at least 46 for two lines.
            if (GameCanvas.tick % 3 == 0) {
                if (GameState.get().direction == 1) targetX = GameState.get().x - 20 - Viewport.offsetX;
                if (GameState.get().direction == -1) targetX = GameState.get().x + 20 - Viewport.offsetX;
                if (targetX <= 24) targetX += bubble.maxWidth / 2;
                if (targetX >= GameCanvas.screenWidth - 24) targetX -= bubble.maxWidth / 2;
                targetY = GameState.get().y - 40 - Viewport.offsetY;
                if (bubble.lines != null && targetY < (bubble.lines.length + 1) * 12 + 10) targetY = (bubble.lines.length + 1) * 12 + 10;
                if (bubble.current.portrait != null) {
                    targetX = 40 + bubble.bubbleW / 2;
                    targetY = 78 + bubble.bubbleH / 2;
                }
            }
            if (posX > GameState.get().x - Viewport.offsetX)
                facing = -1;
            else
                facing = 1;
        }
        if (bubble.current != null) {
            // With several queued messages, each one expires after its duration, the next is laid
            // out and the tick ends.
            if (bubble.messages.size() > 1) {
            	bubble.frame++;
                if (bubble.frame >= bubble.current.duration) {
                	bubble.frame = 0;
                	bubble.messages.removeElementAt(0);
                	bubble.current = (ChatMessage)bubble.messages.firstElement();
                    bubble.layout();
                    return;
                }
            } else if (bubble.messages.size() == 1) {
            	bubble.frame++;
                // The last message sets finished, which freezes the target. On its expiry tick the
                // target moves to y -40 so the bubble slides off the top, and 20 ticks later the
                // queue is cleared.
                if (bubble.frame >= bubble.current.duration) finished = true;
                if (bubble.frame == bubble.current.duration) {
                    targetY = -40;
                    targetX = GameState.get().x - Viewport.offsetX + (GameState.get().direction == 1 ? -20 : 20);
                }
                if (bubble.frame >= bubble.current.duration + 20) {
                	bubble.frame = 0;
                	bubble.messages.removeAllElements();
                    bubble.lines = null;
                }
            }
        }
    }

    public final void showSpeech(String text, GameState source, boolean fromPlayer) {
        speakerId = source.id;
        bubble.addMessage(text, 3, source);
        bubble.fromSelf = fromPlayer;
        finished = false;
    }

    public final void addInfo(String s, int typeId) {
        // A repeat of the last queued text is dropped. Beyond 10 messages, the oldest 5 (the one
        // shown among them) are removed first and the next one is shown.
        if (bubble.messages.size() > 0 && s.equals(((ChatMessage) bubble.messages.lastElement()).text)) return;
        if (bubble.messages.size() > 10) {
            for (int i = 0; i < 5; i++)
            	bubble.messages.removeElementAt(0);
            bubble.current = (ChatMessage) bubble.messages.firstElement();
            bubble.frame = 0;
            bubble.layout();
        }
        bubble.addMessage(s, typeId, null);
        // A first message starts the bubble at the top beside the player, so it eases down into
        // place.
        if (bubble.messages.size() == 1) {
            posY = 0;
            posX = GameState.get().x - Viewport.offsetX + (GameState.get().direction == 1 ? -20 : 20);
        }
        finished = false;
    }

}
