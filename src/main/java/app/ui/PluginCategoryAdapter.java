/*
 * Renders plugin category rows, each with an icon, a title, an "unlocked / total" count and an
 * arrow. The bundled icon is set first as a fallback. When images are enabled, the cache loader
 * may then replace it with a remote icon chosen by the category id.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.leet.free.R;

import java.util.ArrayList;

public class PluginCategoryAdapter extends ArrayAdapter<PluginCategory> {

   public final ArrayList<PluginCategory> categories;
   public final Activity activity;
   /**
    * 60 x 60 x 24 x 7 = 604800, the number of seconds in one week, which is passed to the loader
    * as the max-age argument.
    */
   public int cacheSeconds = 60 * 60 * 24 * 7;

   public PluginCategoryAdapter(Activity activity, ArrayList<PluginCategory> categories) {
	   super(activity, -1, categories);
	   this.categories = categories;
	   this.activity = activity;
   }


   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View rowView = inflater.inflate(R.layout.plugins_categories_row, parent, false);
      ((ImageView) rowView.findViewById(R.id.icon)).setImageResource(categories.get(position).getIconResId());
      
      if (FeatureFlags.imagesEnabled) {
         ImageSetCache.loadImageSet(
		    this.activity, "Icon",
            (ImageView) rowView.findViewById(R.id.icon), 0.05, 
            "https://cdn.example/downloads/plugin-category-icons/" + categories.get(position).getId(), 
		    1, cacheSeconds);
      }
      
      ((TextView) rowView.findViewById(R.id.title)).setText(categories.get(position).getTitle());
	  ((TextView) rowView.findViewById(R.id.value)).setText(categories.get(position).getUnlockedCount() + " / " + categories.get(position).getTotalCount() + " unlocked");
			 
	 ((ImageView) rowView.findViewById(R.id.pointer)).setImageResource(R.drawable.arrow);

	 // Example: a category with 2 of 10 plugins unlocked shows "2 / 10 unlocked".
	 return rowView;
   }

}
