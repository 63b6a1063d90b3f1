/*
 * Builds the list of server settings shown by ServerSettingsFragment. Each setting gets one
 * MenuItem with a key, an icon, a title and a summary read from ServerController.state, and the
 * items are bound to a ListView through SettingsAdapter. Tapping a row hands that row's key back
 * to the fragment, which then shows the matching editor.
 */
package cc.leet.free;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import app.ui.MenuItem;
import app.ui.SettingsAdapter;

public class SettingsMenu implements AdapterView.OnItemClickListener {
    /**
     * The order items are added is the row order. onItemClick depends on it, because the clicked
     * position indexes straight into this list.
     */
    public ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    public ListView listView;
    public Context context;
    public ServerSettingsFragment fragment;

    public SettingsMenu(ServerSettingsFragment frag, Context cxt) {
        listView = new ListView(cxt);
        context = cxt;
        fragment = frag;

        // Summaries are read once, while the menu is built, so they show the state as it was at
        // construction.
        items.add(new MenuItem("serveronoff", R.mipmap.ic_serveronoff,
                "Turn Server On / Off", ServerController.state.serverOnline ? "Online" : "Offline"));

        items.add(new MenuItem("servername", R.mipmap.ic_servername,
                "Server Name / MOTD", ServerController.state.serverName));

        // List summaries are capped at 20 characters by joinTruncated. E.g. a long OP list shows
        // its first 17 characters followed by "...".
        items.add(new MenuItem("ops", R.mipmap.ic_ops,
                "Administrators / OPs", AppUtils.joinTruncated(ServerController.state.ops, 20)));

        items.add(new MenuItem("gamemode", R.mipmap.ic_gamemode,
                "Default Gamemode", ServerController.state.gameMode));

        items.add(new MenuItem("maxplayers", R.mipmap.ic_maxplayers,
                "Max Players", String.valueOf(ServerController.state.maxPlayers) + " players"));

        // Uses the same icon as the on/off row.
        items.add(new MenuItem("serverversion", R.mipmap.ic_serveronoff,
                "Server Version", String.valueOf(ServerController.state.serverVersion)));

        items.add(new MenuItem("pvp", R.mipmap.ic_pvp,
                "PVP", ServerController.state.pvp ? "Enabled" : "Disabled"));

        items.add(new MenuItem("alwaysday", R.mipmap.ic_alwaysday,
                "Always Day", ServerController.state.alwaysDay ? "Enabled" : "Disabled"));

        items.add(new MenuItem("ranks", R.mipmap.ic_ranks,
                "Ranks", ServerController.state.ranks ? "Enabled" : "Disabled"));

        items.add(new MenuItem("login", R.mipmap.ic_login,
                "Registration / Login", ServerController.state.login ? "Enabled" : "Disabled"));

        items.add(new MenuItem("whitelist", R.mipmap.ic_whitelist,
                "Whitelist", (ServerController.state.whitelist == false) ? "Disabled" : "Enabled"));

        items.add(new MenuItem("whitelistplayers", R.mipmap.ic_whitelistplayers,
                "Whitelist Players", AppUtils.joinTruncated(ServerController.state.whitelistPlayers, 20)));

        // Shows the protection radius as a plain number.
        items.add(new MenuItem("spawnprotection", R.mipmap.ic_spawnprotection,
                "Spawn Protection", String.valueOf(ServerController.state.spawnProtection)));

        items.add(new MenuItem("customdomain", R.mipmap.ic_customdomain,
                "Custom Domain", AppUtils.joinTruncated(ServerController.state.domains, 20)));


        // The adapter gets the same items list, so row positions and list indices stay aligned.
        SettingsAdapter adapter = new SettingsAdapter(context, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Linear search by key. Returns null when no item has that key.
     */
    public MenuItem findItem(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getKey().equals(name)) {
                return items.get(i);
            }
        }
        return null;
    }

    public View getView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped row's key to the fragment, which stores it and refreshes the tab.
        fragment.selectItem(items.get(position).getKey());
    }
}
