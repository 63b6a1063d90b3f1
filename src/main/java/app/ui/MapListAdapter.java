/*
 * Renders map rows: an optional remote image set, the title, the rating, the price or unlock
 * status, and the description. An unlocked map shows "Unlocked" in green, and a locked map costing
 * 0 shows "FREE" in green. Any other locked map shows its cost in red. selections starts with one
 * false entry per map and pendingUnlocks starts empty; getView uses neither of them.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.leet.free.MainActivity;
import cc.leet.free.MapFragment;
import cc.leet.free.R;

import java.util.ArrayList;

public class MapListAdapter  extends ArrayAdapter<MapInfo> {

   public final ArrayList<MapInfo> maps;
   public final Activity activity;
   public final ArrayList<Boolean> selections = new ArrayList<Boolean>();
   public final ArrayList<ImageSetLoader> pendingUnlocks = new ArrayList<ImageSetLoader>();

   public MapListAdapter(Activity activity, ArrayList<MapInfo> maps) {
	   super(activity, -1, maps);
	   this.maps = maps;
	   this.activity = activity;
	   // Sized from maps only at construction, so later changes to the list do not resize it.
	   for (int i = 0; i < maps.size(); i++) {
		   selections.add(false);
	   }
   }


   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View rowView = inflater.inflate(R.layout.map_row, parent, false);
      
      if (FeatureFlags.imagesEnabled) {
         // The size factor 0.35, the map's image count and its max age go straight to the cache
         // loader, and the address ends with the map id.
         ImageSetCache.loadImageSet(
		    activity, "Image",
            (ImageView) rowView.findViewById(R.id.image), 0.35, 
            "https://cdn.example/downloads/map-images/" + maps.get(position).getMapId(), 
		    maps.get(position).getImageCount(), maps.get(position).getImagesMaxAge());   
      }
      

      ((TextView) rowView.findViewById(R.id.title)).setText(maps.get(position).getTitle());
      ((RatingBar) rowView.findViewById(R.id.rating)).setRating(maps.get(position).getRating().floatValue());
      
      String priceText = "";
      int priceColor = R.color.colorPositiveGreen;
	  TextView view = ((TextView) rowView.findViewById(R.id.priceText));
	  if (maps.get(position).isLocked()) {
		  if (maps.get(position).getCreditCost() == 0) {
			 priceText = "FREE";
		  } else {
			 // Example: a locked map with creditCost 50 shows "50 credits to unlock" in red.
			 priceText = maps.get(position).getCreditCost() + " credits to unlock";
			 priceColor = R.color.colorNegativeRed;
		  }
	  } else {
		 priceText = "Unlocked";
	  }
	  
	  view.setText(priceText);
	  // The colour is resolved through MainActivity.instance rather than this adapter's activity.
	  view.setTextColor(MainActivity.instance.getResources().getColor(priceColor));
	  
      ((TextView) rowView.findViewById(R.id.text)).setText(maps.get(position).getDescription() + 
			(MapFragment.parallelMaps ? ("\nMulti World name: " + maps.get(position).getMultiWorldName()) : ""));
      
	  return rowView;
   }
   
}
