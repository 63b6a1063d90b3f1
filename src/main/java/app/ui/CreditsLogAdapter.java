/*
 * Renders one row per credit log entry: a formatted time, the entry type, the credit amount, and
 * extra lines for the source and the fake flag.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CreditsLogAdapter extends ArrayAdapter<CreditLogEntry> {
   
   public Activity activity;
   public final BaseDialog parentDialog;
   public ArrayList<CreditLogEntry> entries;
   
   public CreditsLogAdapter(Activity activity, ArrayList<CreditLogEntry> entries, BaseDialog parentDialog) {
	  
      super(activity, -1, entries);
      this.activity = activity;
	  this.parentDialog = parentDialog;
	  this.entries = entries;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View rowView = inflater.inflate(R.layout.credits_log_row, parent, false); 
	  
	  
	  CreditLogEntry creditLog = entries.get(position);
	  // Stays empty if formatting throws, so the row is still shown, just with a blank time.
	  String time = "";
	  
	  try {
	     // hh is the 12-hour hour field, and the formatter uses the device's default time zone.
	     SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm");
	     // timestamp is in seconds
	     time = sdf.format(new Date(creditLog.timestamp * 1000L));
	  }catch(Exception e) {
	     e.printStackTrace();
	  }
	  
	  
      ((TextView) rowView.findViewById(R.id.time)).setText(time);
	  ((TextView) rowView.findViewById(R.id.type)).setText(creditLog.type);
      ((TextView) rowView.findViewById(R.id.credits)).setText(creditLog.credits + " credits");
	  
	  // Ends up with zero, one or two newline-terminated lines. "From: <source>" is added unless
	  // the source is empty or "NA", and "Status: FAKE" is added when the entry is flagged.
	  String other = "";
	  
	  // equals is called on source, so source must be non-null.
	  if (!creditLog.source.equals("") && !creditLog.source.equals("NA")) {
	     other += "From: " + creditLog.source + "\n";
	  }
	  
	  if (creditLog.fake) {
	     other += "Status: FAKE\n";
	  }
	  
      ((TextView) rowView.findViewById(R.id.other)).setText(other);
      
      return rowView;
   }
}
