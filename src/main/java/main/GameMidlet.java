/*
 * The MIDlet. startApp builds the canvas once (loading screen first), registers the message
 * handler, builds the trigonometry tables, starts the frame loop and the server-address fetch.
 * serverUrl is a setting: the MIDlet property or the system property "serverUrl", else the stand-in
 * server on this machine (stubs/GameServer.java, HTTP port 18080).
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.*;

public class GameMidlet extends MIDlet {
	public static GameMidlet midlet;
	public static String serverHost;
	public static int serverPort;
	public static String serverUrl;

	public GameMidlet() {
		midlet = this;
	}

	protected void startApp() {
		if (GameCanvas.canvasHolder != null) {
			Display.getDisplay(this).setCurrent(GameCanvas.canvasHolder);
			return;
		}
		serverUrl = getAppProperty("serverUrl");
		if (serverUrl == null)
			serverUrl = System.getProperty("serverUrl", "http://127.0.0.1:18080/");
		CanvasHolder holder = new CanvasHolder();
		GameCanvas.init(holder);
		Connection.getInstance().setListener(new MessageHandler());
		TrigUtil.buildTables();
		new LoadingScreen().show();
		Display.getDisplay(this).setCurrent(holder);
		holder.start();
		LoginScreen.fetchServerIp();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
