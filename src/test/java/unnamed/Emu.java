package unnamed;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Shared test harness: MicroEmulator in-process (240x320 touch device, in-memory RecordStore), the
 * stand-in server (stubs/GameServer) on free loopback ports, and main.GameMidlet started once per JVM
 * (start() returns once the game has fetched the server address and connected).
 * The frame loop has no thread here: tests step it (frames, until), so runs are repeatable.
 * Input goes through the emulator's display like a phone's: key, type, tap (each runs the frames it
 * needs). screen() paints a frame into an image. The RecordStore is shared by all tests of the JVM.
 */
public final class Emu {
	public static GameMidlet midlet;
	public static CanvasHolder canvas;
	/** The stand-in server (stubs.GameServer) and the serverUrl the game got. */
	public static Object server;
	public static String serverUrl;
	/** The screen current right after startApp (the loading screen). */
	public static CommandBarScreen firstScreen;
	/** The last URL given to MIDlet.platformRequest. */
	public static String platformRequest;
	private static DisplayAccess display;

	private Emu() {
	}

	/** Starts everything once; later calls return at once. */
	public static synchronized void start() throws Exception {
		if (midlet != null)
			return;
		startServer();
		EmulatorContext context = new EmulatorContext() {
			final DisplayComponent component = new NoUiDisplayComponent();
			final InputMethod input = new J2SEInputMethod();
			final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return component;
			}
			public InputMethod getDeviceInputMethod() {
				return input;
			}
			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}
			public FontManager getDeviceFontManager() {
				return fonts;
			}
			public InputStream getResourceAsStream(String name) {
				return Emu.class.getResourceAsStream(name);
			}
			public boolean platformRequest(String url) {
				platformRequest = url;
				return false;
			}
		};
		DeviceImpl device = DeviceImpl.create(context, Emu.class.getClassLoader(), DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
		((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
		DeviceFactory.setDevice(device);
		Common common = new Common(context);
		common.setRecordStoreManager(new MemoryRecordStoreManager());
		common.setDevice(device);
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		midlet = new GameMidlet();
		MIDletBridge.setThreadMIDletContext(null);
		MIDletBridge.setCurrentMIDlet(midlet);
		CanvasHolder.manual = true;
		MIDletBridge.getMIDletAccess(midlet).startApp();
		canvas = GameCanvas.canvasHolder;
		firstScreen = GameCanvas.currentScreen;
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		waitFor(() -> display.getCurrent() == canvas);
		// the start's server-address fetch and connection are done before any test goes on
		waitFor(() -> LoginScreen.ipFetched && Connection.getInstance().connected);
	}

	private static void startServer() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Class<?> type = Class.forName("stubs.GameServer");
		java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor(int.class, int.class);
		make.setAccessible(true);
		server = make.newInstance(port, 0);
		Method start = type.getDeclaredMethod("start");
		start.setAccessible(true);
		start.invoke(server);
		serverUrl = "http://127.0.0.1:" + port + "/";
		System.setProperty("serverUrl", serverUrl);
	}

	/** Runs n frames. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++)
			canvas.frame();
	}

	/**
	 * Runs frames (and lets other threads work, 10 ms a frame) until cond holds; fails after
	 * maxFrames (0: 300) frames, but not before 5 s (a slow machine's stand-in answers late).
	 */
	public static void until(BooleanSupplier cond, int maxFrames) {
		int max = maxFrames > 0 ? maxFrames : 300;
		long end = System.currentTimeMillis() + 5000;
		for (int i = 0; !cond.getAsBoolean(); i++) {
			if (i >= max && System.currentTimeMillis() > end)
				throw new AssertionError("condition not met after " + max + " frames");
			sync();
			canvas.frame();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits (no frames) up to 5 s until cond holds, e.g. for the phone to show a screen. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 5000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 5 s");
			sync();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the display's event queue (one FIFO thread) has handled everything sent so far; fails after 5 s. */
	public static void sync() {
		final Object done = new Object();
		final boolean[] ran = new boolean[1];
		Display.getDisplay(midlet).callSerially(() -> {
			synchronized (done) {
				ran[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 5000;
			while (!ran[0] && System.currentTimeMillis() < end) {
				try {
					done.wait(100);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		if (!ran[0]) // going on would let the input sent reach the canvas during a later frame
			throw new AssertionError("display event queue stuck");
	}

	/**
	 * A key press and release (codes as HOSTING.md's table: -1..-4 arrows, -5 Enter, -6/-7 soft keys, characters),
	 * handled by the canvas before one frame. A pressed key stays set until a layer uses it (a popup row still
	 * sliding in takes it a few frames later).
	 */
	public static void key(int code) {
		display.keyPressed(code);
		display.keyReleased(code);
		sync();
		frames(1);
	}

	/** Each character as a key. */
	public static void type(String text) {
		for (int i = 0; i < text.length(); i++)
			key(text.charAt(i));
	}

	/** A tap at (x, y) on the canvas: press, a frame, release, a frame. */
	public static void tap(int x, int y) {
		display.pointerPressed(x, y);
		sync();
		frames(1);
		display.pointerReleased(x, y);
		sync();
		frames(1);
	}

	/** Closes what lies over the screens (dialog, popup row, ScrollMenu, shared chat prompt) and drops pending input. */
	public static void closeAll() {
		GameCanvas.closeDialog();
		GameCanvas.listPicker.active = false;
		GameCanvas.scrollMenu = null;
		Session.current().visible = false;
		GameCanvas.clearKeys();
		GameCanvas.cancelPointer();
	}

	/** The current screen (GameCanvas.currentScreen). */
	public static CommandBarScreen current() {
		return GameCanvas.currentScreen;
	}

	/** On the keyboard's TextBox: sets the text and presses OK (ok) or the cancel command; then a frame. */
	public static void keyboard(String text, boolean ok) throws Exception {
		waitFor(() -> display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) display.getCurrent();
		box.setString(text);
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector list = (Vector) commands.invoke(box);
		for (int i = 0; i < list.size(); i++) {
			Command c = (Command) list.elementAt(i);
			if ((c.getCommandType() == Command.OK) == ok)
				display.commandAction(c, box);
		}
		waitFor(() -> display.getCurrent() == canvas);
		frames(1);
	}

	/** What the canvas paints now, as an image. */
	public static BufferedImage screen() {
		Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		canvas.paint(image.getGraphics());
		return (BufferedImage) ((J2SEMutableImage) image).getImage();
	}
}
