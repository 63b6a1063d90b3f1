/*
 * Holds the current server as static state: its credentials, its id and the latest details
 * snapshot fetched through ServerApi. The constructor stores the credentials and loads the state;
 * the static methods rely on both, so they must be called only after it has run. Every start,
 * stop, set, insert and delete method first checks the balance, shows the out-of-credits dialog
 * and sends nothing when credits are zero or below. None of these methods refreshes the state
 * afterwards; callers reload it with loadState, as the plugin screen does after a change.
 */
package cc.leet.free;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

public class ServerController {

	public static int serverId;
	public static ServerApi.ServerCredentials credentials;
	public static ServerState state;

	/**
	 * A snapshot of one server's details as returned by the server; the constructor only creates
	 * the collections, so a new instance has empty lists and table and default scalar values.
	 */
	public static class ServerState {

		/**
		 * One plugin's flags, stored in pluginStates under the plugin id.
		 */
		public static class PluginStatus {

			public int pluginId;
			public boolean locked;
			public boolean enabled;

			public PluginStatus(int pluginId, boolean locked, boolean enabled) {
				super();
				this.pluginId = pluginId;
				this.locked = locked;
				this.enabled = enabled;
			}

		}

		/**
		 * A double, so the credit check lets any positive balance through; with 0.5 credits a
		 * change is still sent.
		 */
		public double credits;
		public double creditRate;
		public boolean serverOnline;
		public boolean registered;
		public double creditsPerDay;
		public int port;

		/**
		 * Keyed by plugin id; the list screens look up each plugin's id here and need an entry for
		 * every plugin they show.
		 */
		public Hashtable<Integer, PluginStatus> pluginStates;
		public ArrayList<String> whitelistPlayers;

		public int serverVersion;
		public String gameMode;
		public String serverName;
		public String rconPassword;
		public String votingSecret;
		public int currentMapId;
		public int maxPlayers;
		public boolean whitelist;
		public boolean ranks;
		public boolean pvp;
		public boolean alwaysDay;
		public int spawnProtection;
		public boolean animals;
		public boolean monsters;
		public String owner;
		public boolean login;
		public boolean weather;

		public ArrayList<String> ops;
		public ArrayList<String> domains;

		public ServerState() {

			pluginStates = new Hashtable<Integer, ServerState.PluginStatus>();
			ops = new ArrayList<String>();
			domains = new ArrayList<String>();
			whitelistPlayers = new ArrayList<String>();

		}

	}

	/**
	 * Only writes static fields and loads the state, so the instance keeps nothing; building it is
	 * what sets up the class.
	 */
	public ServerController(Activity context, ServerApi.ServerCredentials credentials) {

		ServerController.credentials = credentials;
		ServerController.serverId = credentials.serverId;

		Log.i("HOSTAPP", "Loading server for ServerID " + credentials.serverId);

		loadState(context);

	}

	public static void startServer(Activity context) {

		Log.i("HOSTAPP", "Starting server...");

		// With zero or negative credits the start request is not sent and only the dialog is
		// shown.
		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.startServer(context, credentials, serverId);

	}

	public static void stopServer(Activity context) {

		Log.i("HOSTAPP", "Stopping server...");

		// The same credit check applies to stopping, so with no credits the stop request is not
		// sent either.
		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.stopServer(context, credentials, serverId);

	}

	public static boolean isServerRegistered() {
		// Reads the last loaded snapshot, so it reflects the server only as of the most recent
		// loadState.
		return state.registered;
	}

	/** This should be called whenever we make a change to make sure the ServerController's version of the truth is up to date */
	public static void loadState(Activity context) {
		// Replaces the whole state object, so code still holding the old reference keeps the old
		// values.
		state = ServerApi.getServerDetails(context, credentials);
	}

	/**
	 * Registration is not checked against credits and returns ServerApi's result unchanged.
	 */
	public static boolean registerServer(Activity context, String email, String password) {
		return ServerApi.registerServer(context, credentials, email, password);
	}

	public static void deleteDomain(Activity context, String subdomain) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}
		
		ServerApi.deleteDomain(context, credentials, subdomain);

	}

	public static void deleteOp(Activity context, String username) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.deleteOp(context, credentials, username);

	}

	public static void deleteWhitelist(Activity context, String username) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.deleteWhitelist(context, credentials, username);

	}
	
	public static void setAlwaysDay(Activity context, boolean alwaysDay) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setAlwaysDay(context, credentials, alwaysDay);

	}

	public static void setAnimals(Activity context, boolean animals) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setAnimals(context, credentials, animals);

	}

	public static void setGameMode(Activity context, String gameMode) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setGameMode(context, credentials, gameMode);

	}

	public static void setLogin(Activity context, boolean login) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setLogin(context, credentials, login);

	}

	public static void setMaxOnline(Activity context, int slots) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setMaxOnline(context, credentials, slots);

	}

	public static void setName(Activity context, String serverName) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		// Remove unsupported characters from the server name
		serverName = serverName.replaceAll("[^a-zA-Z0-9@\u00A7 ]", "");

		ServerApi.setName(context, credentials, serverName);

	}

	public static void setMonsters(Activity context, boolean monsters) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setMonsters(context, credentials, monsters);

	}

	public static void setPvp(Activity context, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setPvp(context, credentials, enabled);

	}

	public static void setRanks(Activity context, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setRanks(context, credentials, enabled);

	}

	public static void setServerVersion(Activity context, int serverVersion) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setServerVersion(context, credentials, serverVersion);

	}

	public static void setSpawnProtection(Activity context, int blocks) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setSpawnProtection(context, credentials, blocks);

	}

	public static void setWeather(Activity context, boolean weather) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setWeather(context, credentials, weather);

	}

	
	public static void setWhitelist(Activity context, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setWhitelist(context, credentials, enabled);

	}
	
	/**
	 * The plugin screen uses this both for toggling and for completing a purchase, so a zero
	 * balance blocks both.
	 */
	public static void setPluginEnabled(Activity context, int pluginId, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setPluginEnabled(context, credentials, pluginId, enabled);

	}

	public static void setMapEnabled(Activity context, int map, boolean parallel) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		// The map number and the parallel flag are passed to the API unchanged.
		ServerApi.setMapEnabled(context, credentials, map, parallel);

	}

	
	public static void insertWhitelist(Activity context, String username) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.insertWhitelist(context, credentials, username);

	}

	public static void insertOp(Activity context, String username) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.insertOp(context, credentials, username);

	}

	/**
	 * Returns false when credits are exhausted, the same result as a domain the server refused.
	 */
	public static boolean insertDomain(Activity context, String subdomain) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return false;
		}

		// When credits allow, the server's own answer is returned.
		return ServerApi.insertDomain(context, credentials, subdomain);

	}

}
