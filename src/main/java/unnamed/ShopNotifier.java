package unnamed;



public class ShopNotifier {
	public void onGemPurchase() {
	}
}
