/*
 * A one-line text field: hint, text, cursor, mode 0 text or 2 password (drawn as '*'). While active
 * it takes typed characters (handleKey; backspace -8 or 8 deletes) and blinks its cursor. A tap on
 * it makes it active and, on touch screens, opens the phone's keyboard (a TextBox) as its command
 * does; TextBoxListener puts the TextBox's text back on OK.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

public class InputField implements CommandHandler {
	public boolean active;
	/** Opens the keyboard (a soft key on phones without touch). */
	public MenuItem command;
	/** The keyboard gave back a text (TextBoxListener). */
	public boolean committed;
	public Object contents;
	public int height;
	public String hint;
	public int topMargin;
	public boolean visible;
	public int width;
	public int x;
	public int y;
	private String text = "";
	private int cursor;
	private int mode;
	private int blink;

	public InputField() {
		command = new MenuItem("Nhập", this, 1, null);
	}

	public void onEvent(int action, Object data) {
		openKeyboard();
	}

	public void draw(Graphics g) {
		FrameRenderer.drawFrame(g, x, y, width, height, active ? 0xFFFFFF : 0xD0D0D0, true);
		Font font = Font.regular;
		int ty = y + (height - font.getHeight()) / 2;
		if (text.length() == 0 && !active) {
			Font.doneFont.draw(g, hint, x + 4, ty, 0);
			return;
		}
		String shown = text;
		if (mode == 2) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < text.length(); i++)
				stars.append('*');
			shown = stars.toString();
		}
		// long text: only the end up to the cursor that fits
		String before = shown.substring(0, cursor);
		int start = 0;
		while (font.stringWidth(before.substring(start)) > width - 10)
			start++;
		shown = shown.substring(start);
		while (font.stringWidth(shown) > width - 10)
			shown = shown.substring(0, shown.length() - 1);
		font.draw(g, shown, x + 4, ty, 0);
		if (active && blink < 5) {
			int cx = x + 4 + font.stringWidth(before.substring(start));
			g.setColor(0);
			g.fillRect(cx, ty, 1, font.getHeight());
		}
	}

	public String getText() {
		return text;
	}

	public void handleKey(int key) {
		if (key == -8 || key == 8) {
			if (cursor > 0) {
				text = text.substring(0, cursor - 1) + text.substring(cursor);
				cursor--;
			}
		} else if (key >= 32) {
			text = text.substring(0, cursor) + (char) key + text.substring(cursor);
			cursor++;
		}
		blink = 0;
	}

	public void openKeyboard() {
		TextBox box = new TextBox(hint, text, 100, mode == 2 ? TextField.PASSWORD : TextField.ANY);
		box.addCommand(new Command("OK", Command.OK, 0));
		box.addCommand(new Command("Hủy", Command.CANCEL, 0));
		box.setCommandListener(new TextBoxListener(this, box));
		Display.getDisplay(GameMidlet.midlet).setCurrent(box);
	}

	public void setCursor(int position) {
		cursor = position < 0 ? 0 : position > text.length() ? text.length() : position;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** null keeps the current text. */
	public void setText(String text) {
		if (text == null)
			return;
		this.text = text;
		cursor = text.length();
	}

	/** Cursor blink, and a tap on the field. */
	public void update() {
		blink = (blink + 1) % 10;
		if (GameCanvas.pointerClicked && GameCanvas.isPointerIn(x, y, width, height)) {
			active = true;
			if (GameCanvas.touchScreen)
				openKeyboard();
		}
	}
}
