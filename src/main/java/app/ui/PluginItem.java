package app.ui;

/**
 * A plugin of a category; cost is the unlock price in credits.
 */
public class PluginItem {
	public int id;
	public int iconResId;
	public String name;
	public String description;
	/**
	 * In credits, the same unit as ChoiceListItem.cost and the credits of CreditLogEntry.
	 */
	public int cost;

	public PluginItem(int id, int iconResId, String name, String description, int cost) {
		this.id = id;
		this.iconResId = iconResId;
		this.name = name;
		this.description = description;
		this.cost = cost;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getCost() {
		return cost;
	}
}
