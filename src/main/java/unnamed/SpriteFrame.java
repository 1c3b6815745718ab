package unnamed;



public class SpriteFrame {
	public int dx;
	public int dy;
	public int iconId;
}
