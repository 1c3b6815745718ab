package unnamed;



public class ShopNpc {
	public int avatarId;
}
