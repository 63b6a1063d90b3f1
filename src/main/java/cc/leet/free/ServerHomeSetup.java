/*
 * Builds the main screen after login. The constructor starts one worker thread that shows a
 * loader, subscribes to news, and creates ServerController and DataCache. It then posts the UI
 * setup: the custom action bar with credit labels and buttons, the tab pager, and the
 * out-of-credits and offline notices. The same worker then fetches startup info and may post a
 * rating request. The static activity and action bar view are kept so that updateCredits and the
 * dialog helpers can be called from other classes and threads.
 */
package cc.leet.free;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.BaseDialog;
import app.ui.LoaderDialogs;
import app.ui.MainTabsAdapter;
import app.ui.MessageDialog;

/**
 * Constructing an instance starts the setup; the static helpers need the constructor to have run,
 * because they use the mainActivity and action bar view it sets.
 */
public class ServerHomeSetup
{
    /**
     * Set by the constructor; setCreditsText and setCreditsPerDayText post through it, so they
     * need an instance to exist first.
     */
    public static MainActivity mainActivity = null;
    /**
     * Assigned in the posted UI setup; the credit label updates look up their TextViews inside it.
     */
    public static View actionBarView = null;

    public ServerHomeSetup(MainActivity activity)
    {
        mainActivity = activity;

        // All blocking work happens on this thread: building ServerController and DataCache, then
        // getStartupInfo. View work is posted to the UI thread.
        Thread loadThread = new Thread(
            new Runnable()
            {
                @Override
                public void run()
                {
                    LoaderDialogs.showLoader(MainActivity.instance);

                    MainActivity.instance.subscribeToNews();

                    // ServerController is created before anything reads ServerController.state or
                    // credentials; the posted UI setup and getStartupInfo both depend on it.
                    new ServerController(getMainActivity(), MainActivity.instance.session);

                    new DataCache(getMainActivity());

                    LoaderDialogs.dismissLoader(MainActivity.instance);

                    // Posted rather than run here because views can only be changed on the UI
                    // thread. The worker continues at once, so getStartupInfo may run while this
                    // is still pending.
                    getMainActivity().runOnUiThread(
                        new Runnable()
                        {
                            public void run()
                            {
                                // Replacing the content view comes first, because the view pager
                                // and tab layout looked up below belong to activity_main.
                                getMainActivity().setContentView(R.layout.activity_main);

                                // Remove all the default tabs...
                                getMainActivity().getSupportActionBar().removeAllTabs();

                                // Use a custom view in the actionbar...
                                ActionBar actionBar = getMainActivity().getSupportActionBar();
                                actionBar.setDisplayShowHomeEnabled(false);
                                actionBar.setDisplayShowTitleEnabled(false);

                                // Remove the arrow back icon...
                                actionBar.setDisplayHomeAsUpEnabled(false);
                                actionBar.setDisplayUseLogoEnabled(false);

                                // Populate it with the custom content...
                                actionBar.setDisplayShowCustomEnabled(true);
                                // Inflated with a null parent and then given MATCH_PARENT params,
                                // so the custom view fills the action bar.
                                setActionBarView(LayoutInflater.from(getMainActivity()).inflate(R.layout.action_bar, null));
                                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                                actionBar.setCustomView(getActionBarView(), layoutParams);

                                // The custom view's parent is the support Toolbar; zeroing its
                                // content insets removes the default start and end padding around
                                // the custom view.
                                Toolbar parent = ((Toolbar) getActionBarView().getParent());
                                parent.setContentInsetsAbsolute(0, 0);

                                ((TextView)getActionBarView().findViewById(R.id.labelCredits)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                                ((TextView)getActionBarView().findViewById(R.id.creditsValue)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.BOLD);
                                ((TextView)getActionBarView().findViewById(R.id.labelCreditsPerDay)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
                                ((TextView)getActionBarView().findViewById(R.id.creditsPerDayValue)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.BOLD);
                                // The handlers call instance methods of this object, which works
                                // because the anonymous classes are created inside the
                                // constructor.
                                getActionBarView().findViewById(R.id.buyCreditsButton).setOnClickListener(
                                    new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            onBuyCreditsClick();
                                        }
                                    });
                                getActionBarView().findViewById(R.id.purchaseLogButton).setOnClickListener(
                                    new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            onPurchaseLogClick();
                                        }
                                    });
                                // Called after the action bar view is set, because updateCredits
                                // finds the credit labels inside it.
                                updateCredits();

                                // Use a custom adapter to display the main page tabs...
                                final ViewPager viewPager = (ViewPager) getMainActivity().findViewById(R.id.viewpager);
                                PagerAdapter adapter = new MainTabsAdapter(getMainActivity().getSupportFragmentManager(), getMainActivity());
                                viewPager.setAdapter(adapter);
                                TabLayout tabLayout = (TabLayout) getMainActivity().findViewById(R.id.sliding_tabs);
                                // Connects the tabs to the pager, so tab titles come from the
                                // adapter and the selected tab follows page swipes.
                                tabLayout.setupWithViewPager(viewPager);

                                // Keeps up to 7 pages on each side of the current one retained, so
                                // tab fragments keep their views when the user switches tabs.
                                viewPager.setOffscreenPageLimit(7);

                                // Re-attach the adapter and refresh it...
                                viewPager.setAdapter(null);
                                // Together with the null assignment above, re-attaching and
                                // notifying makes the pager rebuild its pages, and
                                // setCurrentItem(0) opens the first tab.
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(0);
                                adapter.notifyDataSetChanged();

                                // Zero or negative credits show the out-of-credits notice. The two
                                // checks are independent, so a user can get both dialogs.
                                if (ServerController.state.credits <= 0.0)
                                {
                                    // They need more credits...
                                    showOutOfCreditsDialog();
                                }

                                if (!ServerController.state.serverOnline)
                                {
                                    // Server is stopped...
                                    showServerOfflineDialog();
                                }
                            }
                        });

                    // Runs on the worker after the UI setup was posted, so the main screen can
                    // appear while this call is in flight.
                    ServerApi.StartupInfo info = ServerApi.getStartupInfo(MainActivity.instance, ServerController.credentials);
                    Log.i("HOSTLY", "AskForRating: " + String.valueOf(info.askForRating));
                    // The rating dialog is only posted when the server asks for it; otherwise the
                    // thread simply ends.
                    if (info.askForRating)
                    {
                        getMainActivity().runOnUiThread(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    final BaseDialog dialog = new BaseDialog(getMainActivity(), R.layout.dialog_ask_for_rating, "Please help HOSTLY", 0.9, false);
                                    // Shown before the buttons get listeners; all of this runs on
                                    // the UI thread, so the listeners are in place before any
                                    // click can be handled.
                                    dialog.show();

                                    Button didRate = (Button) dialog.findViewById(R.id.rate);
                                    didRate.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                Log.i("HOSTLY", "Rating");
                                                // Opens the store page through a market: URI with an
                                                // ACTION_VIEW intent, then closes the dialog.
                                                MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=YOUR_PACKAGE_NAME")));
                                                dialog.dismiss();
                                            }
                                        });

                                    Button noRate = (Button) dialog.findViewById(R.id.noRate);
                                    noRate.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                Log.i("HOSTLY", "No rating");
                                                // Declining only closes the dialog; nothing is
                                                // stored here, so whether to ask again stays with
                                                // getStartupInfo.
                                                dialog.dismiss();
                                            }
                                        });

                                }
                            }
                        );
                    }
                }
            }
        );
        loadThread.start();
    }

    public static MainActivity getMainActivity()
    {
        return mainActivity;
    }

    public static View getActionBarView()
    {
        return actionBarView;
    }

    public static View setActionBarView(View view)
    {
        actionBarView = view;
        return view;
    }

    /**
     * Reads both values from ServerController.state and posts two separate UI updates, so worker
     * threads such as the coupon and map change code can call it.
     */
    public static void updateCredits()
    {
        setCreditsText(ServerController.state.credits);
        setCreditsPerDayText(ServerController.state.creditsPerDay);
    }

    /**
     * %.0f rounds half up to a whole number: 12.5 shows as 13 and 12.4 as 12.
     */
    public static void setCreditsText(final double credits)
    {
        // The value is captured as a final parameter, so the posted Runnable still has it when it
        // runs later.
        mainActivity.runOnUiThread(
            new Runnable()
            {
                public void run()
                {
                    ((TextView) getActionBarView().findViewById(R.id.creditsValue)).setText(String.format("%.0f", credits));
                }
            });
    }

    /**
     * Uses the same rounding as setCreditsText, for the per-day figure.
     */
    public static void setCreditsPerDayText(final double creditsPerDay)
    {
        mainActivity.runOnUiThread(
            new Runnable()
            {
                public void run()
                {
                    ((TextView) getActionBarView().findViewById(R.id.creditsPerDayValue)).setText(String.format("%.0f", creditsPerDay));
                }
            });
    }

    /**
     * Wraps its own runOnUiThread, so it works whether called from the posted UI setup or from a
     * worker thread.
     */
    public static void showOutOfCreditsDialog()
    {
        MainActivity.instance.runOnUiThread(
                new Runnable()
            {
                @Override
                public void run()
                {
                    new MessageDialog(
                        MainActivity.instance,
                        "Out of credits",
                        "You have run out of credits, and your server is currently offline. " +
                        "To continue using your server you need to add credits. " +
                        "You can do this either by making a purchase or by getting free credits. To do this, " +
                        "click the 'Get Credits' button at the top of the app.\n\n" +
                        "Please note that your map is saved and will always be saved so there is no risk for any data loss.\n\n" +
                        "Please contact us on http://support.hostly.example if you have any questions...!", 0.8, false, null).show();
            }
        });
    }

    /**
     * Also posts itself; the text points the user to the settings tab's on/off toggle.
     */
    public static void showServerOfflineDialog()
    {
        MainActivity.instance.runOnUiThread(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new MessageDialog(
                            MainActivity.instance,
                            "Server offline",
                            "Your server is currently offline. " +
                            "To start your server, close this message, then click on 'Settings', " +
                            "and then 'Turn server on/off', and then click on the toggle to turn your " +
                            "server online again. If you have any issues, please contact us on " +
                            "http://support.hostly.example", 0.8, false, null).show();
                    }
                });
    }

    /**
     * Creating a BuyCreditsDialog is all this does; the object is not kept.
     */
    public void onBuyCreditsClick()
    {
        Log.i("HOSTLY", "buyCreditsClick");
        new BuyCreditsDialog(mainActivity);
    }

    /**
     * Passes true as the second TransactionLogDialog argument; the object is not kept.
     */
    public void onPurchaseLogClick()
    {
        Log.i("HOSTLY", "purchaseLogClick");
        new TransactionLogDialog(mainActivity, true);
    }
}
