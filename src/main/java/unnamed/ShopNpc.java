package unnamed;

// The NPC of the open shop: its avatar heads the shop panel.
public class ShopNpc {
	public int avatarId;
}
