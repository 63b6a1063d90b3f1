package app.ui;

/**
 * One row of the settings menu: its key, icon, title and the current value as summary.
 */
public class MenuItem {
	/**
	 * key identifies the row. title and value are only for display.
	 */
	public String key;
	public int iconResource;
	public String title;
	/**
	 * Shown as the summary, so it has to be replaced when the setting changes.
	 */
	public String value;

	public MenuItem(String key, int iconResource, String title, String value) {
		this.key = key;
		this.iconResource = iconResource;
		this.title = title;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public int getIconResource() {
		return iconResource;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
