package unnamed;

import java.util.Vector;

/*
 * Queued jobs: LoginScreen runs every element of tasks each frame; ListPicker empties pending and
 * queued when it opens.
 */
public class Task {
	public static Vector pending = new Vector();
	public static Vector queued = new Vector();
	public static Vector tasks = new Vector();
	public void run() {
	}
}
