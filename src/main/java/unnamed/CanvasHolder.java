package unnamed;



public class CanvasHolder extends javax.microedition.lcdui.Canvas implements CommandHandler {
	public boolean disconnected;
	protected void paint(javax.microedition.lcdui.Graphics g) {}
	public void onEvent(int action, Object data) {}
}
