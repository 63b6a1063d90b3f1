/*
 * Shows one category's plugins as a searchable list with a back button that returns to the
 * category list. The plugin list is shared with the adapter and rebuilt in place from a snapshot
 * taken at construction each time the search text changes. A tapped row is read from the filtered
 * list, combined with its locked and enabled flags from the current server state, and passed to
 * the fragment to open the detail screen.
 */
package cc.leet.free;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.PluginItem;

public class PluginListView implements AdapterView.OnItemClickListener, View.OnClickListener {

	public ArrayList<PluginItem> plugins;
	public Activity activity;
	public PluginsFragment fragment;
	public View rootView;
	public String title;
	public int categoryId;
	
	public PluginListView(final PluginsFragment fragment, Activity activity, int categoryId, String title, ArrayList<PluginItem> plugins) {

		this.rootView = LayoutInflater.from(activity).inflate(R.layout.plugins_list, null);
		this.activity = activity;
		this.fragment = fragment;
		this.categoryId = categoryId;
		this.title = title;
		this.plugins = plugins;
		
		Button b = (Button) rootView.findViewById(R.id.backButton);
		b.setOnClickListener(this);

		TextView v = (TextView) rootView.findViewById(R.id.title);
		v.setText(title);
		
		ListView lv = (ListView) rootView.findViewById(R.id.listView);
		// The adapter receives this same list, so the in-place filtering below is what it
		// displays.
		final PluginListAdapter adapter = new PluginListAdapter(activity, this.plugins);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// A shallow copy taken before any filtering; each search rebuilds from this full set, so
		// deleting characters brings removed rows back.
		final ArrayList<PluginItem> original = (ArrayList<PluginItem>) plugins.clone();
		EditText txt = (EditText) rootView.findViewById(R.id.pluginSearch);
		txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String query = s.toString();
				
				// The shared list is cleared and refilled instead of replaced, because the adapter
				// holds this exact reference.
				plugins.clear();

				for (PluginItem plugin : original) {
					// Matching is a case-insensitive substring test, so "ESS" matches
					// "Essentials"; an empty query restores every plugin in the original order.
					if (query.isEmpty() || plugin.getName().toLowerCase().contains(query.toLowerCase())) {
						plugins.add(plugin);
					}
				}
				
				adapter.notifyDataSetChanged();
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
		});
		
	}

	public View getRootView() {
		return rootView;
	}
	
	/**
	 * Only the back button registers this listener, so any click here means going back to the
	 * categories.
	 */
	@Override
	public void onClick(View v) {
		fragment.showCategories();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the filtered list, which is the list the adapter's rows are built
		// from.
		PluginItem plugin = plugins.get(position);
		// Locked and enabled are read from the server state at tap time rather than from the item.
		fragment.showPluginEdit(plugin.getId(), categoryId, title, plugin.getName(), plugin.getDescription(), ServerController.state.pluginStates.get(plugin.getId()).locked, ServerController.state.pluginStates.get(plugin.getId()).enabled, plugin.getCost());
	}

}
