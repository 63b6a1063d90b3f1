package cc.leet.free;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Static holder for the current server's credentials and last loaded state; most setters check
 * credits before calling ServerApi.
 */
public class ServerController {

	public static int serverId;
	public static ServerApi.ServerCredentials credentials;
	public static ServerState state;

	public static class ServerState {

		public static class PluginStatus {

			public int cost;
			public boolean locked;
			public boolean enabled;

			public PluginStatus(int cost, boolean locked, boolean enabled) {
				super();
				this.cost = cost;
				this.locked = locked;
				this.enabled = enabled;
			}

		}

		public double credits;
		public double creditRate;
		public boolean started;
		public boolean ready;
		public int slotCount;
		public int port;

		public Hashtable<Integer, PluginStatus> pluginStates;
		public ArrayList<String> backups;

		public String serverVersion;
		public String motd;
		public String levelName;
		public String rconPassword;
		public String votingSecret;
		public int ramMb;
		public int maxPlayers;
		public boolean whitelistEnabled;
		public boolean onlineMode;
		public boolean pvpEnabled;
		public boolean flightEnabled;
		public int viewDistance;
		public boolean spawnAnimals;
		public boolean spawnMonsters;
		public int difficulty;
		public boolean autoSave;
		public boolean rconEnabled;

		public ArrayList<String> ops;
		public ArrayList<String> whitelist;

		public ServerState() {

			pluginStates = new Hashtable<Integer, ServerState.PluginStatus>();
			ops = new ArrayList<String>();
			whitelist = new ArrayList<String>();
			backups = new ArrayList<String>();

		}

	}

	public ServerController(Activity context, ServerApi.ServerCredentials credentials) {

		// Static fields, so constructing a controller replaces the credentials for every other
		// caller.
		ServerController.credentials = credentials;
		ServerController.serverId = credentials.serverId;

		Log.i("HOSTAPP", "Loading server for ServerID " + credentials.serverId);

		// state stays null until this first load, and every credit check below dereferences it.
		loadState(context);

	}

	public static void startServer(Activity context) {

		Log.i("HOSTAPP", "Starting server...");

		// Zero or negative credits show the out-of-credits dialog and return, without contacting
		// the server.
		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.startServer(context, credentials, serverId);

	}

	public static void stopServer(Activity context) {

		Log.i("HOSTAPP", "Stopping server...");

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.stopServer(context, credentials, serverId);

	}

	public static boolean isServerReady() {
		return state.ready;
	}

	/** This should be called whenever we make a change to make sure the ServerController's version of the truth is up to date */
	public static void loadState(Activity context) {
		// Replaces the whole state object; holders of the old one keep stale values.
		state = ServerApi.getServerState(context, credentials);
	}

	public static boolean verifyLogin(Activity context, String loginName, String loginEmail) {
		return ServerApi.verifyLogin(context, credentials, loginName, loginEmail);
	}

	public static void setServerName(Activity context, String serverName) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}
		
		ServerApi.setServerName(context, credentials, serverName);

	}

	/**
	 * Unlike most setters, broadcast and setMaxPlayers skip the credit check.
	 */
	public static void broadcast(Activity context, String message) {
		ServerApi.broadcast(context, credentials, message);
	}

	public static void setMotd(Activity context, String motd) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setMotd(context, credentials, motd);

	}

	public static void setLevelName(Activity context, String levelName) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setLevelName(context, credentials, levelName);

	}
	
	public static void setMaxPlayers(Activity context, int maxPlayers) {
		ServerApi.setMaxPlayers(context, credentials, maxPlayers);
	}

	public static void setWhitelistEnabled(Activity context, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setWhitelistEnabled(context, credentials, enabled);

	}

	public static void setPvpEnabled(Activity context, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setPvpEnabled(context, credentials, enabled);

	}

	public static void setGameMode(Activity context, String gameMode) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setGameMode(context, credentials, gameMode);

	}

	public static void setAllowFlight(Activity context, boolean allowFlight) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setAllowFlight(context, credentials, allowFlight);

	}

	public static void setViewDistance(Activity context, int viewDistance) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setViewDistance(context, credentials, viewDistance);

	}

	public static void sendMessage(Activity context, String msg) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		// Remove unsupported characters from our outgoing message
		msg = msg.replaceAll("[^a-zA-Z0-9@\u00A7 ]", "");

		ServerApi.sendMessage(context, credentials, msg);

	}

	public static void setOnlineMode(Activity context, boolean onlineMode) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setOnlineMode(context, credentials, onlineMode);

	}

	public static void setSpawnAnimals(Activity context, boolean spawnAnimals) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setSpawnAnimals(context, credentials, spawnAnimals);

	}

	public static void setSpawnMonsters(Activity context, boolean spawnMonsters) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setSpawnMonsters(context, credentials, spawnMonsters);

	}

	public static void setDifficulty(Activity context, int difficulty) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setDifficulty(context, credentials, difficulty);

	}

	public static void setBackupInterval(Activity context, int backupInterval) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setBackupInterval(context, credentials, backupInterval);

	}

	public static void setAutoSave(Activity context, boolean autoSave) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setAutoSave(context, credentials, autoSave);

	}

	
	public static void setRconEnabled(Activity context, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setRconEnabled(context, credentials, enabled);

	}
	
	/**
	 * With no credits this returns quietly after the dialog, so callers still go on to reload the
	 * state.
	 */
	public static void setPluginEnabled(Activity context, int pluginId, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setPluginEnabled(context, credentials, pluginId, enabled);

	}

	public static void setPluginAutoStart(Activity context, int pluginId, boolean enabled) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.setPluginAutoStart(context, credentials, pluginId, enabled);

	}

	
	public static void banPlayer(Activity context, String username) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.banPlayer(context, credentials, username);

	}

	public static void addToWhitelist(Activity context, String username) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return;
		}

		ServerApi.addToWhitelist(context, credentials, username);

	}

	/**
	 * Returns false when credits are exhausted, the same result as a player who is not an
	 * operator.
	 */
	public static boolean isOperator(Activity context, String player) {

		if (state.credits <= 0) {
			ServerHomeSetup.showOutOfCreditsDialog();
			return false;
		}

		return ServerApi.isOperator(context, credentials, player);

	}

}
