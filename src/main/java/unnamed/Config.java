package unnamed;

import java.util.Vector;

public class Config {
	public static int loadedMapPlanet;
	public static int mapId;
	public static String mapName;
	public static String[] mapNames;
	public static int mapType;
	public static int planet;
	public static Vector platforms;
	public static byte variant;
	public static int zoneId;
	public static boolean isAltMode() {
		return false;
	}
	public static boolean isSolid(int a0, int a1, int a2) {
		return false;
	}
	public static boolean isSpecialMode() {
		return false;
	}
}
