/*
 * Plain data holder for two tile grids, several short arrays and the grid size.
 */
package unnamed;

public final class TileData {
	public short[][] mapTiles;
	public short[][] collisionTiles;
	public short[] xs;
	public short[] ys;
	public short[] offsets;
	public short[] sizes;
	public short columns;
	public short rows;
	public int count;
}
