package unnamed;



public class SpriteSet {
	public SpriteFrame[] parts;
}
