package app.ui;

/**
 * A domain suffix that custom domains can be bought under, with its price in credits.
 */
public class DomainEntry {
	public String name;
	/**
	 * In credits, not money.
	 */
	public int price;

	public DomainEntry(String name, int price) {
		this.name = name;
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}
}
