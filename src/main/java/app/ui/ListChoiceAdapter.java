/*
 * Renders selectable list choices with a title, an optional daily cost and a tick icon on the row
 * whose value matches the selected value. The adapter holds its own reference to the items and
 * compares each row's value with selectedValue when it draws that row.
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

public class ListChoiceAdapter extends ArrayAdapter<ChoiceListItem> {
	public final Context context;
	public final ArrayList<ChoiceListItem> items;
	public String selectedValue;

	public ListChoiceAdapter(Context context, ArrayList<ChoiceListItem> items, String selectedValue) {
		super(context, -1, items);
		this.items = items;
		this.context = context;
		// Changing this field affects rows drawn afterwards. If it is null, no row is ticked.
		this.selectedValue = selectedValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for every position; convertView is not reused.
		View rowView = inflater.inflate(R.layout.settings_edit_listchoice_row, parent, false);
		
		/** Get subviews **/
		TextView title = (TextView) rowView.findViewById(R.id.title);
		TextView cost = (TextView) rowView.findViewById(R.id.cost);
		
		/** Set icon tick **/
		if (items.get(position).getValue().equals(selectedValue)) {
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			icon.setImageResource(R.mipmap.ic_selected);
		} else {
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			icon.setImageResource(R.mipmap.ic_notselected);
		}
		
		/** Set values **/
		title.setText(items.get(position).getTitle());
		// A cost of zero or less leaves the cost view as the layout defines it. A cost of 5 shows
		// "5 credits / day".
		if (items.get(position).getCost() > 0) {
			cost.setText(items.get(position).getCost() + " credits / day");
		}
		
		/** Return constructed view **/
		return rowView;
	}
}
