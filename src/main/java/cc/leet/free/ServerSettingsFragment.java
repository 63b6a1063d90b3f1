/*
 * A settings tab that shows either the settings menu or an editor for one chosen setting,
 * depending on selectedItem. Tapping a menu entry calls selectItem, which stores the key and posts
 * a tab refresh to the UI thread. onCreateView then maps the key to a toggle, a list choice, a
 * text editor or a list editor, each prefilled from ServerController.state. Each editor's listener
 * shows a loader, applies the change through ServerController on a new thread, reloads the state
 * and dismisses the loader. The whole cycle depends on the shared MainActivity.instance,
 * MainTabsAdapter.instance and ServerController.state.
 */
package cc.leet.free;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.ChoiceListItem;
import app.ui.LoaderDialogs;
import app.ui.MainTabsAdapter;
import app.ui.SettingsEditView;
import app.ui.SettingsItem;

public class ServerSettingsFragment extends Fragment {
    /**
     * Assigned only when the menu screen is built, and used again when an editor is shown. A
     * non-empty selection therefore assumes the menu was created first.
     */
    public SettingsMenu menu;
    /**
     * Key of the setting being edited, the same as a MenuItem key and a case in onCreateView. The
     * empty string means the menu is shown.
     */
    public String selectedItem = "";

