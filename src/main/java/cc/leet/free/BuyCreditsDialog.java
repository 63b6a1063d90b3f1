package cc.leet.free;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.ui.BaseDialog;
import app.ui.TapjoyManager;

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

		// Free credits come from the ad SDK's placement; TapjoyManager shows it once it is ready.
		dialog.findViewById(R.id.freeCredits).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TapjoyManager.placement.requestContent();
			}
		});
	}
}
