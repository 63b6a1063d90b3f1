/*
 * Wraps the hosting backend's HTTP API. Each static method builds a request path from baseUrl,
 * fixed segments and, for most calls, the server id and token from a ServerCredentials. It gets
 * the reply text back from HttpHelper and then either only logs it or parses its JSON into app
 * model objects. Credentials come from getExistingServer, findServerByEmail or the two create
 * methods and are stored with saveCredentials. getServerDetails fills a
 * ServerController.ServerState, and getDomains, getPlugins and getMaps later read its creditRate
 * through ServerController.state. Where a reply is parsed, exceptions are caught inside the
 * method, reported through ErrorDialogs, and turned into an empty, default, null or false result.
 */
package cc.leet.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;

import app.ui.MapInfo;
import app.ui.PluginCategory;
import app.ui.PluginItem;
import app.ui.HttpHelper;
import app.ui.ChoiceListItem;
import app.ui.CreditLogEntry;
import app.ui.CreditPackage;
import app.ui.HelpItem;
import app.ui.Rollback;
import app.ui.DomainEntry;
import app.ui.ErrorDialogs;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerApi {
    /**
     * Prefix of every request URI built here. Each method reads it at call time, so reassigning it
     * sends all later calls to the new host.
     */
    public static String baseUrl = "https://api.server-host.example";

    /**
     * Gates every fetchCached call: each caller multiplies its lifetime by 1 when this is true and
     * by 0 when it is false. With the default false the lifetime passed is 0, e.g.
     * domainCacheSeconds 3600 * 0 = 0.
     */
    public static boolean useCache = false;

    // Cache 1 hour
    public static int domainCacheSeconds = 60 * 60;
    /**
     * Lifetime passed by getMaxOnlineSettings. Like the other lifetimes here, it only reaches
     * fetchCached as a nonzero value while useCache is true.
     */
    public static int maxOnlineCacheSeconds = 60 * 60;
    /**
     * Lifetime passed by getServerVersions.
     */
    public static int versionCacheSeconds = 60 * 60;

    // Cache 60 seconds
    public static int categoryCacheSeconds = 60;
    /**
     * Lifetime for each category's plugin list in getPlugins. categoryCacheSeconds above serves
     * getPluginCategories.
     */
    public static int pluginCacheSeconds = 60;

    /**
     * Identity sent with most calls as the last two path segments, server id first and then token.
     * The defaults below are what the create methods return when the server reports failure or the
     * reply cannot be parsed.
     */
    public static class ServerCredentials {
        /**
         * Stays -1 unless a reply supplies ServerID, so callers can test it after createServer or
         * createServerPost.
         */
        public int serverId = -1;
        public String token = "";
    }

    public static class StartupInfo {
        /**
         * Defaults to false, which is also what getStartupInfo returns when the reply cannot be
         * parsed.
         */
        public boolean askForRating = false;
    }

    /**
     * Parsed reply of useCoupon. That method returns null instead of an instance when the reply
     * cannot be parsed or lacks Status.
     */
    public static class CouponResult {
        /**
         * Raw Status value from the reply, passed through without interpretation.
         */
        public int status;
        /**
         * Left null when the reply has no RewardName key.
         */
        public String rewardName;
    }

    /**
     * Looks up a server already bound to this device by sending AppUtils.sha512 of the device id,
     * with "DeviceID" as its second argument, as the last path segment. Returns null both when
     * Token is absent or null and when parsing fails; only the failure also shows a dialog, so the
     * result alone cannot tell "no server" from a failed request.
     */
    public static ServerCredentials getExistingServer(Activity activity, String deviceId) {
        String uri = baseUrl + "/api/authorization/exists/" + AppUtils.sha512(deviceId, "DeviceID");
        String data = HttpHelper.fetchText(activity, uri);

        ServerCredentials serverCredentials = null;

        try {
            // The instance created here is discarded again when Token is null or on any exception.
            serverCredentials = new ServerCredentials();
            Log.i("SRVAPI", "data");
            JSONObject jo = new JSONObject(data);
            // isNull is true both for a JSON null and for an absent key, so a reply without Token
            // also yields null.
            if(jo.isNull("Token"))
                serverCredentials = null;
            else {
                serverCredentials.token = jo.getString("Token");
                // If ServerID is missing, getInt throws and the catch replaces the partly filled
                // object with null.
                serverCredentials.serverId = jo.getInt("ServerID");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 31423, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
            serverCredentials = null;
        }

        return serverCredentials;
    }

    /**
     * The email is lowercased before encoding, so lookups ignore letter case in the address. Both
     * segments go through Uri.encode so characters such as '/' or '@' stay inside their own path
     * segment.
     */
    public static ServerCredentials findServerByEmail(Activity activity, String email, String password) {
        String uri = baseUrl + "/api/authorization/existsEmail/" + Uri.encode(email.toLowerCase()) + "/" + Uri.encode(password);
        String data = HttpHelper.fetchText(activity, uri);

        ServerCredentials serverCredentials = null;

        try {
            Log.i("SRVAPI", "data");
            JSONObject jo = new JSONObject(data);
            // Unlike getExistingServer, an object is only created when Token is present. If Token
            // is present but ServerID is not, the catch keeps this object, so it is returned with
            // the token set and serverId still -1.
            if(!jo.isNull("Token")) {
                serverCredentials = new ServerCredentials();
                serverCredentials.token = jo.getString("Token");
                serverCredentials.serverId = jo.getInt("ServerID");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 31423, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return serverCredentials;
    }

    /**
     * Appends the caller's data to the path without encoding it. Never returns null: on Status 1
     * or a parse failure, an error dialog is shown and the caller gets the default credentials
     * (serverId -1, empty token).
     */
    public static ServerCredentials createServer(Activity activity, String data) {
        String uri = baseUrl + "/api/server/create/" + data;
        String response = HttpHelper.fetchText(activity, uri);

        ServerCredentials serverCredentials = new ServerCredentials();

        try {
            JSONObject jo = new JSONObject(response);
            // Only the exact value 1 counts as failure, so 0 or 2 both go on to read ServerID and
            // Token. A missing Status throws and lands in the catch instead.
            if(jo.getInt("Status") == 1) {
                ErrorDialogs.showError(activity, 22438, 4, "Failed to create server", "");
            } else {
                serverCredentials.serverId = jo.getInt("ServerID");
                serverCredentials.token = jo.getString("Token");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 22415, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return serverCredentials;
    }

    /**
     * Same reply handling as createServer, but data goes as a text/plain POST body to the bare
     * create path, so it is not placed in the URL at all.
     */
    public static ServerCredentials createServerPost(Activity activity, String data) {
        // http POST
        String uri = baseUrl + "/api/server/create/";

        // Created before the request so that every exit, including the catch, returns a non-null
        // object.
        ServerCredentials serverCredentials = new ServerCredentials();
        String response = HttpHelper.postText(activity, uri, data, "text/plain");

        try {
            JSONObject jo = new JSONObject(response);
            if(jo.getInt("Status") == 1) {
                ErrorDialogs.showError(activity, 22438, 4, "Failed to create server", "");
            } else {
                serverCredentials.serverId = jo.getInt("ServerID");
                serverCredentials.token = jo.getString("Token");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 22415, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return serverCredentials;
    }

    /**
     * Builds a fresh ServerState from one reply: top-level fields first, then the nested Settings
     * object, then the Domains and Plugins arrays. Parsing stops at the first missing or mistyped
     * key. Fields before that point keep their parsed values, the rest keep ServerState defaults,
     * and the partly filled state is still returned after the error dialog.
     */
    public static ServerController.ServerState getServerDetails(Activity activity, ServerCredentials cred) {
        String uri = baseUrl + "/api/server/get/" + cred.serverId + "/" + cred.token;
        String data = HttpHelper.fetchText(activity, uri);

        ServerController.ServerState serverState = new ServerController.ServerState();

        try {
            JSONObject jo = new JSONObject(data);
            serverState.credits = jo.getInt("Credits");
            // PriceMultiplier becomes creditRate, the factor getDomains, getPlugins and getMaps
            // apply to unlock prices through ServerController.state.
            serverState.creditRate = jo.getDouble("PriceMultiplier");

            serverState.creditsPerDay = jo.getDouble("PriceDaily");
            // Status here is read as a boolean online flag, unlike the integer Status codes the
            // other endpoints return.
            serverState.serverOnline = jo.getBoolean("Status");
            serverState.port = jo.getInt("Port");

            serverState.currentMapId = jo.getInt("MapID");

            serverState.registered = jo.getBoolean("UserRegistered");
            serverState.owner = jo.getString("UserEmail");
            serverState.rconPassword = jo.getString("RCONPassword");
            serverState.votingSecret = jo.getString("VotingSecret");

            // Name, OPs, WhitelistPlayers and the game settings below live inside Settings, not at
            // the top level of the reply.
            JSONObject settings = jo.getJSONObject("Settings");

                    serverState.serverName = settings.getString("Name");

                    // OPS
            JSONArray operators = settings.getJSONArray("OPs");
                    for (int i = 0; i < operators.length(); i++) {
                        // Appends to the lists of the ServerState created in this call, so entries
                        // from earlier refreshes are not mixed in.
                        serverState.ops.add(operators.getString(i));
                    }

                    // Whitelist
            JSONArray whitelist = settings.getJSONArray("WhitelistPlayers");
                    for (int i = 0; i < whitelist.length(); i++) {
                        serverState.whitelistPlayers.add(whitelist.getString(i));
                    }

            serverState.gameMode = settings.getString("Gamemode");
            serverState.maxPlayers = settings.getInt("MaxOnline");
            serverState.serverVersion = settings.getInt("ServerVersion");
            serverState.pvp = settings.getBoolean("PVP");
            serverState.alwaysDay = settings.getBoolean("AlwaysDay");
            serverState.ranks = settings.getBoolean("Ranks");
            serverState.monsters = settings.getBoolean("Monsters");
            serverState.animals = settings.getBoolean("Animals");
            serverState.login = settings.getBoolean("Login");
            serverState.whitelist = settings.getBoolean("Whitelist");
            serverState.spawnProtection = settings.getInt("SpawnProtection");
            serverState.weather = settings.getBoolean("Weather");



            // Domains array
            JSONArray domains = jo.getJSONArray("Domains");
            for(int i = 0; i < domains.length(); i++) {
                serverState.domains.add(domains.getString(i));
            }

            // Plugins array
            JSONArray plugins = jo.getJSONArray("Plugins");
            for(int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                // Keyed by PluginID, so if an id repeats in the reply only the last entry's lock
                // and active flags are kept.
                serverState.pluginStates.put(plugin.getInt("PluginID"), new ServerController.ServerState.PluginStatus(plugin.getInt("PluginID"), plugin.getBoolean("IsLocked"), plugin.getBoolean("IsActive")));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 47486, 4, "Failed to communicate with server: " + uri, Log.getStackTraceString(ex));
        }

        return serverState;
    }

    /**
     * Returns true only when the reply's Status is 0. Any exception, including
     * UnsupportedEncodingException from getBytes, returns false after an error dialog.
     */
    public static boolean registerServer(Activity activity, ServerCredentials cred, String email, String password) {
        Log.i("SRVAPI", "Registering server");
        int status = 0;

        try {
            // The email is Base64-encoded without line breaks and then Uri.encoded, because Base64
            // output can hold '+', '/' and '=', which would otherwise change the path. The
            // password goes only as AppUtils.sha512 with the lowercased email as second argument,
            // so addresses that differ only in case give the same value; resetPassword derives it
            // the same way.
            String uri = baseUrl + "/api/authorization/register/" + Uri.encode(Base64.encodeToString(email.getBytes("UTF-8"), Base64.NO_WRAP)) + "/"+AppUtils.sha512(password, email.toLowerCase()) + "/" + cred.serverId + "/" + cred.token;

            String response = HttpHelper.fetchText(activity, uri);
            Log.i("SRVAPI", response);

            JSONObject jo = new JSONObject(response);
            status = jo.getInt("Status");
        } catch (Exception ex) {
                ex.printStackTrace();
            ErrorDialogs.showError(activity, 753566, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
            Log.i("SRVAPI", Log.getStackTraceString(ex));
            return false;
        }

        return status == 0;
    }

    /**
     * Sends the email and password value built exactly as in registerServer, without server id or
     * token. Returns true only for Status 0 and false after a dialog on any exception.
     */
    public static boolean resetPassword(Activity activity, String email, String password) {
        int status = 0;

        try {
            String uri = baseUrl + "/api/authorization/resetpassword/" + Uri.encode(Base64.encodeToString(email.getBytes("UTF-8"), Base64.NO_WRAP)) + "/"+AppUtils.sha512(password, email.toLowerCase());

            String response = HttpHelper.fetchText(activity, uri);
            Log.i("SRVAPI", response);

            Log.i("SRVAPI", "data");
            JSONObject jo = new JSONObject(response);
            status = jo.getInt("Status");
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 35735, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
            return false;
        }

        return status == 0;
    }

    /**
     * Availability means Status 0. Any other Status and any parse failure both give false, so a
     * failed request looks the same to the caller as an unavailable name.
     */
    public static boolean isDomainAvailable(Activity activity, ServerCredentials cred, String subdomain) {
        boolean status = false;

        Log.i("SRVAPI", "Checking for availability for domain: " + subdomain);

        String uri = baseUrl + "/api/system/subdomain/check/" + Uri.encode(subdomain) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);

        try {
            JSONObject jo = new JSONObject(response);
            status = jo.getInt("Status") == 0;

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 4111566, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return status;
    }

    /**
     * Returns true only for Status 0, and false after an error dialog when the reply cannot be
     * parsed.
     */
    public static boolean insertDomain(Activity activity, ServerCredentials cred, String subdomain) {
        int status = 0;

        Log.i("SRVAPI", "Inserting domain: " + subdomain);

        String uri = baseUrl + "/api/system/subdomain/insert/" + Uri.encode(subdomain) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);

        try {
            JSONObject jo = new JSONObject(response);
            status = jo.getInt("Status");
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 87387, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
            return false;
        }

        return status == 0;
    }

    /**
     * Reports nothing back: the reply is logged, never parsed, and no error dialog is shown.
     */
    public static void deleteDomain(Activity activity, ServerCredentials cred, String subdomain) {
        Log.i("SRVAPI", "Deleting domain: " + subdomain);

        String uri = baseUrl + "/api/system/subdomain/delete/" + Uri.encode(subdomain) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * Each entry's PriceUnlock is multiplied by ServerController.state.creditRate and truncated
     * toward zero, e.g. 150 * 1.5 = 225 and 99 * 0.5 = 49.5, which becomes 49. That shared state
     * must already hold the current rate. On a parse failure, the entries added before the bad one
     * are still returned.
     */
    public static ArrayList<DomainEntry> getDomains(Activity activity, ServerCredentials cred) {
        String uri = baseUrl + "/api/system/domain/get/" + cred.serverId + "/" + cred.token;
        // Passes domainCacheSeconds, or 0 while useCache is false.
        String data = HttpHelper.fetchCached(activity, uri, domainCacheSeconds * (useCache ? 1 : 0));
        Log.i("SRVAPI", data);

        ArrayList<DomainEntry> domainEntries = new ArrayList<>();

        try {
            JSONArray domains = new JSONArray(data);
            for(int i = 0; i < domains.length(); i++) {
                JSONObject domain = domains.getJSONObject(i);
                domainEntries.add(new DomainEntry(domain.getString("Domain"), (int)(domain.getInt("PriceUnlock") * ServerController.state.creditRate)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 75523, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return domainEntries;
    }

    /**
     * Each element adds only its integer Time. The result is never null: it is empty for an
     * unparsable reply and partial if a later element fails.
     */
    public static ArrayList<Rollback> getRollbacks(Activity activity, ServerCredentials cred) {
        String uri = baseUrl + "/api/system/rollback/saves/get/" + cred.serverId + "/" + cred.token;
        String data = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", data);

        ArrayList<Rollback> rollbacks = new ArrayList<>();

        try {
            JSONArray rollbacksArray = new JSONArray(data);
            for(int i = 0; i < rollbacksArray.length(); i++) {
                JSONObject rollback = rollbacksArray.getJSONObject(i);
                rollbacks.add(new Rollback(rollback.getInt("Time")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 745353, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return rollbacks;
    }

    /**
     * Returns null after an error dialog when the reply is unparsable or lacks Status. Otherwise
     * Status is passed through for the caller to interpret.
     */
    public static CouponResult useCoupon(Activity activity, ServerCredentials cred, String coupon) {
        // "/api/coupon/use/{Coupon}/{ServerID}/{Token}"//
        String uri = baseUrl + "/api/coupon/use/" + Uri.encode(coupon) + "/" + cred.serverId + "/" + cred.token;
        String data = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", data);

        try {
            JSONObject response = new JSONObject(data);

            CouponResult result = new CouponResult();
            result.status = response.getInt("Status");
            // Optional key; without it rewardName keeps its null default.
            if(response.has("RewardName")) {
                result.rewardName = response.getString("RewardName");
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 57673, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return null;
    }

    /**
     * Uses domainCacheSeconds as its cache lifetime. Each repair becomes a HelpItem of Name and
     * Description; the list is never null.
     */
    public static ArrayList<HelpItem> getRepairs(Activity activity, ServerCredentials cred) {
        String uri = baseUrl + "/api/system/repair/get/" + cred.serverId + "/" + cred.token;
        String data = HttpHelper.fetchCached(activity, uri, domainCacheSeconds * (useCache ? 1 : 0));
        Log.i("SRVAPI", data);

        ArrayList<HelpItem> repairs = new ArrayList<>();

        try {
            JSONArray repairsArray = new JSONArray(data);
            for(int i = 0; i < repairsArray.length(); i++) {
                JSONObject repair = repairsArray.getJSONObject(i);
                repairs.add(new HelpItem(repair.getString("Name"), repair.getString("Description")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 745353, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return repairs;
    }

    /**
     * Appends the repair string to the path without encoding; the reply is only logged.
     */
    public static void runRepair(Activity activity, ServerCredentials cred, String repair) {
        String uri = baseUrl + "/api/system/repair/run/" + repair + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * The store payload is Base64-encoded and then Uri.encoded to fit in one path segment, while
     * sku and the store name are inserted as given. Success is any Status other than -1, so 0, 1
     * or 2 all return true. Exceptions return false after a dialog.
     */
    public static boolean completePurchase(Activity activity, ServerCredentials cred, String sku, String appstore, String payload) {
        Log.i("SRVAPI", "Completing purchase for sku " + sku + " in app store " + appstore);
        int status = 0;

        try {
            String uri = baseUrl + "/api/system/purchase/" + appstore + "/" + cred.serverId + "/" + sku + "/" + Uri.encode(Base64.encodeToString(payload.getBytes("UTF-8"), Base64.NO_WRAP)) + "/" + cred.token;

            String response = HttpHelper.fetchText(activity, uri);
            Log.i("SRVAPI", response);

            JSONObject jo = new JSONObject(response);
            status = jo.getInt("Status");
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 57387, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
            Log.i("SRVAPI", Log.getStackTraceString(ex));
            return false;
        }

        return status != -1;
    }

    /**
     * Picks the save only by the integer time placed in the path; nothing is parsed from the
     * reply.
     */
    public static void runRollback(Activity activity, ServerCredentials cred, int time) {
        String uri = baseUrl + "/api/system/rollback/run/" + time + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * The token is placed in the path as given, and the reply is logged rather than parsed.
     */
    public static void registerPushToken(Activity activity, String token, ServerCredentials cred) {
        try {
            String uri = baseUrl + "/api/system/broadcast/token/register/FIREBASE/" + token + "/" + cred.serverId + "/" + cred.token;
            String response = HttpHelper.fetchText(activity, uri);
            Log.i("SRVAPI", response);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 2341265, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }
    }

    /**
     * Takes the id and token separately instead of a ServerCredentials. Each entry passes Credits,
     * Type, Username, Time and Fake to CreditLogEntry in that order.
     */
    public static ArrayList<CreditLogEntry> getPurchases(Activity activity, int id, String token) {
        String uri = baseUrl + "/api/system/purchase/get/" + id + "/" + token;
        String data = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", data);

        ArrayList<CreditLogEntry> creditEntries = new ArrayList<>();

        try {
            Log.i("SRVAPI", "data");
            JSONArray purchases = new JSONArray(data);
            for(int i = 0; i < purchases.length(); i++) {
                JSONObject purchase = purchases.getJSONObject(i);
                creditEntries.add(new CreditLogEntry(purchase.getInt("Credits"), purchase.getString("Type"), purchase.getString("Username"), purchase.getInt("Time"), purchase.getBoolean("Fake")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 787524, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return creditEntries;
    }

    /**
     * Each element becomes a CreditPackage of Credits, Price read as a double, and SysName. The
     * list is never null.
     */
    public static ArrayList<CreditPackage> getGooglePackages(Activity activity, int serverId, String token) {
        String uri = baseUrl + "/api/system/purchase/packages/google/get/" + serverId + "/" + token;
        String data = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", data);

        ArrayList<CreditPackage> creditPackages = new ArrayList<>();

        try {
            Log.i("SRVAPI", "data");
            JSONArray store = new JSONArray(data);
            for(int i = 0; i < store.length(); i++) {
                JSONObject item = store.getJSONObject(i);
                creditPackages.add(new CreditPackage(item.getInt("Credits"), item.getDouble("Price"), item.getString("SysName")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 31423, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return creditPackages;
    }

    /**
     * Every category gets the same R.drawable.icon_plugin icon, and its counts come straight from
     * PluginCount and PluginUnlockedCount. The cache lifetime is categoryCacheSeconds, or 0 while
     * useCache is false.
     */
    public static ArrayList<PluginCategory> getPluginCategories(Activity activity, ServerCredentials cred) {
        String uri = baseUrl + "/api/system/plugins/categories/get/" + cred.serverId + "/" + cred.token;
        String categoriesResponse = HttpHelper.fetchCached(activity, uri, categoryCacheSeconds * (useCache ? 1 : 0));
        Log.i("SRVAPI", categoriesResponse);

        ArrayList<PluginCategory> categories = new ArrayList<>();

        try {
            JSONArray categoriesJson = new JSONArray(categoriesResponse);
            for (int i = 0; i < categoriesJson.length(); i++) {
                JSONObject category = categoriesJson.getJSONObject(i);
                categories.add(new PluginCategory(category.getInt("ID"), R.drawable.icon_plugin, category.getString("Name"), category.getInt("PluginCount"), category.getInt("PluginUnlockedCount")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 55763, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return categories;
    }

    /**
     * Shares the categories path but inserts the category id before the server id, e.g.
     * categories/get/7/42/tok here versus categories/get/42/tok for the category list. Prices are
     * scaled by ServerController.state.creditRate and truncated as in getDomains.
     */
    public static ArrayList<PluginItem> getPlugins(Activity activity, ServerCredentials cred, int category) {
        String uri = baseUrl + "/api/system/plugins/categories/get/" + category + "/" + cred.serverId + "/" + cred.token;
        String pluginsResponse = HttpHelper.fetchCached(activity, uri, pluginCacheSeconds * (ServerApi.useCache ? 1 : 0));
        Log.i("SRVAPI", pluginsResponse);

        ArrayList<PluginItem> plugins = new ArrayList<>();

        try {
            JSONArray pluginsJson = new JSONArray(pluginsResponse);
            for(int i = 0; i < pluginsJson.length(); i++) {
                JSONObject plugin = pluginsJson.getJSONObject(i);
                plugins.add(new PluginItem(plugin.getInt("ID"), R.drawable.icon_plugin, plugin.getString("Name"), plugin.getString("Description"), (int)(plugin.getInt("PriceUnlock") * ServerController.state.creditRate)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 55763, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return plugins;
    }

    /**
     * Sends only the server id, with no token. askForRating keeps its false default when the reply
     * cannot be parsed.
     */
    public static StartupInfo getStartupInfo(Activity activity, ServerCredentials cred) {
        String uri = baseUrl + "/api/system/startup/get/" + cred.serverId;
        String infoResponse = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", infoResponse);

        StartupInfo info = new StartupInfo();

        try {
            JSONObject jo = new JSONObject(infoResponse);
            info.askForRating = jo.getBoolean("AskForRating");
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 753743, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return info;
    }

    // Returns -1 when the server could not be reached
    public static int getForceUpdateVersion(Activity activity) {
        // Any parse failure, including a missing ForceUpdateVersion key, ends in the catch below.
        String uri = baseUrl + "/api/system/version/get/ANDROID";
        String data = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", data);

        int version;

        try {
            JSONObject jo = new JSONObject(data);
            version = jo.getInt("ForceUpdateVersion");
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 75403, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
            version = -1;
        }

        return version;
    }

    /**
     * The path takes the server id and token from cred; the reply is only logged and no result is
     * returned.
     */
    public static void startServer(Activity activity, ServerCredentials cred, int serverId) {
        String uri = baseUrl + "/api/server/start/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * Same shape as startServer; nothing from the reply is checked.
     */
    public static void stopServer(Activity activity, ServerCredentials cred, int serverId) {
        String uri = baseUrl + "/api/server/stop/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setMapEnabled(Activity activity, ServerCredentials cred, int map, boolean parallel) {
        // The parallel flag comes before the map id, e.g. maps/set/true/5/42/tok. Booleans appear
        // as true or false through string concatenation.
        String uri = baseUrl + "/api/system/maps/set/" + parallel + "/" + map + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setPluginEnabled(Activity activity, ServerCredentials cred, int plugin, boolean enabled) {
        // The plugin id comes before the set segment and the flag after it, e.g.
        // plugins/12/set/false/42/tok.
        String uri = baseUrl + "/api/system/plugins/" + plugin + "/set/" + enabled + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * Like the other setting setters below, the value is appended in its Java string form and the
     * reply is only logged. A rejected change shows up only in the log.
     */
    public static void setAlwaysDay(Activity activity, ServerCredentials cred, boolean alwaysDay) {
        String uri = ServerApi.baseUrl + "/api/setting/alwaysday/set/" + alwaysDay + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setAnimals(Activity activity, ServerCredentials cred, boolean animals) {
        String uri = ServerApi.baseUrl + "/api/setting/animals/set/" + animals + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * Usernames are Uri.encoded so spaces or slashes stay within one path segment.
     */
    public static void deleteOp(Activity activity, ServerCredentials cred, String username) {
        String uri = ServerApi.baseUrl + "/api/setting/op/delete/" + Uri.encode(username) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void deleteWhitelist(Activity activity, ServerCredentials cred, String username) {
        String uri = ServerApi.baseUrl + "/api/setting/whitelist/delete/" + Uri.encode(username) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * The game mode string is Uri.encoded like the usernames.
     */
    public static void setGameMode(Activity activity, ServerCredentials cred, String gameMode) {
        String uri = ServerApi.baseUrl + "/api/setting/gamemode/set/" + Uri.encode(gameMode) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void insertOp(Activity activity, ServerCredentials cred, String username) {
        String uri = ServerApi.baseUrl + "/api/setting/op/insert/" + Uri.encode(username) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void insertWhitelist(Activity activity, ServerCredentials cred, String username) {
        String uri = ServerApi.baseUrl + "/api/setting/whitelist/insert/" + Uri.encode(username) + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setLogin(Activity activity, ServerCredentials cred, boolean login) {
        String uri = ServerApi.baseUrl + "/api/setting/login/set/" + login + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * slots goes into the path as a decimal integer.
     */
    public static void setMaxOnline(Activity activity, ServerCredentials cred, int slots) {
        String uri = ServerApi.baseUrl + "/api/setting/maxonline/set/" + slots + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setMonsters(Activity activity, ServerCredentials cred, boolean monsters) {
        String uri = ServerApi.baseUrl + "/api/setting/monsters/set/" + monsters + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * The name is Base64-encoded and then Uri.encoded, like the email in registerServer, so any
     * characters, including '/', travel as one segment. This is the only setter here that catches
     * exceptions and shows a dialog.
     */
    public static void setName(Activity activity, ServerCredentials cred, String serverName) {
        try {
            String uri = ServerApi.baseUrl + "/api/setting/name/set/" + Uri.encode(Base64.encodeToString(serverName.getBytes("UTF-8"), Base64.NO_WRAP)) + "/" + cred.serverId + "/" + cred.token;
            String response = HttpHelper.fetchText(activity, uri);
            Log.i("SRVAPI", response);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 22253, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }
    }

    public static void setPvp(Activity activity, ServerCredentials cred, boolean enabled) {
        String uri = ServerApi.baseUrl + "/api/setting/pvp/set/" + enabled + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setRanks(Activity activity, ServerCredentials cred, boolean ranks) {
        String uri = ServerApi.baseUrl + "/api/setting/ranks/set/" + ranks + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * The version is sent as an integer id in the path.
     */
    public static void setServerVersion(Activity activity, ServerCredentials cred, int serverVersion) {
        String uri = ServerApi.baseUrl + "/api/setting/serverversion/set/" + serverVersion + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setSpawnProtection(Activity activity, ServerCredentials cred, int blocks) {
        String uri = ServerApi.baseUrl + "/api/setting/spawnprotection/set/" + blocks + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setWeather(Activity activity, ServerCredentials cred, boolean weather) {
        String uri = ServerApi.baseUrl + "/api/setting/weather/set/" + weather + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    public static void setWhitelist(Activity activity, ServerCredentials cred, boolean enabled) {
        String uri = ServerApi.baseUrl + "/api/setting/whitelist/set/" + enabled + "/" + cred.serverId + "/" + cred.token;
        String response = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", response);
    }

    /**
     * Each version becomes a ChoiceListItem with 0 as its first argument, the ID turned into a
     * string as the second, and the display Name as the third.
     */
    public static ArrayList<ChoiceListItem> getServerVersions(Activity activity, ServerCredentials cred) {
        String uri = ServerApi.baseUrl + "/api/setting/serverversion/get/" + cred.serverId + "/" + cred.token;
        String versionsResponse = HttpHelper.fetchCached(activity, uri, versionCacheSeconds * (useCache ? 1 : 0));
        Log.i("SRVAPI", versionsResponse);

        ArrayList<ChoiceListItem> versionItems = new ArrayList<>();

        try {
            JSONArray versionsArray = new JSONArray(versionsResponse);
            for (int i = 0; i < versionsArray.length(); i++) {
                JSONObject item = versionsArray.getJSONObject(i);
                versionItems.add(new ChoiceListItem(0, String.valueOf(item.getInt("ID")), item.getString("Name")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 887635, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return versionItems;
    }

    /**
     * PriceDaily goes in as the first ChoiceListItem argument, where getServerVersions passes 0.
     * MaxOnline supplies both value and label, e.g. 20 becomes value "20" and label "20 players".
     */
    public static ArrayList<ChoiceListItem> getMaxOnlineSettings(Activity activity, ServerCredentials cred) {
        String uri = ServerApi.baseUrl + "/api/setting/maxOnline/get/" + cred.serverId + "/" + cred.token;
        String maxOnlineResponse = HttpHelper.fetchCached(activity, uri, maxOnlineCacheSeconds * (useCache ? 1 : 0));
        Log.i("SRVAPI", maxOnlineResponse);

        ArrayList<ChoiceListItem> maxOnlineItems = new ArrayList<>();

        try {
            JSONArray maxOnlineArray = new JSONArray(maxOnlineResponse);
            for (int i = 0; i < maxOnlineArray.length(); i++) {
                JSONObject item = maxOnlineArray.getJSONObject(i);
                maxOnlineItems.add(new ChoiceListItem(item.getInt("PriceDaily"), String.valueOf(item.getInt("MaxOnline")), String.valueOf(item.getInt("MaxOnline")) + " players"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 2437589, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return maxOnlineItems;
    }

    /**
     * Not cached. Reads the nine listed fields per map and passes them to MapInfo in the same
     * order. UnlockPrice is scaled by creditRate and truncated as in getDomains.
     */
    public static ArrayList<MapInfo> getMaps(Activity activity, ServerCredentials cred) {
        String uri = ServerApi.baseUrl + "/api/system/maps/get/" + cred.serverId + "/" + cred.token;
        String mapsResponse = HttpHelper.fetchText(activity, uri);
        Log.i("SRVAPI", mapsResponse);

        ArrayList<MapInfo> maps = new ArrayList<>();

        try {
            JSONArray mapsArray = new JSONArray(mapsResponse);
            for (int i = 0; i < mapsArray.length(); i++) {
                JSONObject mapObject = mapsArray.getJSONObject(i);
                // ID 	SysName 	Name 	AverageRating 	Description 	NumImages 	ImagesMaxAge 	Locked 	UnlockPrice

                int id = mapObject.getInt("ID");
                String sysName = mapObject.getString("SysName");
                String name = mapObject.getString("Name");
                double rating = mapObject.getDouble("AverageRating");
                String description = mapObject.getString("Description");
                int numImages = mapObject.getInt("NumImages");
                int imagesMaxAge = mapObject.getInt("ImagesMaxAge");
                boolean locked = mapObject.getBoolean("Locked");
                int price = (int)(mapObject.getInt("UnlockPrice") * ServerController.state.creditRate);

                maps.add(new MapInfo(id, sysName, name, rating, description, numImages, imagesMaxAge, locked, price));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorDialogs.showError(activity, 55763, 4, "Failed to communicate with server", Log.getStackTraceString(ex));
        }

        return maps;
    }

    /**
     * Writes ServerID and Token into the private SHARED_PREFERENCES_AUTH file. apply() updates the
     * in-memory values at once and writes to disk in the background, so a read right after sees
     * the new values.
     */
    public static void saveCredentials(Activity activity, ServerCredentials cred) {
        SharedPreferences.Editor prefs = activity.getSharedPreferences("SHARED_PREFERENCES_AUTH", Activity.MODE_PRIVATE).edit();
        prefs.putInt("ServerID", cred.serverId);
        prefs.putString("Token", cred.token);
        prefs.apply();
    }
}
