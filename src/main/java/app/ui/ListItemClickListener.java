/*
 * Creates its own ListView of plugin categories and handles taps on it. A tap passes the tapped
 * category's id and title to showPluginList on the owning PluginsFragment. Callers add the view
 * returned by getListView() to their own layout.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.leet.free.PluginsFragment;

import java.util.ArrayList;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
   public ListView listView;
   public Activity activity;
   public ArrayList<PluginCategory> items = new ArrayList<PluginCategory>();
   public PluginsFragment owner;

   public ListItemClickListener(PluginsFragment owner, Activity activity, ArrayList<PluginCategory> items) {
      super();
      listView = new ListView(activity);
      this.activity = activity;
      this.owner = owner;
      // The same list backs both the adapter and onItemClick, so a tapped position always matches
      // the category that was drawn there.
      this.items = items;

      PluginCategoryAdapter adapter = new PluginCategoryAdapter(
		    activity,
            items);

      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);
   }

   public View getListView() {
      return listView;
	}


	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	   owner.showPluginList(items.get(position).getId(), items.get(position).getTitle());
	}


}
