package cc.leet.free;

import android.app.Activity;
import android.widget.ListView;

import app.ui.BaseDialog;

public class BuyCreditsDialog {
	/**
	 * The dialog is shown first and filled once the packages arrive on a background thread.
	 */
	public BuyCreditsDialog(final Activity activity) {
		final BaseDialog dialog = new BaseDialog(activity, R.layout.credits_buy,
				"Buy credits", 0.9, false);
		dialog.show();

		final ListView listView = (ListView) dialog.findViewById(R.id.buyCredits);

		new Thread(new BuyCreditsLoader(this, activity, dialog, listView)).start();
	}
}
