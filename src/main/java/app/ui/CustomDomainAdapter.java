/*
 * Renders each custom domain as a list row showing a delete icon, a "(Tap to remove)" hint and the
 * domain text. The adapter keeps its own reference to the list it was given, so later changes to
 * that list show up in the rows it builds.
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

public class CustomDomainAdapter extends ArrayAdapter<CustomDomain> {
	public final Context context;
	public final ArrayList<CustomDomain> items;

	public CustomDomainAdapter(Context context, ArrayList<CustomDomain> items) {
		super(context, -1, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, because convertView is never reused; every row is
		// a new view.
		View rowView = inflater.inflate(R.layout.settings_edit_customdomain_row, parent, false);
		
		/** Get subviews **/
		ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
		TextView description = (TextView) rowView.findViewById(R.id.instructions);
		TextView title = (TextView) rowView.findViewById(R.id.title);

		/** Set values **/
		icon.setImageResource(android.R.drawable.ic_delete);
		description.setText("(Tap to remove)");
		// The position indexes the same list passed to the superclass, so it always lies within
		// items.
		title.setText(items.get(position).getDomain());

		/** Return constructed view **/
		return rowView;
	}
}
