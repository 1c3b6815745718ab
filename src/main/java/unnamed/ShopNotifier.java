package unnamed;

// Told before a purchase with gems is sent (GameMenuScreen action 3001); counts them.
public class ShopNotifier {
	public int gemPurchases;

	public void onGemPurchase() {
		this.gemPurchases++;
	}
}
