package unnamed;

import main.GameMidlet;



public class Navigator {
	public static void show(GameMidlet a0) {
	}
}
