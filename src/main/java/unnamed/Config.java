package unnamed;

import java.util.Vector;

/*
 * The current map, as the server sent it (Viewport reads its message): ids, names, planet, zone,
 * type, the tile grid and the platforms built from its waypoints. Tiles are TILE pixels square.
 */
public class Config {
	public static final int TILE = 24;
	public static int loadedMapPlanet = -1;
	public static int mapId;
	public static String mapName = "";
	public static String[] mapNames = new String[0];
	public static int mapType;
	public static int planet;
	public static Vector platforms = new Vector();
	public static TileData tiles;
	public static byte variant;
	public static int zoneId;

	// map types whose signs sit at the platform's left edge
	public static boolean isAltMode() {
		return mapType == 2;
	}

	// map types whose signs sit at the platform's bottom
	public static boolean isSpecialMode() {
		return mapType == 3;
	}

	// the map point (x, y) lies in a tile with any of the flags (2: solid); below the map is solid
	public static boolean isSolid(int x, int y, int flags) {
		TileData t = tiles;
		if (t == null || x < 0 || y < 0 || x >= t.columns * TILE) {
			return false;
		}
		if (y >= t.rows * TILE) {
			return true;
		}
		return (t.collisionTiles[y / TILE][x / TILE] & flags) != 0;
	}
}
