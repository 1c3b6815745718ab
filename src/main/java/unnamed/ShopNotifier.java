package unnamed;

// Told before a purchase with gems is sent (GameMenuScreen action 3001).
public class ShopNotifier {
	public void onGemPurchase() {
		// nothing to do here: the gem price is checked by the server
	}
}
