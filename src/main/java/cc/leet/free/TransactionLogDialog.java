/*
 * Shows the transaction log dialog, wires its hide-fake checkbox and starts a TransactionLogLoader
 * on a new thread to fill the list.
 */
package cc.leet.free;

import android.app.Activity;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import app.ui.BaseDialog;

/**
 * Displays a dialog with a list of purchases that this user has made
 */
public class TransactionLogDialog {
	public TransactionLogDialog(final Activity activity, final boolean hideFake) {
		final BaseDialog dialog = new BaseDialog(activity, R.layout.credits_log,
				"Transaction log", 0.9, false);
		dialog.show();

		CheckBox hideFakeBox = (CheckBox) dialog.findViewById(R.id.hideFake);
		// The checked state is set before the listener is attached, so the initial value does not
		// trigger a rebuild.
		hideFakeBox.setChecked(hideFake);
		hideFakeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				Log.i("LEET", "Clicked Hide Fake checkbox");
				// Toggling closes this dialog and opens a new one with the flag inverted. The
				// filter is then applied to a fresh server load instead of refiltering the rows
				// already shown.
				dialog.dismiss();
				new TransactionLogDialog(activity, !hideFake);
			}
		});

		final ListView listView = (ListView) dialog.findViewById(R.id.log);

		new Thread(new TransactionLogLoader(this, activity, hideFake, dialog, listView)).start();
	}
}
