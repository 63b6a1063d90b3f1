/*
 * Shows each help item as one row holding its name and its description text.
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

public class HelpRepairAdapter extends ArrayAdapter<HelpItem> {

   public ArrayList<HelpItem> items;
   public Activity activity;

   public HelpRepairAdapter(Activity activity, ArrayList<HelpItem> items) {
	   // -1 is passed as the resource id because getView is overridden and inflates its own
	   // layout.
	   super(activity, -1, items);
	   this.items = items;
	   this.activity = activity;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Inflates a new row for each position instead of reusing convertView. attachToRoot is false
      // so that the list adds the row itself, while parent still supplies the layout params.
      View rowView = inflater.inflate(R.layout.help_repair_row, parent, false);
	  
      ((TextView) rowView.findViewById(R.id.name)).setText(items.get(position).name);	     
	  ((TextView) rowView.findViewById(R.id.description)).setText(items.get(position).description);

	  return rowView;
   }
}
