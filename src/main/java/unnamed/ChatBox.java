/*
 * Queues chat messages and shows the head message as a bubble above an anchor point. addMessage
 * appends a message, and for the first one makes it current and calls layout. tick, called once
 * per frame, counts frames; when the current message's duration is reached it drops that message
 * and lays out the next. draw renders the current lines inside the bubble rectangle that layout
 * computed. Messages with a sender also set a Chat command on the HUD whose event is handled by
 * onEvent here.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class ChatBox implements CommandHandler
{
	public Vector messages;
	/**
	 * Holds the first queued message while the queue is non-empty; draw and tick read it without a
	 * null check.
	 */
	public ChatMessage current;
	public int maxWidth;
	private int offsetY;
	public String[] lines;
	private int anchorX;
	private int anchorY;
	private boolean hidden;
	private static Image bubbleImage;
	public int frame;
	/**
	 * Type of the most recently added message; type 1 suppresses drawing of the text.
	 */
	private int chatType;
	public boolean fromSelf;
	public int bubbleX;
	public int bubbleY;
	public int bubbleW;
	public int bubbleH;

	public ChatBox() {
		this.messages = new Vector();
		this.maxWidth = 100;
		this.hidden = false;
	}

	public final void clear() {
		this.lines = null;
		this.messages.removeAllElements();
	}

	public final void draw(final Graphics graphics, final int dx, final int dy, final int side) {
		if (this.messages.size() != 0) {
			graphics.translate(dx, dy);
			// Nothing is drawn for chatType 1 or when layout produced no lines, and the translate
			// is undone either way.
			if (this.lines != null && this.lines.length != 0 && this.chatType != 1) {
				if (this.current.sender != null) {
					this.current.sender.paintAt(graphics, this.bubbleX + this.bubbleW - 15, this.bubbleY + 12, -1, 0, true);
					Font.nameTag.drawOutlined(graphics, this.current.sender.name, this.bubbleX + this.bubbleW - 30, this.bubbleY - Font.regular.getHeight() - 3, 1, Font.nameTagBorder);
				}
				if (this.current.sender == null) {
					FrameRenderer.drawFrame(graphics, this.bubbleX, this.bubbleY, this.bubbleW, this.bubbleH, 16777215, false);
				}
				else {
					FrameRenderer.drawFrame(graphics, this.bubbleX, this.bubbleY, this.bubbleW, this.bubbleH, (Viewport.hud.theme == 0) ? 0 : 1, true);
				}
				if (this.current.sender == null) {
					// Only messages without a sender get the tail image, drawn mirrored
					// unless side is 1 and shifted 20 right or 15 left.
					graphics.drawRegion(ChatBox.bubbleImage, 0, 0, 9, 8, (side != 1) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, this.anchorX - 3 + ((side != 1) ? 20 : -15), this.anchorY - 20 + this.offsetY + 2, Anchor.TOP);
				}
				int parsedType = -1;
				for (int i = 0; i < this.lines.length; ++i) {
					Font font = Font.regular;
					String text = this.lines[i];
					int lineType;
					// a line starting with "|type|" sets the font type for it and the following lines
					if (this.lines[i].startsWith("|")) {
						final String[] split = TrigUtil.split(this.lines[i], "|", 0);
						// The second field is the type. With three fields the third is the text.
						// With four, the third must parse as an int but its value is discarded,
						// and the fourth is the text; when it is no number, the bar is the text's own
						// and all after "|type|" is text. A line whose type is no number is plain
						// text, drawn whole in the last parsed type.
						try {
							if (split.length == 3) {
								text = split[2];
							}
							if (split.length == 4) {
								text = split[3];
								Integer.parseInt(split[2]);
							}
						} catch (NumberFormatException ex) {
							text = this.lines[i].substring(split[1].length() + 2);
						}
						try {
							parsedType = lineType = Integer.parseInt(split[1]);
						} catch (NumberFormatException ex) {
							text = this.lines[i];
							lineType = parsedType;
						}
					} else {
						// Lines without a prefix reuse the last parsed type, which is -1 (the
						// regular font) until one appears; types not listed, such as 6, keep the
						// regular font.
						lineType = parsedType;
					}
					switch (lineType) {
					case -1:
						font = Font.regular;
						break;
					case 0:
						font = Font.button;
						break;
					case 1:
						font = Font.highlight;
						break;
					case 2:
						font = Font.notice;
						break;
					case 3:
						font = Font.chat;
						break;
					case 4:
						font = Font.info;
						break;
					case 5:
						font = Font.warning;
						break;
					case 7:
						font = Font.system;
						break;
					}
					if (this.current.sender == null) {
						// Lines without a sender are stacked at 12-pixel spacing ending just above
						// the anchor. Sender lines scroll inside the bubble, and the clip is then
						// reset to the camera origin at full canvas size.
						font.draw(graphics, text, this.anchorX, this.anchorY - 15 + this.offsetY + i * 12 - this.lines.length * 12 - 9, 2);
					}
					else {
						ScrollText.drawScrollingText(graphics, text, this.bubbleX + 5, this.bubbleY + 6, this.bubbleW - 10, this.bubbleH, font);
						graphics.setClip(Viewport.offsetX, Viewport.offsetY, GameCanvas.screenWidth, GameCanvas.screenHeight);
					}
				}
			}
			graphics.translate(-dx, -dy);
		}
	}

	public final void tick() {
		if (this.messages.size() == 0) {
			return;
		}
		++this.frame;
		// frame counts tick calls for the current message; at its duration the head is removed and
		// the next message, if any, becomes current and is laid out.
		if (this.frame >= this.current.duration) {
			this.frame = 0;
			this.messages.removeElementAt(0);
			if (this.messages.size() == 0) {
				return;
			}
			this.current = (ChatMessage)this.messages.firstElement();
			this.layout();
		}
	}

	public final void layout() {
		if (GameCanvas.screenWidth == 128) {
			this.maxWidth = 128;
		}
		if (this.current.sender == null) {
			// Text without a sender is wrapped to maxWidth minus 10, while sender text stays on
			// one line that draw scrolls. Example: two lines with maxWidth 100 give bubbleW 102,
			// bubbleH 37 and bubbleY equal to anchorY minus 47.
			this.lines = Font.chat.splitLines(this.current.text, this.maxWidth - 10);
		}
		else {
			this.lines = new String[] { this.current.text };
		}
		this.offsetY = 7;
		this.bubbleX = this.anchorX - this.maxWidth / 2 - 1;
		this.bubbleY = this.anchorY - 15 + this.offsetY - this.lines.length * 12 - 15;
		this.bubbleW = this.maxWidth + 2;
		this.bubbleH = (this.lines.length + 1) * 12 + 1;
	}

	public final void addMessage(final String text, final int chatType, final GameState sender) {
		this.chatType = chatType;
		// With more than 10 queued, the oldest (the one shown) is dropped first and the next one is
		// shown, so the queue holds at most 11.
		// Text equal to the last queued message is ignored, but chatType has already been updated.
		if (this.messages.size() > 10) {
			this.messages.removeElementAt(0);
			this.current = (ChatMessage)this.messages.firstElement();
			this.frame = 0;
			this.layout();
		}
		if (this.messages.size() > 0 && text.equals(((ChatMessage)this.messages.lastElement()).text)) {
			return;
		}
		final ChatMessage message = new ChatMessage(text);
		// Duration is counted in tick calls. Type 0 uses the text length, anything below 70 is
		// raised to 70, type 1 gets a huge value and type 3 gets 300. Example: a 120-character
		// type-0 message lasts 120, and a 20-character one lasts 70.
		if (this.chatType == 0) {
			message.duration = text.length();
		}
		if (message.duration < 70) {
			message.duration = 70;
		}
		if (this.chatType == 1) {
			message.duration = 10000000;
		}
		if (this.chatType == 3) {
			message.duration = 300;
		}
		if (sender != null) {
			message.sender = sender;
			message.fromSelf = this.fromSelf;
			// The HUD's right command becomes a Chat item with command 1000, which is routed back
			// to onEvent here.
			Viewport.hud.rightCommand = new MenuItem("Chat", this, 1000, message);
			GameCanvas.activePanel.addChatMessage(message);
		}
		this.messages.addElement(message);
		// Only the first message becomes current right away; later ones wait for tick.
		if (this.messages.size() == 1) {
			this.current = (ChatMessage)this.messages.firstElement();
			this.layout();
		}
	}

	@Override
	public final void onEvent(final int command, final Object data) {
		// Only command 1000 is handled: the Session opens the chat prompt, whose line the game screen sends.
		if (command == 1000) {
			final Session session = Session.current();
			session.listener = Viewport.get();
			session.openChat("chat player");
		}
	}
	
	static {
		// The bubble tail image is loaded once, when the class initializes.
		ChatBox.bubbleImage = GameCanvas.loadImage("/hd/gocnhon.png");
	}
}
