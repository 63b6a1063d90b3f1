package cc.leet.free;

import android.app.Activity;

import java.util.ArrayList;

import app.ui.ChoiceListItem;
import app.ui.DomainEntry;

/**
 * Loads lists from the server and keeps them in static fields
 */
public class DataCache {
	// Holds data about server sessions
	public static ArrayList<DomainEntry> sessionList;
	public static ArrayList<ChoiceListItem> offerList;
	public static ArrayList<ChoiceListItem> historyList;

	/**
	 * Makes blocking server calls, so it must be built off the UI thread; every instance
	 * overwrites the shared static lists.
	 */
	public DataCache(Activity activity) {
		// Gather relevant data
		sessionList = ServerApi.getDomains(activity, ServerController.credentials);
		offerList = ServerApi.getMaxOnlineSettings(MainActivity.instance, ServerController.credentials);
		historyList = ServerApi.getServerVersions(MainActivity.instance, ServerController.credentials);
	}
}
