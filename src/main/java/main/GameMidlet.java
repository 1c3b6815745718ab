package main;

import unnamed.*;

public class GameMidlet extends javax.microedition.midlet.MIDlet {
	public static GameMidlet midlet;
	public static String serverHost;
	public static int serverPort;
	public static String serverUrl;
	protected void startApp() {}
	protected void pauseApp() {}
	protected void destroyApp(boolean unconditional) {}
}
