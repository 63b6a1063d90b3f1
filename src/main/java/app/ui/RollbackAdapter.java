/*
 * Shows each rollback as a row containing its timestamp rendered as a date. The timestamp is
 * converted from seconds to milliseconds for java.util.Date.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.leet.free.R;

import java.util.ArrayList;
import java.util.Date;

public class RollbackAdapter extends ArrayAdapter<Rollback> {

	public ArrayList<Rollback> items;
	public Activity activity;
	
	public RollbackAdapter(Activity act, ArrayList<Rollback> rollbacks) {
	    super(act, -1, rollbacks);
	    items = rollbacks;
	    activity = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)
									activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.help_rollbacks_row, parent, false);
		
		/** Get subviews **/
		TextView textView = (TextView) rowView.findViewById(R.id.value);
		
		/** Set values **/
		Date date = new Date((long)items.get(position).timestamp * 1000);
		// The timestamp is widened to long before multiplying by 1000, since for example 1 600 000
		// 000 seconds times 1000 would overflow int. toString formats the date in the device's
		// default time zone.
		textView.setText(date.toString());
		
		/** Return constructed view **/
		return rowView;
	}
}
