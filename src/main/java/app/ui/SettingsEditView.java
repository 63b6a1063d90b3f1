/*
 * Builds the popover for editing one setting. It inflates the edit layout, fills the title and the
 * HTML description from the SettingsItem, and swaps a placeholder for the item's own action view.
 * The back button, handled by this class, clears the selection in the hosting fragment.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.leet.free.R;
import cc.leet.free.ServerSettingsFragment;

public class SettingsEditView implements View.OnClickListener {
	public View view;
	public Context context;
    public ServerSettingsFragment host = null;
	
	public SettingsEditView(ServerSettingsFragment list, Context context, SettingsItem action) {
		this.host = list;
		this.context = context;

		/** Create popover view **/
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.settings_edit, null);
		
		/** Set labels **/
		TextView titleLabel = (TextView) view.findViewById(R.id.title);
		titleLabel.setText(action.getTitle());
		TextView desc = (TextView) view.findViewById(R.id.description);
		desc.setText(Html.fromHtml(action.getDescription()));
		
		/** Setup listeners **/
		Button backButton = (Button) view.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		
		/** Add custom action items **/
		{
			// The placeholder is removed and the action view inserted at the same index, so
			// sibling order is kept. The action view must not already have a parent, or addView
			// throws.
			LinearLayout emptyEntry = (LinearLayout) view.findViewById(R.id.change);
			ViewGroup parent = (ViewGroup) emptyEntry.getParent();
			int index = parent.indexOfChild(emptyEntry);
			parent.removeView(emptyEntry);
			parent.addView(action.getActionView(), index);
		}
    }
	
	public View getRootView() {
		return view;
	}

	@Override
	public void onClick(View clicked) {
		// Any click routed here, which is only the back button, clears the fragment's selection.
		host.clearSelection();
	}
}
