/*
 * Background job that fetches the purchasable credit packages for the current server credentials
 * and then hands the list to BuyCreditsAdapterSetter on the UI thread.
 */
package cc.leet.free;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import app.ui.BaseDialog;
import app.ui.CreditPackage;

public class BuyCreditsLoader implements Runnable {
	public final Activity activity;
	public final BaseDialog dialog;
	public final ListView listView;
	public final BuyCreditsDialog owner;

	public BuyCreditsLoader(final BuyCreditsDialog owner,
			final Activity activity, final BaseDialog buyCreditsDialog,
			final ListView buyCreditsListView) {
		this.owner = owner;
		this.activity = activity;
		this.dialog = buyCreditsDialog;
		this.listView = buyCreditsListView;
	}

	@Override
	public void run() {
		// This network call blocks the calling thread, which is why the loader runs on its own
		// thread. ServerController.credentials must be set before run is called.
		ArrayList<CreditPackage> packages = ServerApi.getGooglePackages(
				this.activity, ServerController.credentials.serverId,
				ServerController.credentials.token);
		// Views may only be touched on the UI thread, so the adapter is set there rather than
		// here.
		this.activity.runOnUiThread(new BuyCreditsAdapterSetter(this, packages));
	}
}
