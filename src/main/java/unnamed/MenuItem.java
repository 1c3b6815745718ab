/*
 * Menu buttons that draw themselves, track pointer hover and dispatch a command, plus static
 * helpers that read length-prefixed byte blocks and format text, dates and durations. A button's
 * hit box is its x and y, with width and height taken from CommandBarScreen when it is built. updateHover is
 * polled each frame and returns true on a click inside the box. The caller then runs activate,
 * which sends itemType and data to the listener or, when there is none, to the Viewport singleton.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public class MenuItem {
	public String label;
	public String[] lines;
	public CommandHandler listener;
	public int itemType;
	public Image icon;
	public int x;
	public int y;
	/**
	 * Hit-box width used by updateHover, set from CommandBarScreen.buttonWidth.
	 */
	public int width;
	/**
	 * Hit-box height used by updateHover, set from CommandBarScreen.buttonHeight.
	 */
	private int height;
	private boolean highlighted;
	public Object data;

	public MenuItem(final String label, final CommandHandler listener, final int itemType, final Object object, final int x, final int y) {
		this.x = 0;
		this.y = 0;
		this.width = CommandBarScreen.buttonWidth;
		this.height = CommandBarScreen.buttonHeight;
		this.highlighted = false;
		this.label = label;
		this.itemType = itemType;
		this.listener = listener;
		this.data = object;
		this.x = x;
		this.y = y;
	}

	public MenuItem(final String label, final CommandHandler listener, final int itemType, final Object data) {
		this.x = 0;
		this.y = 0;
		this.width = CommandBarScreen.buttonWidth;
		this.height = CommandBarScreen.buttonHeight;
		this.highlighted = false;
		this.label = label;
		this.itemType = itemType;
		this.listener = listener;
		this.data = data;
	}

	public MenuItem(final String label, final int itemType, final Object data) {
		this.x = 0;
		this.y = 0;
		this.width = CommandBarScreen.buttonWidth;
		this.height = CommandBarScreen.buttonHeight;
		this.highlighted = false;
		this.label = label;
		this.itemType = itemType;
		this.data = data;
	}

	public MenuItem(final String label, final int itemType) {
		this.x = 0;
		this.y = 0;
		this.width = CommandBarScreen.buttonWidth;
		this.height = CommandBarScreen.buttonHeight;
		this.highlighted = false;
		this.label = label;
		this.itemType = itemType;
	}

	/**
	 * Builds a plain positioned item with itemType 0, so activate dispatches nothing for it.
	 */
	public MenuItem(final String label, final int data, final int x, final int y) {
		this.x = 0;
		this.y = 0;
		this.width = CommandBarScreen.buttonWidth;
		this.height = CommandBarScreen.buttonHeight;
		this.highlighted = false;
		this.label = label;
		this.itemType = 0;
		this.x = x;
		this.y = y;
	}

	public final void activate() {
		// Key state is cleared on every call, even when nothing is dispatched.
		GameCanvas.clearKeys();
		// Only positive itemType values are dispatched, and a set listener takes precedence over
		// the Viewport fallback.
		if (this.itemType > 0) {
			if (this.listener != null) {
				this.listener.onEvent(this.itemType, this.data);
			} else {
				Viewport.get().onEvent(this.itemType, this.data);
			}
		}
	}

	public final void draw(final Graphics graphics) {
		// Icon items draw the icon plus a focus overlay when highlighted; other items draw a
		// button background and the label at x+34, y+7.
		if (this.icon != null) {
			graphics.drawImage(this.icon, this.x, this.y, 0);
			if (this.highlighted) {
				graphics.drawImage(Viewport.buttonFocusImage, this.x, this.y, 0);
			}
		} else {
			if (!"".equals(this.label)) {
				if (!this.highlighted) {
					graphics.drawImage(Viewport.buttonImage, this.x, this.y, 0);
				}
				else {
					graphics.drawImage(Viewport.buttonFocusImage, this.x, this.y, 0);
				}
			}
			if (!this.highlighted) {
				Font.button.draw(graphics, this.label, this.x + 34, this.y + 7, 2);
			}
			else {
				Font.buttonFocused.draw(graphics, this.label, this.x + 34, this.y + 7, 2);
			}
		}
	}

	public final boolean updateHover() {
		// Highlight is recomputed on every call, so it lasts only while the pointer is held inside
		// the box.
		this.highlighted = false;
		if (GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
			if (GameCanvas.pointerDown) {
				this.highlighted = true;
			}
			// A click counts only when both the release flag and the click flag are set while the
			// pointer is inside.
			if (GameCanvas.pointerUp && GameCanvas.pointerClicked) {
				return true;
			}
		}
		return false;
	}

	public static byte[] readBytes(final Message message) {
		try {
			// The stream holds a big-endian int length followed by that many bytes; any failure is
			// printed and returned as null instead of being thrown.
			final int length = message.reader().readInt();
			return readBlock(message.reader(), length);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static byte[] readBytes(final DataInputStream dataInputStream) {
		try {
			final int length = dataInputStream.readInt();
			return readBlock(dataInputStream, length);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static byte[] readBlock(final DataInputStream in, final int length) throws IOException {
		if (length < 0) {
			throw new IOException("length " + length);
		}
		// When the whole block is already available it is read with one readFully. Otherwise it is
		// copied in chunks of up to 1024 bytes until the length is met, throwing EOFException if
		// the stream ends first. Example: a length of 2500 reads chunks such as 1024, 1024 and
		// 452.
		if (length <= in.available()) {
			final byte[] array = new byte[length];
			in.readFully(array);
			return array;
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];
		int remaining = length;
		while (remaining > 0) {
			final int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public static String replace(String text, final String target, final String replacement) {
		final StringBuffer sb = new StringBuffer();
		while (true) {
			// Replaces every occurrence from left to right without rescanning the inserted text,
			// so replace("a-b-c", "-", "+") gives "a+b+c".
			final int index = text.indexOf(target);
			if (index == -1) {
				break;
			}
			sb.append(String.valueOf(text.substring(0, index)) + replacement);
			text = text.substring(index + target.length());
		}
		sb.append(text);
		return sb.toString();
	}

	public static String formatDate(final int seconds) {
		// Multiplying by a long literal keeps the millisecond value from overflowing int.
		final long millis = seconds * 1000L;
		final Calendar instance = Calendar.getInstance();
		instance.setTimeZone(TimeZone.getTimeZone("GMT+7"));
		instance.setTime(new Date(millis));
		// Fields are read in the fixed GMT+7 zone, MONTH counting from 0. The result is
		// day/month/year, then the hour of day followed by "h", with no zero padding.
		final int day = instance.get(Calendar.DAY_OF_MONTH);
		final int month = instance.get(Calendar.MONTH) + 1;
		final int year = instance.get(Calendar.YEAR);
		return day + "/" + month + "/" + year + " " + instance.get(Calendar.HOUR_OF_DAY) + "h";
	}

	public static String formatDuration(int seconds) {
		int minutes = 0;
		// Units cascade from seconds to minutes, hours and days. Examples: 125 gives "02:05"; 4000
		// gives 66 minutes and then "1h6'"; 90000 gives 25 hours and then "1d1h".
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds %= 60;
		}
		int hours = 0;
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes %= 60;
		}
		int days = 0;
		if (hours >= 24) {
			days = hours / 24;
			hours %= 24;
		}
		String text = "";
		if (days > 0) {
			text = String.valueOf(text) + days + "d" + hours + "h";
		} else if (hours > 0) {
			text = String.valueOf(text) + hours + "h" + minutes + "'";
		} else {
			if (minutes > 9) {
				text = String.valueOf(text) + minutes;
			} else {
				text = String.valueOf(text) + "0" + minutes;
			}
			text = String.valueOf(text) + ":";
			if (seconds > 9) {
				text = String.valueOf(text) + seconds;
			} else {
				text = String.valueOf(text) + "0" + seconds;
			}
		}
		return text;
	}

	// Formats a number with "." as thousands separator.
	public static String formatNumber(long value) {
		String text = "";
		// groups caps the loop at one more than the number of thousands. Each pass prefixes a dot
		// and the low three digits padded to three places. Example: 1234567 builds ".567", then
		// ".234.567", then "1.234.567".
		final long groups = value / 1000L + 1L;
		for (int i = 0; i < groups; ++i) {
			if (value < 1000L) {
				text = String.valueOf(value) + text;
				break;
			}
			final long group = value % 1000L;
			if (group == 0L) {
				text = ".000" + text;
			} else if (group < 10L) {
				text = ".00" + group + text;
			} else if (group < 100L) {
				text = ".0" + group + text;
			} else {
				text = "." + group + text;
			}
			value /= 1000L;
		}
		return text;
	}

	public static String formatShortDuration(int seconds) {
		int minutes = 0;
		// Seconds only serve to find minutes and are then dropped; below an hour at least one
		// minute is shown. Examples: 30 gives "1ph" and 7300 gives "2h1'".
		if (seconds >= 60) {
			minutes = seconds / 60;
		}
		int hours = 0;
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes %= 60;
		}
		int days = 0;
		if (hours >= 24) {
			days = hours / 24;
			hours %= 24;
		}
		String text = "";
		if (days > 0) {
			text = String.valueOf(text) + days + "d" + hours + "h";
		} else if (hours > 0) {
			text = String.valueOf(text) + hours + "h" + minutes + "'";
		} else {
			if (minutes == 0) {
				minutes = 1;
			}
			text = String.valueOf(text) + minutes + "ph";
		}
		return text;
	}

	public MenuItem() {
	}
}
