/*
 * Builds the detail screen for one plugin and turns its on/off switch into server calls. The
 * constructor fills the name, the unlock price and an HTML description from a layout, substituting
 * two placeholders from the shared server state before rendering. For an unlocked plugin, each
 * flip sends the new value on a worker thread, reloads the server state and asks the owning
 * fragment to refresh. For a locked plugin, the flip is a purchase: too few credits shows a
 * message and reverts the switch, otherwise a confirmation dialog either buys and enables the
 * plugin or reverts the switch.
 */
package cc.leet.free;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.ui.ConfirmDialog;
import app.ui.LoaderDialogs;
import app.ui.MessageDialog;

public class PluginEditView implements CompoundButton.OnCheckedChangeListener {

	public View rootView;
	public final PluginsFragment owner;
	public final Switch toggle;
	public int cost;
	/**
	 * Starts as the caller's value and is cleared only after a confirmed purchase, which moves
	 * later flips onto the plain enable/disable path.
	 */
	public boolean locked;
	public int pluginId;
	
	public PluginEditView(final PluginsFragment owner, Context context, int pluginId, final int categoryId, final String title, String name, String description, boolean locked, boolean enabled, final int cost) {

		this.pluginId = pluginId;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.plugins_edit, null);
		this.cost = cost;
		this.locked = locked;
		this.owner = owner;
		
		TextView b = (TextView) rootView.findViewById(R.id.title);
		b.setText(name);

		b = (TextView) rootView.findViewById(R.id.costUnlock);
		// With locked true and cost 50 this shows "Unlock for:" with "50 credits" on the next
		// line; an unlocked plugin gets empty text.
		b.setText(locked ? "Unlock for:\n" + cost + " credits" : "");

		// Replace the placeholder variables with their actual values
		description = description.replace("%%RCONPassword%%", ServerController.state.rconPassword);
		// Reads ServerController.state at construction, so the state must already be loaded and
		// hold both strings when this screen is built.
		description = description.replace("%%VotingSecret%%", ServerController.state.votingSecret);
		
		b = (TextView) rootView.findViewById(R.id.description);
		// The description is parsed as HTML, so tags in it show as formatting rather than literal
		// text.
		b.setText(Html.fromHtml(description));

		// The back button is held in a TextView variable, which works because Button extends
		// TextView; it reopens the list for the category this screen came from.
		b = (Button) rootView.findViewById(R.id.backButton);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.showPluginList(categoryId, title);
			}
		});

		// Enabled switch
		toggle = (Switch) rootView.findViewById(R.id.toggle);
		// The checked state is set before the listener is attached, so showing the screen does not
		// trigger a server call or a purchase.
		toggle.setChecked(enabled);
		toggle.setOnCheckedChangeListener(this);

	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		Log.i("HOSTAPP", "Changed: " + isChecked);

		// An unlocked plugin goes straight to the server; no credit-versus-cost check is made
		// here.
		if (!locked) {
			LoaderDialogs.showLoader(MainActivity.instance);
			new Thread(new Runnable() {
				public void run() {

					// Our plugin has already been unlocked, so enable / disable it
					ServerController.setPluginEnabled(MainActivity.instance, pluginId, isChecked);
					
					// Load the server state
					ServerController.loadState(MainActivity.instance);
					
					LoaderDialogs.dismissLoader(MainActivity.instance);
					
					MainActivity.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							owner.refreshView();
							
						}
					});
					
				}
			}).start();
			
		} else {

			// We need to unlock the plugin
			if (ServerController.state.credits < cost) {
				
				// Not enough credits
				new MessageDialog(MainActivity.instance, "Not enough credits", "This plugin costs " + cost + " to unlock. You only have " + (int) ServerController.state.credits + " credits. Please purchase more credits and try again.", 0.8, false, null).show();
				// Detaching the listener while reverting stops the programmatic setChecked from
				// calling this method again.
				toggle.setOnCheckedChangeListener(null);
				toggle.setChecked(!isChecked);
				toggle.setOnCheckedChangeListener(this);
				
			} else {
				
				// Show a confirmation dialog
				new ConfirmDialog(MainActivity.instance, "Confirm purchase", "Are you sure you want to purchase this plugin for " + cost + " credits?", 0.8, new Runnable() {
					@Override
					public void run() {
						Log.i("HOSTAPP", "Yes clicked");
						
						LoaderDialogs.showLoader(MainActivity.instance);
						// Unlocking uses the same enable call with the switch's new value, so
						// turning the switch on with enough credits sends true.
						ServerController.setPluginEnabled(MainActivity.instance, pluginId, isChecked);
						ServerController.loadState(MainActivity.instance);
						
						MainActivity.instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LoaderDialogs.dismissLoader(MainActivity.instance);
								
								new MessageDialog(MainActivity.instance, "Success", "The plugin was successfully added to your server", 0.8, false, null).show();
								// Updated on the UI thread together with the refresh, so this
								// view's next flip skips the purchase path.
								locked = false;
								owner.refreshView();
								// A purchase changes the balance, so the home screen's credit
								// display is refreshed here.
								MainActivity.instance.home.updateCredits();
							}
						});
						
					}
				}, new Runnable() {
					@Override
					public void run() {
						Log.i("HOSTAPP", "No clicked");
						
						// Set the toggle switch back to its previous setting on the UI thread
						MainActivity.instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toggle.setOnCheckedChangeListener(null);
								toggle.setChecked(!isChecked);
								// Inside an anonymous Runnable, this refers to the Runnable, so
								// the outer instance has to be named explicitly.
								toggle.setOnCheckedChangeListener(PluginEditView.this);
							}
						});
						
					}
				}).show();

			}
			

		}
		
	}

}
