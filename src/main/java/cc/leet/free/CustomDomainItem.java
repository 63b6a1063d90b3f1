/*
 * Builds a settings row that lists a server's custom domains and lets the user buy a new one or
 * remove an existing one. The constructor inflates the row and fills its list from domainNames.
 * The add button opens a dialog where typed names are checked for availability in the background,
 * and a purchase goes through ServerController after a credit check. Tapping a list row asks for
 * confirmation and hands removal to RemoveDomainConfirm, which reads owner and domainNames from
 * this object. After a purchase, and after a removal in the worker, owner.updateUi() refreshes the
 * screen.
 */
package cc.leet.free;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.BaseDialog;
import app.ui.ConfirmDialog;
import app.ui.CustomDomain;
import app.ui.CustomDomainAdapter;
import app.ui.DomainEntry;
import app.ui.LoaderDialogs;
import app.ui.MessageDialog;
import app.ui.SettingsItem;

/**
 * Serves at once as the settings row, the list's row-click handler and the add button's click
 * handler.
 */
public class CustomDomainItem implements SettingsItem, AdapterView.OnItemClickListener, View.OnClickListener {
    public final Activity activity;
    public final ServerSettingsFragment owner;
    public String title;
    public String description;
    public View view;
    public ListView listView;
    public CustomDomainAdapter adapter;
    /**
     * Purchasable top-level domains with their names and prices; they fill the dialog spinner and
     * supply the price when buying.
     */
    public final ArrayList<DomainEntry> domains;
    /**
     * Names of the domains already on the server; the removal worker looks up the chosen row by
     * index here, so this order must match the list shown.
     */
    public String[] domainNames;


