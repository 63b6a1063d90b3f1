/*
 * Stand-in for the hosting service's backend, used by the tests and by the start command.
 * It is NOT the real service: it keeps a small seed catalogue and every server's state in
 * memory and answers each URL that cc.leet.free.ServerApi builds, in the JSON shapes ServerApi
 * parses, with answers computed from that state (a call's effect shows in the next
 * /api/server/get). Calls with a wrong server id or token get 403 and {"Status":1}.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendStandIn {
    // ---- Seed catalogue (read-only) ----
    static final String FREE_SUFFIX = "free.example";
    static final List<JSONObject> MAPS = List.of(
        o("ID", 1, "SysName", "classic", "Name", "Classic", "AverageRating", 4.5, "Description", "The default world", "NumImages", 2, "ImagesMaxAge", 86400, "UnlockPrice", 0),
        o("ID", 2, "SysName", "islands", "Name", "Islands", "AverageRating", 4.0, "Description", "Small islands in a wide sea", "NumImages", 1, "ImagesMaxAge", 86400, "UnlockPrice", 0),
        o("ID", 3, "SysName", "castle", "Name", "Castle", "AverageRating", 4.8, "Description", "A castle on a hill", "NumImages", 3, "ImagesMaxAge", 86400, "UnlockPrice", 300),
        o("ID", 4, "SysName", "metropolis", "Name", "Metropolis", "AverageRating", 4.9, "Description", "A whole city", "NumImages", 4, "ImagesMaxAge", 86400, "UnlockPrice", 5000));
    static final List<JSONObject> CATEGORIES = List.of(o("ID", 1, "Name", "General"), o("ID", 2, "Name", "Server tools"), o("ID", 3, "Name", "Fun"));
    static final List<JSONObject> PLUGINS = List.of(
        o("ID", 1, "CategoryID", 1, "Name", "Essentials", "Description", "Basic commands: /home, /spawn, /tpa", "PriceUnlock", 0),
        o("ID", 2, "CategoryID", 1, "Name", "WorldEdit", "Description", "Build big things fast", "PriceUnlock", 200),
        o("ID", 3, "CategoryID", 2, "Name", "Votifier", "Description", "Rewards for votes. Voting secret: %%VotingSecret%%", "PriceUnlock", 150),
        o("ID", 4, "CategoryID", 2, "Name", "RemoteConsole", "Description", "Remote console access. RCON password: %%RCONPassword%%", "PriceUnlock", 400),
        o("ID", 5, "CategoryID", 3, "Name", "Minigames", "Description", "Spleef, parkour and more", "PriceUnlock", 1000));
    static final int FREE_PLUGIN = 1; // unlocked (but inactive) on every new server
    static final List<JSONObject> VERSIONS = List.of(o("ID", 1, "Name", "1.20.4"), o("ID", 2, "Name", "1.19.4"), o("ID", 3, "Name", "1.12.2"));
    static final List<JSONObject> MAX_ONLINE = List.of(o("MaxOnline", 10, "PriceDaily", 10), o("MaxOnline", 20, "PriceDaily", 18),
        o("MaxOnline", 50, "PriceDaily", 40), o("MaxOnline", 100, "PriceDaily", 75));
    static final List<JSONObject> SUFFIXES = List.of(o("Domain", FREE_SUFFIX, "PriceUnlock", 0), o("Domain", "craft.example", "PriceUnlock", 250),
        o("Domain", "vip.example", "PriceUnlock", 1000));
    static final List<JSONObject> PACKAGES = List.of(o("Credits", 500, "Price", 0.99, "SysName", "credits_500"),
        o("Credits", 1200, "Price", 1.99, "SysName", "credits_1200"), o("Credits", 3000, "Price", 3.99, "SysName", "credits_3000"));
    static final List<JSONObject> REPAIRS = List.of(o("Name", "Restart", "Description", "Restarts the server process"),
        o("Name", "FixPlugins", "Description", "Reinstalls the active plugins"), o("Name", "ResetSpawn", "Description", "Moves the spawn point back to the start"));
    static final List<String> GAMEMODES = List.of("survival", "creative", "adventure", "spectator");
    static final List<Integer> SPAWN_PROTECTION = List.of(0, 8, 32, 128, 512);
    static final Map<String, String> BOOL_SETTINGS = Map.of("alwaysday", "AlwaysDay", "animals", "Animals", "login", "Login",
        "monsters", "Monsters", "pvp", "PVP", "ranks", "Ranks", "weather", "Weather", "whitelist", "Whitelist");

    /** A coupon: status comes from these rules, checked in the order 1, 5, 3, 2, 4. */
    static final class Coupon {
        final String code, reward; final int credits, maxUses; final long expires; final boolean newServersOnly; int uses;
        Coupon(String code, int credits, int maxUses, int uses, long expires, boolean newServersOnly) {
            this.code = code; reward = credits + " credits"; this.credits = credits; this.maxUses = maxUses; this.uses = uses; this.expires = expires; this.newServersOnly = newServersOnly;
        }
    }

    /** One hosted game server; public so tests can read and arrange state directly. */
    public static final class Server {
        public final int id; public final String token, deviceHash, rconPassword, votingSecret;
        public int credits = 500, port, mapId = 1; public double priceMultiplier = 1.0; public boolean status = true;
        public String email = "", passwordHash = "";
        public final JSONObject settings;
        public final List<String> domains = new ArrayList<>(), pushTokens = new ArrayList<>(), repairsRun = new ArrayList<>();
        public final List<Integer> parallelMaps = new ArrayList<>(), rollbackSaves = new ArrayList<>(), rollbacksRun = new ArrayList<>();
        public final Set<Integer> unlockedMaps = new HashSet<>(), unlockedPlugins = new HashSet<>(), activePlugins = new HashSet<>();
        public final Set<String> redeemedCoupons = new HashSet<>();
        public final JSONArray creditLog = new JSONArray(); // what /api/system/purchase/get returns

        Server(int id, String deviceHash) {
            this.id = id; this.deviceHash = deviceHash; token = randomHex(16);
            rconPassword = randomHex(6); votingSecret = randomHex(8); port = 25564 + id;
            settings = o("Name", "Server " + id, "OPs", new JSONArray(), "WhitelistPlayers", new JSONArray(), "Gamemode", "survival",
                "MaxOnline", MAX_ONLINE.get(0).optInt("MaxOnline"), "ServerVersion", VERSIONS.get(0).optInt("ID"),
                "PVP", true, "AlwaysDay", false, "Ranks", false, "Monsters", true, "Animals", true, "Login", true,
                "Whitelist", false, "SpawnProtection", 8, "Weather", true);
            domains.add("srv" + id + "." + FREE_SUFFIX);
            unlockedMaps.add(MAPS.get(0).optInt("ID"));
            unlockedPlugins.add(FREE_PLUGIN);
            long now = now();
            rollbackSaves.add((int) (now - 86400)); rollbackSaves.add((int) (now - 3600));
        }

        /** Exactly what /api/server/get/{id}/{token} answers. */
        public JSONObject toJson() {
            JSONArray plugins = new JSONArray();
            for (JSONObject p : PLUGINS) {
                int pid = p.optInt("ID");
                plugins.put(o("PluginID", pid, "IsLocked", !unlockedPlugins.contains(pid), "IsActive", activePlugins.contains(pid)));
            }
            return o("ServerID", id, "Credits", credits, "PriceMultiplier", priceMultiplier, "PriceDaily", priceDaily(settings.optInt("MaxOnline")),
                "Status", status, "Port", port, "MapID", mapId, "ParallelMaps", new JSONArray(parallelMaps),
                "UserRegistered", !email.isEmpty(), "UserEmail", email, "RCONPassword", rconPassword, "VotingSecret", votingSecret,
                "Settings", copy(settings), "Domains", new JSONArray(domains), "Plugins", plugins);
        }

        int cost(int price) { return (int) (price * priceMultiplier); }
    }

    // ---- State ----
    public volatile boolean askForRating = false;
    public volatile int forceUpdateVersion = 0;
    private final Map<Integer, Server> servers = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private int nextId = 1;
    private HttpServer http;
    private ExecutorService pool;

    public BackendStandIn() {
        long now = now();
        for (Coupon c : List.of(new Coupon("WELCOME100", 100, 1000, 0, now + 365 * 86400L, false),
                new Coupon("NEWSERVER50", 50, 1000, 0, now + 365 * 86400L, true),
                new Coupon("USEDUP", 100, 1, 1, now + 365 * 86400L, false),
                new Coupon("EXPIRED", 100, 1000, 0, now - 86400L, false)))
            coupons.put(c.code, c);
    }

    public static BackendStandIn start() {
        BackendStandIn b = new BackendStandIn();
        try {
            b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
        b.pool = Executors.newFixedThreadPool(4);
        b.http.setExecutor(b.pool);
        b.http.createContext("/", b::handle);
        b.http.start();
        return b;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Test hook: creates a server for a device hash (as /api/server/create does); null if the hash already has one. */
    public synchronized Server createServer(String deviceHash) {
        if (deviceHash == null || deviceHash.isEmpty() || byHash(deviceHash) != null) return null;
        Server s = new Server(nextId++, deviceHash);
        servers.put(s.id, s);
        return s;
    }

    /** Test hook: the server with this id, or null. */
    public synchronized Server serverFor(int id) { return servers.get(id); }

    /** Test hook: exactly what /api/server/get returns for this server. */
    public synchronized JSONObject state(int id) { Server s = servers.get(id); return s == null ? null : s.toJson(); }

    // ---- HTTP ----
    /** Ends a request with this HTTP status and {"Status":1}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code) { super(null, null, false, false); this.code = code; }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String[] raw = ex.getRequestURI().getRawPath().replaceFirst("^/", "").split("/", -1);
            String[] s = new String[raw.length];
            for (int i = 0; i < raw.length; i++) s[i] = decode(raw[i]);
            String posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (s.length < 3 || !s[0].equals("api")) throw new Fail(404);
            boolean isCreate = s[1].equals("server") && s[2].equals("create"); // the only call ServerApi also POSTs
            if (!ex.getRequestMethod().equals("GET") && !(isCreate && ex.getRequestMethod().equals("POST"))) throw new Fail(405);
            body = route(s, posted);
        } catch (Fail f) {
            code = f.code; body = ok(false);
        } catch (Exception e) { // malformed numbers, booleans, Base64, %XX...
            code = 400; body = ok(false);
        }
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private Object route(String[] s, String posted) {
        int n = s.length;
        switch (s[1] + "/" + s[2]) {
            case "authorization/exists": return credentials(n == 4 ? byHash(s[3]) : null);
            case "authorization/existsEmail": {
                Server sv = n == 5 ? byEmail(s[3].toLowerCase()) : null;
                return credentials(sv != null && sv.passwordHash.equals(s[4]) ? sv : null);
            }
            case "authorization/register": {
                Server sv = auth(s);
                String email = b64(n == 7 ? s[3] : "").toLowerCase();
                if (email.isEmpty() || s[n - 3].isEmpty()) return ok(false);
                Server holder = byEmail(email);
                if (holder != null && holder != sv) return ok(false);
                sv.email = email; sv.passwordHash = s[n - 3]; return ok(true);
            }
            case "authorization/resetpassword": {
                Server sv = n == 5 ? byEmail(b64(s[3]).toLowerCase()) : null;
                if (sv == null || s[n - 1].isEmpty()) return ok(false);
                sv.passwordHash = s[n - 1]; return ok(true);
            }
            case "server/create": {
                String hash = join(s, 3, n);
                Server sv = createServer(hash.isEmpty() ? posted.trim() : hash);
                return sv == null ? o("Status", 1) : o("Status", 0, "ServerID", sv.id, "Token", sv.token);
            }
            case "server/get": return auth(s).toJson();
            case "server/start": auth(s).status = true; return ok(true);
            case "server/stop": auth(s).status = false; return ok(true);
            case "coupon/use": return coupon(auth(s), join(s, 3, n - 2).toUpperCase());
            case "system/version": return o("ForceUpdateVersion", forceUpdateVersion);
            case "system/startup": {
                if (n != 5 || servers.get(Integer.parseInt(s[4])) == null) throw new Fail(403);
                return o("AskForRating", askForRating);
            }
            default:
                if (s[1].equals("setting") && n >= 6) return setting(s);
                if (s[1].equals("system")) return system(s);
                throw new Fail(404);
        }
    }

    private Object setting(String[] s) {
        int n = s.length;
        Server sv = auth(s);
        String key = s[2].toLowerCase(), verb = s[3], v = join(s, 4, n - 2);
        JSONObject st = sv.settings;
        if (verb.equals("get") && n == 6 && key.equals("maxonline")) return new JSONArray(MAX_ONLINE);
        if (verb.equals("get") && n == 6 && key.equals("serverversion")) return new JSONArray(VERSIONS);
        if ((key.equals("op") || key.equals("whitelist")) && (verb.equals("insert") || verb.equals("delete"))) {
            JSONArray list = st.optJSONArray(key.equals("op") ? "OPs" : "WhitelistPlayers");
            int at = indexOf(list, v);
            boolean insert = verb.equals("insert"), changes = insert ? at < 0 && !v.isEmpty() : at >= 0;
            if (changes && insert) list.put(v); else if (changes) list.remove(at);
            return ok(changes);
        }
        if (!verb.equals("set") || n != 7) throw new Fail(404);
        switch (key) {
            case "name": with(st, "Name", b64(v)); break;
            case "gamemode": if (!GAMEMODES.contains(v)) return ok(false); with(st, "Gamemode", v); break;
            case "maxonline": if (priceDaily(Integer.parseInt(v)) < 0) return ok(false); with(st, "MaxOnline", Integer.parseInt(v)); break;
            case "serverversion": if (find(VERSIONS, "ID", Integer.parseInt(v)) == null) return ok(false); with(st, "ServerVersion", Integer.parseInt(v)); break;
            case "spawnprotection": if (!SPAWN_PROTECTION.contains(Integer.parseInt(v))) return ok(false); with(st, "SpawnProtection", Integer.parseInt(v)); break;
            default:
                if (!BOOL_SETTINGS.containsKey(key)) throw new Fail(404);
                with(st, BOOL_SETTINGS.get(key), parseBool(v));
        }
        return ok(true);
    }

    private Object system(String[] s) {
        int n = s.length;
        String what = s[2];
        if (what.equals("purchase") && n == 8 && !s[3].equals("get") && !s[3].equals("packages"))
            return purchase(auth(s[4], s[n - 1]), s[3], s[5], b64(s[6]));
        Server sv = auth(s);
        String sub = n > 3 ? s[3] : "";
        switch (what + "/" + sub) {
            case "purchase/get": return sv.creditLog;
            case "purchase/packages": return new JSONArray(PACKAGES);
            case "domain/get": return new JSONArray(SUFFIXES);
            case "repair/get": return new JSONArray(REPAIRS);
            case "repair/run": {
                String name = join(s, 4, n - 2);
                boolean known = find(REPAIRS, "Name", name) != null;
                if (known) sv.repairsRun.add(name);
                return ok(known);
            }
            case "rollback/saves": { JSONArray a = new JSONArray(); for (int t : sv.rollbackSaves) a.put(o("Time", t)); return a; }
            case "rollback/run": {
                int t = Integer.parseInt(s[4]);
                boolean known = sv.rollbackSaves.contains(t);
                if (known) sv.rollbacksRun.add(t);
                return ok(known);
            }
            case "broadcast/token": {
                String push = join(s, 6, n - 2);
                if (!push.isEmpty() && !sv.pushTokens.contains(push)) sv.pushTokens.add(push);
                return ok(!push.isEmpty());
            }
            case "subdomain/check": case "subdomain/insert": case "subdomain/delete": return subdomain(sv, sub, join(s, 4, n - 2).toLowerCase());
            case "maps/get": { JSONArray a = new JSONArray(); for (JSONObject m : MAPS) a.put(with(copy(m), "Locked", !sv.unlockedMaps.contains(m.optInt("ID")))); return a; }
            case "maps/set": {
                boolean parallel = parseBool(s[4]);
                int map = Integer.parseInt(s[5]);
                JSONObject m = find(MAPS, "ID", map);
                if (m == null || !unlock(sv, sv.unlockedMaps, map, m.optInt("UnlockPrice"))) return ok(false);
                if (!parallel) sv.mapId = map;
                else if (!sv.parallelMaps.contains(map)) sv.parallelMaps.add(map);
                return ok(true);
            }
            case "plugins/categories": { // .../get/{id}/{token} lists categories, .../get/{category}/{id}/{token} its plugins
                JSONArray a = new JSONArray();
                if (n == 7) for (JSONObject c : CATEGORIES) {
                    int count = 0, unlocked = 0;
                    for (JSONObject p : PLUGINS)
                        if (p.optInt("CategoryID") == c.optInt("ID")) { count++; if (sv.unlockedPlugins.contains(p.optInt("ID"))) unlocked++; }
                    a.put(with(copy(c), "PluginCount", count, "PluginUnlockedCount", unlocked));
                }
                else for (JSONObject p : PLUGINS) if (p.optInt("CategoryID") == Integer.parseInt(s[5]))
                    a.put(with(copy(p), "IsLocked", !sv.unlockedPlugins.contains(p.optInt("ID")), "IsActive", sv.activePlugins.contains(p.optInt("ID"))));
                return a;
            }
            default:
                if (what.equals("plugins") && n == 8 && s[4].equals("set")) {
                    int id = Integer.parseInt(s[3]);
                    boolean enabled = parseBool(s[5]);
                    JSONObject p = find(PLUGINS, "ID", id);
                    if (p == null || !unlock(sv, sv.unlockedPlugins, id, p.optInt("PriceUnlock"))) return ok(false);
                    if (enabled) sv.activePlugins.add(id); else sv.activePlugins.remove(id);
                    return ok(true);
                }
                throw new Fail(404);
        }
    }

    private Object subdomain(Server sv, String verb, String domain) {
        if (verb.equals("delete")) return o("Status", sv.domains.remove(domain) ? 0 : 1);
        JSONObject suffix = null;
        for (JSONObject x : SUFFIXES) {
            String sfx = "." + x.optString("Domain");
            if (domain.endsWith(sfx) && domain.length() > sfx.length() && !domain.startsWith(".")) suffix = x;
        }
        boolean free = suffix != null && !domain.contains("/");
        for (Server other : servers.values()) free &= !other.domains.contains(domain);
        if (verb.equals("check") || !free) return o("Status", free ? 0 : 1);
        int price = sv.cost(suffix.optInt("PriceUnlock"));
        if (sv.credits < price) return ok(false);
        sv.credits -= price; sv.domains.add(domain); return ok(true);
    }

    private Object coupon(Server sv, String code) {
        Coupon c = coupons.get(code);
        if (c == null) return ok(false);
        if (sv.redeemedCoupons.contains(c.code)) return o("Status", 5);
        if (now() > c.expires) return o("Status", 3);
        if (c.uses >= c.maxUses) return o("Status", 2);
        if (c.newServersOnly && sv.creditLog.length() > 0) return o("Status", 4); // "new" = never received credits
        c.uses++;
        sv.redeemedCoupons.add(c.code);
        sv.credits += c.credits;
        sv.creditLog.put(o("Credits", c.credits, "Type", "Coupon", "Username", "NA", "Time", now(), "Fake", false));
        return o("Status", 0, "RewardName", c.reward);
    }

    private Object purchase(Server sv, String appstore, String sku, String receipt) {
        JSONObject pkg = find(PACKAGES, "SysName", sku);
        if (pkg == null) return o("Status", -1);
        boolean fake = receipt.isEmpty();
        if (!fake) sv.credits += pkg.optInt("Credits");
        sv.creditLog.put(o("Credits", pkg.optInt("Credits"), "Type", "Purchase", "Username", appstore, "Time", now(), "Fake", fake));
        return ok(true);
    }

    /** Unlocks id in the set if needed, paying price (times the multiplier); false if credits don't cover it. */
    private static boolean unlock(Server sv, Set<Integer> unlocked, int id, int price) {
        if (unlocked.contains(id)) return true;
        if (sv.credits < sv.cost(price)) return false;
        sv.credits -= sv.cost(price); unlocked.add(id); return true;
    }

    // ---- Helpers ----
    static JSONObject ok(boolean ok) { return o("Status", ok ? 0 : 1); }
    static JSONObject credentials(Server sv) { return sv == null ? o("Token", JSONObject.NULL) : o("Token", sv.token, "ServerID", sv.id); }

    private Server auth(String[] s) { return auth(s[s.length - 2], s[s.length - 1]); }

    private Server auth(String id, String token) {
        Server sv;
        try { sv = servers.get(Integer.parseInt(id)); } catch (NumberFormatException e) { throw new Fail(403); }
        if (sv == null || !sv.token.equals(token)) throw new Fail(403);
        return sv;
    }

    private Server byHash(String hash) { return servers.values().stream().filter(sv -> sv.deviceHash.equals(hash)).findFirst().orElse(null); }

    private Server byEmail(String email) {
        return servers.values().stream().filter(sv -> !email.isEmpty() && sv.email.equals(email)).findFirst().orElse(null);
    }

    /** Daily price of a max-online option; -1 if it is not an option. */
    static int priceDaily(int maxOnline) { JSONObject m = find(MAX_ONLINE, "MaxOnline", maxOnline); return m == null ? -1 : m.optInt("PriceDaily"); }

    static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject x : list) if (String.valueOf(x.opt(key)).equals(String.valueOf(value))) return x;
        return null;
    }

    static int indexOf(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(v)) return i;
        return -1;
    }

    static JSONObject o(Object... kv) { return with(new JSONObject(), kv); }

    /** Puts key/value pairs into j (org.json's put throws a checked exception on Android). */
    static JSONObject with(JSONObject j, Object... kv) {
        try { for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]); } catch (Exception e) { throw new IllegalArgumentException(e); }
        return j;
    }

    static JSONObject copy(JSONObject j) {
        try { return new JSONObject(j.toString()); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String join(String[] s, int from, int to) { return from >= to ? "" : String.join("/", Arrays.copyOfRange(s, from, to)); }

    static boolean parseBool(String v) {
        if (v.equals("true") || v.equals("false")) return v.equals("true");
        throw new IllegalArgumentException("not a boolean: " + v);
    }

    /** Base64 (standard alphabet, as android.util.Base64 NO_WRAP) to UTF-8 text. */
    static String b64(String v) { return new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8); }

    /** Decodes %XX escapes of one path segment as UTF-8; '+' stays '+'. */
    static String decode(String seg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = seg.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length) {
                out.write(Integer.parseInt(new String(b, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else out.write(b[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static long now() { return System.currentTimeMillis() / 1000; }
    private static final SecureRandom RANDOM = new SecureRandom();

    static String randomHex(int bytes) { byte[] b = new byte[bytes]; RANDOM.nextBytes(b); return String.format("%0" + 2 * bytes + "x", new java.math.BigInteger(1, b)); }
}
