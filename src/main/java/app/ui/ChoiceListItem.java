package app.ui;

/**
 * One choice of a settings list: its daily cost in credits (0 for none), the value sent to the
 * server and the title shown.
 */
public class ChoiceListItem {
	public int cost;
	public String value;
	public String title;

	/**
	 * cost is in credits, the same unit as PluginItem.cost and DomainEntry.price.
	 */
	public ChoiceListItem(int cost, String value, String title) {
		this.cost = cost;
		this.value = value;
		this.title = title;
	}

	public int getCost() {
		return cost;
	}

	public String getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
}
