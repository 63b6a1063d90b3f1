/*
 * Supplies the rows of a plugin list, inflating a new row on each call with the plugin's name, an
 * optional remote icon, a status word and an arrow. The status comes from the shared server state
 * looked up by plugin id, not from the item itself. The adapter keeps the same list instance its
 * owner filters in place, so a notifyDataSetChanged call is enough to show a new search result.
 */
package cc.leet.free;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.FeatureFlags;
import app.ui.ImageSetCache;
import app.ui.PluginItem;

public class PluginListAdapter extends ArrayAdapter<PluginItem> {

	/**
	 * Equals 86400 (24 × 60 × 60) and is passed as the last argument when loading each icon.
	 */
	public int cacheDuration = 24 * 60 * 60;
	public final Activity activity;
	public final ArrayList<PluginItem> plugins;

	public PluginListAdapter(Activity activity, ArrayList<PluginItem> plugins) {		
		// A resource id of -1 is passed because getView inflates its own row layout and never uses
		// the base class's default view creation.
		super(activity, -1, plugins);
		this.plugins = plugins;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate our layout XML
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.plugins_list_row, parent, false);

		// Load our images if we should be loading images
		if (FeatureFlags.imagesEnabled) {
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			ImageSetCache.loadImageSet(activity, "Icon", icon, 0.05, "https://cdn.example/plugin-icons/" + plugins.get(position).getId(), 1, cacheDuration);
		}
		
		// Populate the text on our main row
		TextView text = (TextView) rowView.findViewById(R.id.title);
		text.setText(plugins.get(position).getName());

		// Get plugin state
		String value;
		// Every listed plugin id needs an entry in pluginStates, or the lookup returns null and
		// this line throws. Locked is checked first, so a locked plugin shows "Locked" whatever
		// its enabled flag is.
		if (ServerController.state.pluginStates.get(plugins.get(position).getId()).locked) {
			value = "Locked";
		} else {
			value = (ServerController.state.pluginStates.get(plugins.get(position).getId()).enabled ? "Enabled" : "Disabled");
		}
		
		// Indicate whether or not the plugin is active
		text = (TextView) rowView.findViewById(R.id.value);
		text.setText(value);

		ImageView icon = (ImageView) rowView.findViewById(R.id.pointer);
		icon.setImageResource(R.drawable.arrow);

		return rowView;
	}
}
