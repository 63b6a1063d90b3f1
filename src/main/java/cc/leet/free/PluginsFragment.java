package cc.leet.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.ListItemClickListener;
import app.ui.MainTabsAdapter;
import app.ui.PluginItem;

/**
 * Swaps rootView between the category, list and edit screens, then asks the tabs adapter to
 * rebuild and pick it up.
 */
public class PluginsFragment extends Fragment {

	public View rootView = null;

	public void refreshView() {

		// Posted to the UI thread because callers include worker threads.
		MainActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainTabsAdapter.instance.notifyDataSetChanged();
			}
		});
		
	}
	
	public void showPluginEdit(int pluginId, int categoryId, String title, String name, String description, boolean locked, boolean enabled, int cost) {

		PluginEditView v = new PluginEditView(this, getActivity(), pluginId, categoryId, title, name, description, locked, enabled, cost);
		rootView = v.getRootView();
		refreshView();
		
	}

	public void showCategories() {

		// Create a separate thread because this is a blocking call to an API
		new Thread(new Runnable() {
			public void run() {

				// Use the API here to get our list of categories
				final ArrayList categories = ServerApi.getPluginCategories(getActivity(), ServerController.credentials);

				// Come back to the UI thread for rendering
				MainActivity.instance.runOnUiThread(new Runnable() {
					public void run() {

						rootView = (new ListItemClickListener(PluginsFragment.this, getActivity(), categories)).getListView();
						refreshView();

					}
				});

			}
		}).start();

	}

	public void showPluginList(final int categoryId, final String title) {

		// Create a separate thread because this is a blocking call to an API
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<PluginItem> plugins = ServerApi.getPlugins(getActivity(), ServerController.credentials, categoryId);
				// Come back to the UI thread for rendering, as showCategories does
				MainActivity.instance.runOnUiThread(new Runnable() {
					public void run() {
						rootView = new PluginListView(PluginsFragment.this, getActivity(), categoryId, title, plugins).getRootView();
						refreshView();
					}
				});
			}

		}).start();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// rootView is kept across calls, so after the first creation the last shown screen is
		// returned instead of the categories again.
		if (rootView == null) {

			// A blank placeholder view is returned at once while the categories load in the
			// background.
			rootView = new View(getActivity());
			showCategories();

		}

		return rootView;

	}

}
