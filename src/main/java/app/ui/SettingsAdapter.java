/*
 * Renders settings menu rows, each with an icon, a title, a current value and an arrow pointer,
 * from the item list given at construction. Icon, title and value come from the row's MenuItem;
 * the arrow is the same for every row.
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

public class SettingsAdapter extends ArrayAdapter<MenuItem> {
	public final Context context;
	public final ArrayList<MenuItem> items;

	public SettingsAdapter(Context context, ArrayList<MenuItem> items) {
		super(context, -1, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated per call, since convertView is never reused.
		View rowView = inflater.inflate(R.layout.settings_row, parent, false);
		
		/** Get subviews **/
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		TextView title = (TextView) rowView.findViewById(R.id.title);
		TextView value = (TextView) rowView.findViewById(R.id.value);
		ImageView pointer = (ImageView) rowView.findViewById(R.id.pointer);
		
		/** Set values **/
		imageView.setImageResource(items.get(position).getIconResource());
		title.setText(items.get(position).getTitle());
		value.setText(items.get(position).getValue());
		// Every row gets the same arrow drawable, regardless of its item.
		pointer.setImageResource(R.drawable.arrow);
		
		/** Return constructed view **/
		return rowView;
	}
}
