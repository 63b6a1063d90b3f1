/*
 * Lists domain strings one per row, each prefixed with a space and drawn in bold using a font
 * loaded from the app's assets.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.leet.free.MainActivity;
import cc.leet.free.R;

import java.util.ArrayList;

public class ServerListAdapter extends ArrayAdapter<String> {
   
   public ArrayList<String> domains;
   public Context context;
   
   public ServerListAdapter(Context context, ArrayList<String> domains) {
	  
       super(context, -1, domains);
       this.domains = domains;
       this.context = context;       

       // Logs the count only at construction, so later changes to the list are not logged.
       Log.i("APP", "Num domains: " + domains.size());
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Every row inflates a new view and loads the font asset again through
      // Typeface.createFromAsset. The font is read from MainActivity.instance's assets, not from
      // context.
      View rowView = inflater.inflate(R.layout.myserver_row, parent, false);
      
      ((TextView) rowView.findViewById(R.id.text)).setText(" " + domains.get(position));
      ((TextView) rowView.findViewById(R.id.text)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.BOLD);

      
	 return rowView;
   }
}
