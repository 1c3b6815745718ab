package unnamed;

// one frame of a sprite: its icon and the offset it is drawn at
public class SpriteFrame {
	public int dx;
	public int dy;
	public int iconId;

	public SpriteFrame(int iconId, int dx, int dy) {
		this.iconId = iconId;
		this.dx = dx;
		this.dy = dy;
	}
}
