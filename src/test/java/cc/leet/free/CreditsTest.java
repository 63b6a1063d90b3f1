/*
 * Tests the credit screens opened from the action bar: buying a package, a purchase that is not
 * paid, the free-credits note and the transaction log. Each test prepares a server on the backend
 * with knownDevice, launches the app and opens a dialog through openFromActionBar. It then checks
 * both the dialog's views and the fields of the backend server object. Rows are built straight
 * from each list's adapter with getView, and filled waits for the exact row count first so those
 * reads follow the load.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.ui.BaseDialog;
import backend.BackendStandIn;
import store.StoreBilling;

public class CreditsTest extends AppTestBase {

    /**
     * Goes home first so the action bar exists, clicks the given button on it and returns the
     * dialog with the given title.
     */
    private BaseDialog openFromActionBar(int button, String title) {
        home();
        ServerHomeSetup.getActionBarView().findViewById(button).performClick();
        return dialog(title);
    }

    private static ListView filled(BaseDialog dialog, int list, int rows) {
        ListView view = dialog.findViewById(list);
        // The count must match exactly; the log test relies on this to prove that only 2 of its 3
        // entries are listed while fakes are hidden.
        waitFor(rows + " rows", () -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return view;
    }

    private static Button packageButton(ListView list, int position) {
        // Builds the row afresh with a null convertView and returns its button, so a click runs
        // the listener the adapter attaches to that row.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.button);
    }

    @Test
    public void paidPackageIsCreditedAndShown() {
        BackendStandIn.Server server = knownDevice();
        launch();
        BaseDialog buy = openFromActionBar(R.id.buyCreditsButton, "Buy credits");
        ListView list = filled(buy, R.id.buyCredits, 3);
        Button button = packageButton(list, 1);
        assertEquals("1200 credits for $1.99", button.getText().toString());

        // The next purchase is answered as paid with this receipt; the next test shows that a
        // click without this changes no credits.
        StoreBilling.answerNextPaid("receipt-1");
        button.performClick();
        dialog("Completed");
        assertFalse(buy.isShowing());
        // The 500 credits a known device starts with, plus the 1200 bought, give 1700.
        assertEquals(1700, server.credits);
        TextView credits = ServerHomeSetup.getActionBarView().findViewById(R.id.creditsValue);
        // The action bar label is updated later than the server, so it is polled.
        waitFor("credits shown", () -> credits.getText().toString().equals("1700"));
    }

    @Test
    public void unpaidAnswerLeavesCreditsUnchanged() {
        BackendStandIn.Server server = knownDevice();
        launch();
        BaseDialog buy = openFromActionBar(R.id.buyCreditsButton, "Buy credits");
        packageButton(filled(buy, R.id.buyCredits, 3), 0).performClick();
        // settle lets pending work finish, so the checks below can't pass merely because nothing
        // has run yet.
        settle();
        assertEquals(500, server.credits);
        assertEquals(0, server.creditLog.length());
        assertTrue(buy.isShowing());
        assertNull(showingDialog("Completed"));
    }

    @Test
    public void freeCreditsShowDeliveryNote() {
        knownDevice();
        launch();
        openFromActionBar(R.id.buyCreditsButton, "Buy credits").findViewById(R.id.freeCredits).performClick();
        dialog("Credit delivery");
    }

    @Test
    public void transactionLogListsPurchasesAndTogglesFake() throws Exception {
        BackendStandIn.Server server = knownDevice();
        // All three entries share one timestamp; the third is marked Fake and must stay hidden
        // while the hide-fake box is checked.
        server.creditLog.put(new JSONObject("{Credits:1200,Type:Purchase,Username:google,Time:1700000000,Fake:false}"));
        server.creditLog.put(new JSONObject("{Credits:100,Type:Coupon,Username:NA,Time:1700000000,Fake:false}"));
        server.creditLog.put(new JSONObject("{Credits:500,Type:Purchase,Username:amazon,Time:1700000000,Fake:true}"));
        launch();
        BaseDialog log = openFromActionBar(R.id.purchaseLogButton, "Transaction log");
        ListView list = filled(log, R.id.log, 2);
        // The log holds Unix seconds, so the expected text formats the same instant in
        // milliseconds with the same pattern and the default time zone.
        String time = new SimpleDateFormat("MM/dd/yyyy hh:mm").format(new Date(1700000000000L));
        // A purchase row has a fourth From line, while the coupon row with Username NA shows only
        // three texts.
        assertEquals(Arrays.asList(time, "1200 credits", "Purchase", "From: google\n"), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList(time, "100 credits", "Coupon"), texts(list.getAdapter().getView(1, null, list)));

        ((CheckBox) log.findViewById(R.id.hideFake)).setChecked(false);
        // Unchecking closes this dialog and opens a new log dialog, so the list is looked up again
        // on the new one.
        assertFalse(log.isShowing());
        BaseDialog all = dialog("Transaction log");
        ListView allList = filled(all, R.id.log, 3);
        assertFalse(((CheckBox) all.findViewById(R.id.hideFake)).isChecked());
        View fake = allList.getAdapter().getView(2, null, allList);
        // A fake entry gets a Status: FAKE line after its From line.
        assertEquals("From: amazon\nStatus: FAKE\n", ((TextView) fake.findViewById(R.id.other)).getText().toString());
    }
}
