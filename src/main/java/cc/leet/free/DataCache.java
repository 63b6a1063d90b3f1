package cc.leet.free;

import android.app.Activity;

import java.util.ArrayList;

import app.ui.ChoiceListItem;
import app.ui.DomainEntry;

/**
 * Loads lists from the server and keeps them in static fields
 */
public class DataCache {
	public static ArrayList<DomainEntry> domainList;
	public static ArrayList<ChoiceListItem> maxOnlineList;
	public static ArrayList<ChoiceListItem> serverVersionList;

	/**
	 * Makes blocking server calls, so it must be built off the UI thread; every instance
	 * overwrites the shared static lists.
	 */
	public DataCache(Activity activity) {
		// Gather relevant data
		domainList = ServerApi.getDomains(activity, ServerController.credentials);
		maxOnlineList = ServerApi.getMaxOnlineSettings(MainActivity.instance, ServerController.credentials);
		serverVersionList = ServerApi.getServerVersions(MainActivity.instance, ServerController.credentials);
	}
}
