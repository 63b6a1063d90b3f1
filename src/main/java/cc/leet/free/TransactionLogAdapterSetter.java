/*
 * Runs on the UI thread with the fetched purchase log. It drops entries flagged fake when the
 * loader asked for that, then sets the resulting adapter on the loader's list view.
 */
package cc.leet.free;

import java.util.ArrayList;

import app.ui.CreditLogEntry;
import app.ui.CreditsLogAdapter;

public class TransactionLogAdapterSetter implements Runnable {
	public final ArrayList<CreditLogEntry> entries;
	public final TransactionLogLoader loader;

	@Override
	public void run() {
		ArrayList<CreditLogEntry> newEntries = entries;
		// Filtering copies the kept entries into a new list and leaves the loaded list untouched;
		// with hideFake false the original list is shown as is.
		if (this.loader.hideFake) {
			newEntries = new ArrayList<CreditLogEntry>();
			// Leave out entries marked as fake
			for (int i = 0; i < this.entries.size(); i = i + 1) {
				if (!this.entries.get(i).fake) {
					newEntries.add(this.entries.get(i));
				}
			}
		}

		// Update the ListView
		final CreditsLogAdapter adapt = new CreditsLogAdapter(this.loader.activity,
				newEntries, this.loader.dialog);
		this.loader.listView.setAdapter(adapt);
	}

	public TransactionLogAdapterSetter(final TransactionLogLoader loader, final ArrayList<CreditLogEntry> log) {
		this.loader = loader;
		this.entries = log;
	}
}