    // Refreshes the tab pages on the UI thread
    public void updateUi() {
        // notifyDataSetChanged has to run on the main thread, and updateUi is also called from the
        // worker threads in the listeners below, so the call is posted through runOnUiThread.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainTabsAdapter.instance.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called by SettingsMenu when a row is tapped. onCreateView reads selectedItem, so the editor
     * appears the next time this view is created after the refresh.
     */
    public void selectItem(String name) {
        selectedItem = name;
        updateUi();
    }

    /**
     * Used to leave an editor. The next onCreateView takes the menu branch and builds a fresh
     * menu.
     */
    public void clearSelection() {
        selectedItem = "";
        updateUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // An empty key shows the menu, and any other key shows the editor for that setting.
        if (selectedItem == "") {
            // A new SettingsMenu is built each time the menu is shown. It reads
            // ServerController.state while it is built, so its summaries reflect the latest
            // reloaded state.
            menu = new SettingsMenu(this, getContext());
            return menu.getView();
        }
        else {
            // menu is assigned only in the branch above, so this path relies on the menu having
            // been shown before a key was selected.
            menu.findItem(selectedItem);
            // Stays null if selectedItem matches none of the cases, and that null is then passed
            // to SettingsEditView.
            SettingsItem item = null;

            // These keys mirror the keys SettingsMenu registers. A key added there needs a case
            // here to get an editor.
            switch (selectedItem) {
                case "serveronoff": {
                    // Power toggle prefilled with state.serverOnline. The description uses
                    // HTML-style tags such as <i> and <br>, which are passed to ToggleItem as part
                    // of the text.
                    item = new ToggleItem(getContext(), "Turn Server on/off",
                            "Your server is online <i> 24/7</i> as long as there is activity in it" +
                                    "(e.g people online). If your server is inactive" +
                                    "(e.g no one is online) for a long time your server will be put into <i>sleep mode</i>." +
                                    " If this happens, you can just turn the server on again." +
                                    "<br>Please note that your server is charged credits even when it's offline.",
                            ServerController.state.serverOnline,
                            "Tap to turn your server on/off:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","status: " + String.valueOf(value));
                            // The loader is shown before the thread starts, so it stays up through
                            // the start or stop and the reload, and is cleared only after
                            // loadState returns.
                            LoaderDialogs.showLoader(MainActivity.instance);
                            // The server calls run on a separate thread instead of the UI thread.
                            // The switch value reaches it through the final parameter.
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    // value is the new switch position: true calls startServer,
                                    // false calls stopServer.
                                    if (value) {
                                        ServerController.startServer(MainActivity.instance);
                                    }
                                    else {
                                        ServerController.stopServer(MainActivity.instance);
                                    }
                                    // Reloads after the change so that ServerController.state,
                                    // which every editor and menu summary reads, matches what was
                                    // just applied. The setter has to come first or the reload
                                    // would return the old value.
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "customdomain": {
                    // Unlike the other editors, this one receives the activity and this fragment,
                    // the current domains copied into a String array, and DataCache.domainList. No
                    // listener is passed here, so any change handling happens inside
                    // CustomDomainItem.
                    item = new CustomDomainItem(getActivity(),this, "Custom Domain",
                            "If you purchase a custom domain users can use it to join your server. We allow you to have multiple domains with a variety of options that you can choose from for example myserver.example." +
                                    "<br> <br>" +
                                    "IMPORTANT: Most of the time your domain can be usable instantly but sometimes it takes as much as 60 minutes for it to work. This is because domains are registered and propagated to many DNS servers across the internet. If you still can't use the domain after 60 minutes, please restart your device.",
                            "Remove and add custom domains:",
                            ServerController.state.domains.toArray(new String[0]), DataCache.domainList);
                } break;

                case "serverversion": {
                    // Choices come from DataCache.serverVersionList. The current int version is
                    // passed as a string for the preselection.
                    item = new ListChoiceItem(getContext(), "Server Version",
                            "Here you can change the version and type of server you want to run. WARNING: This can make your server disfunctional, so please be careful.",
                            "Choose server version:",
                            DataCache.serverVersionList, String.valueOf(ServerController.state.serverVersion),
                            new ListChoiceItem.ListChoiceListener() {
                        @Override
                        public void onChoiceSelected(final String value) {
                            Log.i("SettingsApp","Changed to: " + value);
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    // The chosen value goes through Integer.parseInt before
                                    // setServerVersion, so each version choice must be an integer
                                    // string.
                                    ServerController.setServerVersion(MainActivity.instance, Integer.parseInt(value));
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                    // Unlike the toggles, the list choices also call updateUi
                                    // after reloading. This posts a tab refresh back to the UI
                                    // thread from this worker thread.
                                    updateUi();
                                }
                            }).start();
                        }
                    });
                } break;


                case "servername": {
                    // Text editor prefilled with state.serverName. The submitted text goes
                    // straight to setName. The '@' colour codes in the description are left for
                    // the server to interpret.
                    item = new TextEditItem(getContext(), "Server Name",
                            "The name of your server will be visible to those that have your server in their server list. You can make your server's name colorFul with color codes, we support color codes with the '@' symbol. For example <i> @4Super",
                            ServerController.state.serverName,
                            new TextEditItem.TextEditListener() {
                                @Override
                                public void onSubmit(final String value) {
                                    LoaderDialogs.showLoader(MainActivity.instance);

                                    // There is no updateUi call here. The menu summary picks up
                                    // the new name when the menu is next built.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            ServerController.setName(MainActivity.instance, value);
                                            ServerController.loadState(MainActivity.instance);
                                            LoaderDialogs.dismissLoader(MainActivity.instance);
                                        }
                                    }).start();
                                }
                            });
                } break;

                case "maxplayers": {
                    // Options come from DataCache.maxOnlineList, with the current maxPlayers
                    // passed as the preselected string.
                    item = new ListChoiceItem(getContext(), "Max Players",
                            "These are the maximum amount of players that can join the server. Changing the maximum amount of players to a higher one will increase the cost of the server.",
                            "Choose max players on your server:",
                            DataCache.maxOnlineList, String.valueOf(ServerController.state.maxPlayers),
                            new ListChoiceItem.ListChoiceListener() {
                                @Override
                                public void onChoiceSelected(final String value) {
                                    Log.i("SettingsApp","Changed to: " + value);
                                    LoaderDialogs.showLoader(MainActivity.instance);
                                    new Thread(new Runnable() {
                                        public void run()
                                        {
                                            // Parsed with Integer.parseInt, so each entry in
                                            // maxOnlineList must carry an integer value.
                                            ServerController.setMaxOnline(MainActivity.instance, Integer.parseInt(value));
                                            ServerController.loadState(MainActivity.instance);
                                            LoaderDialogs.dismissLoader(MainActivity.instance);
                                            updateUi();
                                        }
                                    }).start();
                                }
                            });
                } break;

                case "gamemode": {
                    // The game-mode choices are built inline here instead of coming from
                    // DataCache. The current state.gameMode string is passed as the preselection.
                    ArrayList<ChoiceListItem> list = new ArrayList<ChoiceListItem>();
                    list.add(new ChoiceListItem(0, "survival", "Survival"));
                    list.add(new ChoiceListItem(0, "creative", "Creative"));
                    list.add(new ChoiceListItem(0, "adventure", "Adventure"));
                    list.add(new ChoiceListItem(0, "spectator", "Spectator"));
                    item = new ListChoiceItem(getContext(), "Gamemode",
                            "This will change the game mode of the server. Everyone on the server will be changed to the game mode that you choose here. You can change your game mode from in-game with the command <i>'/gamemode:</i>",
                            "Choose your gamemode:",
                            list, ServerController.state.gameMode,
                            new ListChoiceItem.ListChoiceListener() {
                                @Override
                                public void onChoiceSelected(final String value) {
                                    Log.i("SettingsApp","Changed to: " + value);
                                    LoaderDialogs.showLoader(MainActivity.instance);
                                    new Thread(new Runnable() {
                                        public void run() {
                                            // The game mode is sent as the chosen string without
                                            // parsing, unlike the numeric list choices.
                                            ServerController.setGameMode(MainActivity.instance, value);
                                            ServerController.loadState(MainActivity.instance);
                                            LoaderDialogs.dismissLoader(MainActivity.instance);
                                            updateUi();
                                        }
                                    }).start();
                                }
                            });


                } break;

                case "pvp": {
                    // All the toggles here (power, PVP, animals, monsters, weather, always day,
                    // whitelist, login, ranks) read their boolean from ServerController.state.
                    // They run setter, loadState and dismiss on a thread and never call updateUi.
                    item = new ToggleItem(getContext(), "PVP",
                            "This will allow players on your server to take damage when they are hit. If this is disabled your players will not take damage",
                            ServerController.state.pvp,
                            "Turn on/off PVP on your server:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    // setPvp runs before loadState, so the reloaded state already
                                    // includes the new PVP value.
                                    ServerController.setPvp(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "animals": {
                    // Animal spawning toggle, bound to state.animals and setAnimals.
                    item = new ToggleItem(getContext(), "Animals",
                            "This will enable animals to spawn (Pigs, Sheep, Etc)",
                            ServerController.state.animals,
                            "Enable animal spawning:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setAnimals(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "monsters": {
                    // Monster spawning toggle, bound to state.monsters and setMonsters.
                    item = new ToggleItem(getContext(), "Monsters",
                            "This will enable monsters to spawn (Creepers, Zombies, Etc)",
                            ServerController.state.monsters,
                            "Enable monster spawning:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setMonsters(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "weather": {
                    // Weather toggle, bound to state.weather and setWeather. The in-game commands
                    // in the description are only shown to the user; nothing here runs them.
                    item = new ToggleItem(getContext(), "Weather",
                            "This will enable you to change the weather of the server. When you enable this, weather will start naturally without you having to use the '/weather' command in-game however you can change the weather whenever you want using the command '/weather set <rain, snow or clear>'.",
                            ServerController.state.weather,
                            "Enable weather:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setWeather(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "alwaysday": {
                    // Always-day toggle, bound to state.alwaysDay and setAlwaysDay.
                    item = new ToggleItem(getContext(), "Always Day",
                            "Force the Server to be daytime constantly, It will never go night time.",
                            ServerController.state.alwaysDay,
                            "Force daytime on your server:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setAlwaysDay(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "spawnprotection": {
                    // Offers 0, 8, 32, 128 and 512 blocks, with 0 labelled as no protection. The
                    // current spawnProtection int is passed as a string for the preselection.
                    ArrayList<ChoiceListItem> list = new ArrayList<ChoiceListItem>();
                    list.add(new ChoiceListItem(0, "0", "No spawn protection"));
                    list.add(new ChoiceListItem(0, "8", "8 blocks"));
                    list.add(new ChoiceListItem(0, "32", "32 blocks"));
                    list.add(new ChoiceListItem(0, "128", "128 blocks"));
                    list.add(new ChoiceListItem(0, "512", "512 blocks"));
                    item = new ListChoiceItem(getContext(), "Spawn protection",
                            "Turning this on will create a protected area around the spawn. Only OPS will be able to edit the area. You can toggle this from the game with the command <i>'/ps'</i> or from here by simply toggling the switch below.",
                            "Choose size of spawn protection:",
                            list, String.valueOf(ServerController.state.spawnProtection),
                            new ListChoiceItem.ListChoiceListener() {
                                @Override
                                public void onChoiceSelected(final String value) {
                                    LoaderDialogs.showLoader(MainActivity.instance);
                                    new Thread(new Runnable() {
                                        public void run()
                                        {
                                            // Integer.parseInt requires every value in the list
                                            // above to stay a numeric string.
                                            ServerController.setSpawnProtection(MainActivity.instance, Integer.parseInt(value));
                                            ServerController.loadState(MainActivity.instance);
                                            LoaderDialogs.dismissLoader(MainActivity.instance);
                                            updateUi();
                                        }
                                    }).start();
                                }
                            });
                } break;

                case "whitelist": {
                    // Switches whitelisting on or off only. The names themselves are in
                    // state.whitelistPlayers and are edited under the whitelistplayers key.
                    item = new ToggleItem(getContext(), "Whitelist",
                            "Turning this on will prevent users that aren't on the whitelist from joining your server. Click on the setting 'Whitelist Players' to add players to your whitelist and enable them to play on your server.",
                            ServerController.state.whitelist,
                            "Only allow people on whitelist to join:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setWhitelist(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "whitelistplayers": {
                    // List editor over state.whitelistPlayers, with a hint for its input field.
                    // onAdd and onRemove each receive one player name.
                    item = new ListEditItem(getContext(), "Whitelist Players",
                            "To add someone to your whitelist enter their username in the text field below and click on the <i>'ADD.PLAYER'</i> button. To remove someone from your whitelist click on their username.",
                            "Remove and add players to whitelist:", ServerController.state.whitelistPlayers,
                            "Enter player name", new ListEditItem.ListEditListener() {
                        @Override
                        public void onAdd(final String value) {
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Inserts, then reloads, then calls updateUi, so the refresh
                                    // happens only after the state contains the new name.
                                    ServerController.insertWhitelist(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                    updateUi();
                                }
                            }).start();
                        }

                        @Override
                        public void onRemove(final String value) {
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run() {
                                    // Removal follows the same order as onAdd but calls
                                    // deleteWhitelist.
                                    ServerController.deleteWhitelist(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                    updateUi();
                                }
                            }).start();
                        }
                    });
                } break;

                case "ops": {
                    // Same list-editor pattern as the whitelist players, bound to state.ops and
                    // using insertOp and deleteOp. These handlers also log the name they handle.
                    item = new ListEditItem(getContext(), "Set OPs",
                            "An administrator or OP has access to all the commands in the server. To add an OP type their username in the text field and click the <i>'ADD PLAYER</i> button. To remove someone from your OP list click their username. We advise that you only OP people that you trust.",
                            "Remove and add OPs:", ServerController.state.ops,
                            "Enter player name", new ListEditItem.ListEditListener() {
                        @Override
                        public void onAdd(final String value) {
                            Log.i("SettingsApp","Inserting: " + value);
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run() {
                                    // insertOp runs before loadState, so the reloaded ops list
                                    // includes the new name.
                                    ServerController.insertOp(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                    updateUi();
                                }
                            }).start();
                        }

                        @Override
                        public void onRemove(final String value) {
                            Log.i("SettingsApp","Deleting: " + value);
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run() {
                                    // deleteOp runs before loadState and updateUi, so the refresh
                                    // shows the list without the removed name.
                                    ServerController.deleteOp(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                    updateUi();
                                }
                            }).start();
                        }
                    });
                } break;

                case "login": {
                    // Login toggle, bound to state.login and setLogin.
                    item = new ToggleItem(getContext(), "Login",
                            "Turning this on is the next step to security on your server. This will force users to make an account or login every time they go into the server. To make an account use <i>'/register (email) (password)'.</i> To login to your account use the command <i>'/login (password)'</i>.",
                            ServerController.state.login,
                            "Force users to register:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","PVP = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setLogin(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;

                case "ranks": {
                    // Ranks toggle, bound to state.ranks and setRanks, and logged under its own
                    // "Ranks" label.
                    item = new ToggleItem(getContext(), "Ranks",
                            "This enables ranks on your server. <br>" +
                                    "This will add ranks such as: Guest, Member, Builder, Mod, CoOwner and Owner to the server. <br> " +
                                    "To set a rank to a player type /setgroup {username} for example /setgroup ExamplePlayer<br>" +
                                    " <b> PLEASE NOTE:</b> With this enabled you can't create new ranks or change the formatting of the ranks unless you have <i>'Modify Ranks'</i> enabled.",
                            ServerController.state.ranks,
                            "Enable ranks for players:", new ToggleItem.ToggleListener() {
                        @Override
                        public void onToggle(final boolean value) {
                            Log.i("SettingsApp","Ranks = " + String.valueOf(value));
                            LoaderDialogs.showLoader(MainActivity.instance);
                            new Thread(new Runnable() {
                                public void run()
                                {
                                    ServerController.setRanks(MainActivity.instance, value);
                                    ServerController.loadState(MainActivity.instance);
                                    LoaderDialogs.dismissLoader(MainActivity.instance);
                                }
                            }).start();
                        }
                    });
                } break;
            }
            // Wraps the chosen editor in a SettingsEditView, which also receives this fragment,
            // and returns that view's root as the tab content.
            return (new SettingsEditView(this, getContext(), item)).getRootView();
        }
    }

}
