/*
 * Runnable posted to the UI thread once the credit packages are loaded. It builds a
 * CreditsBuyAdapter from the loader's activity and dialog and installs it on the loader's list
 * view.
 */
package cc.leet.free;

import java.util.ArrayList;

import app.ui.CreditsBuyAdapter;

public class BuyCreditsAdapterSetter implements Runnable {
	public final ArrayList packages;
	public final BuyCreditsLoader loader;

	public BuyCreditsAdapterSetter(final BuyCreditsLoader loader, final ArrayList packages) {
		this.loader = loader;
		this.packages = packages;
	}

	@Override
	public void run() {
		CreditsBuyAdapter adapt = new CreditsBuyAdapter(this.loader.activity,
				this.packages, this.loader.dialog);
		this.loader.listView.setAdapter(adapt);
	}
}
