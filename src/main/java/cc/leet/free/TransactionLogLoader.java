/*
 * Fetches the purchase log on a background thread while a loader dialog is shown, then posts a
 * TransactionLogAdapterSetter to the UI thread with the result.
 */
package cc.leet.free;

import android.app.Activity;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

import app.ui.BaseDialog;
import app.ui.CreditLogEntry;
import app.ui.LoaderDialogs;

public class TransactionLogLoader implements Runnable {
	public final TransactionLogDialog owner;

	public final Activity activity;

	public final boolean hideFake;

	public final BaseDialog dialog;

	public final ListView listView;

	public TransactionLogLoader(TransactionLogDialog owner,
			final Activity activity, final boolean hideFake,
			BaseDialog transactionLogDialog, ListView transactionLogListView) {
		this.owner = owner;
		this.activity = activity;
		this.hideFake = hideFake;
		this.dialog = transactionLogDialog;
		this.listView = transactionLogListView;
	}

	@Override
	public void run() {
		LoaderDialogs.showLoader(this.activity);
		// Reads the shared static credentials once, so serverId and token come from the same
		// object even if the static field is replaced meanwhile.
		ServerApi.ServerCredentials cred=ServerController.credentials;
		// Get a list of purchases from the server
		final ArrayList<CreditLogEntry> log = ServerApi.getPurchases(
				this.activity,cred.serverId,
				cred.token);
		// The loader is dismissed before the list is posted, so the spinner is already gone by the
		// time the adapter is set on the UI thread.
		LoaderDialogs.dismissLoader(this.activity);
		Log.i("LEET", "Number of purchases in log: " + log.size());
		activity.runOnUiThread(new TransactionLogAdapterSetter(this, log));
	}
}
