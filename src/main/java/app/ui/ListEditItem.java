/*
 * Holds one text label for display in an editable list.
 */
package app.ui;

public class ListEditItem {
	public String label;

	public ListEditItem(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
