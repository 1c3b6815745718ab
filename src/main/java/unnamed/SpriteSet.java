package unnamed;

// the parts (frames) of one head, body or leg sprite, indexed by GameState.equipSlots[frame][kind][0]
public class SpriteSet {
	public SpriteFrame[] parts;
}
