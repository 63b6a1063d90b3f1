package app.ui;

/**
 * A plugin category with the number of its plugins and how many of them are unlocked.
 */
public class PluginCategory {
	public int id;
	public int iconResId;
	public String title;
	public int totalCount;
	/**
	 * Counts plugins out of totalCount, so 0 <= unlockedCount <= totalCount. For example, 3 of 8
	 * unlocked.
	 */
	public int unlockedCount;

	public PluginCategory(int id, int iconResId, String title, int totalCount, int unlockedCount) {
		this.id = id;
		this.iconResId = iconResId;
		this.title = title;
		this.totalCount = totalCount;
		this.unlockedCount = unlockedCount;
	}

	public int getId() {
		return id;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUnlockedCount() {
		return unlockedCount;
	}
}
