package app.ui;

/**
 * A credit package of the store: credits, price in dollars and the store's product id.
 */
public class CreditPackage {
	public int credits;
	/**
	 * A double in dollars, so format it for display instead of comparing exact values.
	 */
	public double price;
	public String productId;

	public CreditPackage(int credits, double price, String productId) {
		this.credits = credits;
		this.price = price;
		this.productId = productId;
	}

	public int getCredits() {
		return credits;
	}

	public double getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}
}
