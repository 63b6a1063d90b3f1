/*
 * Renders each editable list entry as a row with a delete icon, a "(Tap to remove)" hint and the
 * entry's label. The rows are drawn from the same list handed to the superclass.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.leet.free.R;

import java.util.ArrayList;

public class ListEditAdapter extends ArrayAdapter<ListEditItem> {
	public final Context context;
	public final ArrayList<ListEditItem> items;

	public ListEditAdapter(Context context, ArrayList<ListEditItem> items) {
		super(context, -1, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row, because convertView is ignored.
		View rowView = inflater.inflate(R.layout.settings_edit_listedit_row, parent, false);
		
		/** Get subviews **/
		ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
		TextView description = (TextView) rowView.findViewById(R.id.instructions);
		TextView label = (TextView) rowView.findViewById(R.id.title);

		/** Set values **/
		icon.setImageResource(android.R.drawable.ic_delete);
		description.setText("(Tap to remove)");
		// The position indexes the shared items list, so the label always matches the adapter's
		// count.
		label.setText(items.get(position).getLabel());

		/** Return constructed view **/
		return rowView;
	}
}