    public CustomDomainItem(Activity activity, ServerSettingsFragment owner, String title, String description, String listDescription, String[] domainNames, ArrayList<DomainEntry> domains)
    {
        this.activity = activity;
        this.owner = owner;
        this.title = title;
        this.description = description;

        view = LayoutInflater.from(activity).inflate(R.layout.settings_edit_customdomain, null);
        this.domains = domains;
        this.domainNames=domainNames;
        TextView listDescriptionView = (TextView) view.findViewById(R.id.listDescription);
        listDescriptionView.setText(listDescription);


        listView = (ListView) view.findViewById(R.id.list);

        // Wrappers are built in array order, so list position i corresponds to domainNames[i] when
        // a row is removed.
        ArrayList<CustomDomain> copy = new ArrayList<>();
        for (int i = 0; i < domainNames.length; i++)
            copy.add(new CustomDomain(domainNames[i]));

        adapter = new CustomDomainAdapter(activity, copy);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Button addDomainButton = (Button) view.findViewById(R.id.addDomainButton);
        addDomainButton.setOnClickListener(this);


    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public View getActionView() {
        return view;
    }

    @Override
    public void onClick(View view) {
        Log.i("APP", "Insert");

        final BaseDialog dialog = new BaseDialog(activity, R.layout.settings_edit_customdomain_dialog, "Add custom domain", 0.9, false);

        // Spinner entries are the domain names, so the purchase handler can find the chosen entry
        // again by matching its name.
        ArrayList<String> items=new ArrayList<>();
        for (int i = 0; i < domains.size(); i++)
            items.add(domains.get(i).name);

        ArrayAdapter<String> topDomainAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);
        final Spinner topDomains = (Spinner) dialog.findViewById(R.id.topDomains);
        topDomains.setAdapter(topDomainAdapter);
        final Button purchaseButton = (Button) dialog.findViewById(R.id.purchaseButton);
        // Purchase stays disabled until a check reports the name currently in the field as
        // available.
        purchaseButton.setEnabled(false);

        EditText domain = (EditText) dialog.findViewById(R.id.domain);
        domain.addTextChangedListener(new TextWatcher() {

            private CharSequence text;
            // The pending check, kept across edits so that a newer keystroke can cancel the older
            // one and only the last edit within the delay sends a query.
            private AppUtils.DelayedTask task=null;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.text = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Restart the delayed availability check on every change
                if (task != null)
                {
                    task.cancel();
                }
                // When the delay passes, the full name is the field text plus the selected top
                // domain, e.g. "shop" with "net" gives "shop.net", and the server query then runs
                // on a separate thread.
                task=new AppUtils.DelayedTask(1.0, new Runnable() {
                    @Override
                    public void run() {
                        Log.i("APP", "Running query...");
                        final String domain = ((EditText) dialog.findViewById(R.id.domain)).getText().toString()+"."+topDomains.getSelectedItem().toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean available = ServerApi.isDomainAvailable(MainActivity.instance, ServerController.credentials, domain);
                                // Widgets may only be changed on the UI thread, so the result is
                                // posted there.
                                MainActivity.instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // A result for a name that is no longer the input is
                                        // stale, so only the check of the current input counts.
                                        if (!domain.equals(((EditText) dialog.findViewById(R.id.domain)).getText() + "." + topDomains.getSelectedItem()))
                                            return;
                                        // Example: if the user typed "shops" before the "shop.net"
                                        // answer arrived, the check above drops that answer, so
                                        // the status and button match the name still in the field.
                                        if (available)
                                        {
                                            TextView status = (TextView) dialog.findViewById(R.id.status);
                                            status.setText("Domain " + domain + " is available!");
                                            purchaseButton.setEnabled(true);
                                        }
                                        else
                                        {
                                            TextView status = (TextView) dialog.findViewById(R.id.status);
                                            status.setText("Domain " + domain + " is NOT available!");
                                            purchaseButton.setEnabled(false);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                });

                // The delayed task runs on its own thread. Only edits to the text field start a
                // check, so changing the spinner alone does not re-check.
                new Thread(task).start();
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read again at click time; if no entry matches the spinner
                // selection, price stays 0 and topDomain stays empty.
                String domain = ((EditText) dialog.findViewById(R.id.domain)).getText().toString();
                int price = 0;
                String topDomain = "";
                // If several entries share a name, the price of the last one wins.
                for (int i = 0; i < domains.size(); i++)
                    if (domains.get(i).getName().equals(topDomains.getSelectedItem().toString()))
                    {
                        topDomain = domains.get(i).getName();
                        price = domains.get(i).getPrice();
                    }


                final String fullDomain = domain + "." + topDomain;
                Dialog messageDialog=null;
                // Example: with 120 credits and a price of 100 the confirm dialog is shown; with
                // 80 credits only the not-enough-credits message appears and nothing is bought.
                if (ServerController.state.credits>=price)
                {

                    messageDialog=new ConfirmDialog(MainActivity.instance, "Confirm purchase", "Are you sure you want to purchase " + fullDomain + " for " + String.valueOf(price) + " credits?", 0.8, new Runnable() {
                        @Override
                        public void run() {

                            Log.i("APP", "Yes clicked");

                            // The loader covers the insert and the state reload; both outcomes
                            // post to the UI thread to dismiss it.
                            LoaderDialogs.showLoader(MainActivity.instance);

                            if (ServerController.insertDomain(MainActivity.instance, fullDomain)) {
                                // State is reloaded before the UI update so that owner.updateUi()
                                // and updateCredits() show the reloaded server state.
                                ServerController.loadState(activity);

                                MainActivity.instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoaderDialogs.dismissLoader(MainActivity.instance);

                                        new MessageDialog(MainActivity.instance, "Success", "The domain " + fullDomain + " was successfully added to your server", 0.8, false, null).show();

                                        dialog.dismiss();
                                        owner.updateUi();
                                        MainActivity.instance.home.updateCredits();

                                    }
                                });
                            }
                            else
                            {

                                MainActivity.instance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoaderDialogs.dismissLoader(MainActivity.instance);

                                        new MessageDialog(MainActivity.instance, "Failure", "It was not possible to add the domain " + fullDomain + " to your server. Perhaps the domain is invalid?\n\nPlease contact support on http://support.example if you continue having problems...!", 0.8, false, null).show();

                                        // The failure path also closes the add dialog and
                                        // refreshes, so trying another name means reopening the
                                        // dialog.
                                        dialog.dismiss();
                                        owner.updateUi();
                                        MainActivity.instance.home.updateCredits();
                                    }
                                });
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Log.i("APP", "No clicked");
                        }
                    });

                }
                else
                {
                    // The int cast drops any fraction from the credit count shown.
                    messageDialog= new MessageDialog(MainActivity.instance, "Not enough credits", "The domain " + fullDomain + " costs " + String.valueOf(price) + " to unlock. You only have " + String.valueOf((int)ServerController.state.credits) + " credits. Please purchase more credits and try again.", 0.8, false, null);
                }

                // One of the two branches above assigned a dialog, so a single dialog is shown per
                // click.
                messageDialog.show();

            }
        });


        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.i("APP", "Clicked: " + String.valueOf(i));
        Log.i("APP", "Delete");

        Dialog confirmDialog=null;
        // The last remaining domain can't be removed; with only one row the user gets a message
        // and no removal is offered.
        if (adapter.items.size()==1)
        {
            Log.i("APP", "Need at least one domain");

            confirmDialog=new MessageDialog(MainActivity.instance, "Need at least 1 domain", "Couldn't delete the domain. Each server needs at least one domain to work. First add another domain, then try deleting again.", 0.8, false, null);
        }
        else {
            // The tapped position goes to RemoveDomainConfirm, which runs on confirmation; no
            // cancel action is given, so declining does nothing.
            confirmDialog = new ConfirmDialog(MainActivity.instance, "Confirm removal", "Are you sure you want to remove this domain? Removing it is permanent and can not be undone.", 0.8, new RemoveDomainConfirm(this, i), null);
        }
        confirmDialog.show();
    }
}
