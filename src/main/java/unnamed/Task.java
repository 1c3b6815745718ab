package unnamed;

import java.util.Vector;

public class Task {
	public static Vector pending;
	public static Vector queued;
	public static Vector tasks;
	public void run() {
	}
}
