/*
 * Supplies the title, HTML description and action view for a settings edit popover.
 */
package app.ui;

import android.view.View;

public interface SettingsItem {
	public String getTitle();
	public String getDescription();
	public View getActionView();
}
