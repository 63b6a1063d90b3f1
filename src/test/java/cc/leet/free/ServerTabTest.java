/*
 * Tests the Server tab: the domain and port lists, the Play now dialog, coupon redemption,
 * registering the server to an email and logging out. rows puts the texts of every row of a list
 * into one list. register dismisses the dialogs already shown, then opens and submits the form, so
 * the dialog of each attempt is the only one showing.
 */
package cc.leet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.IntroController;
import backend.BackendStandIn;

public class ServerTabTest extends AppTestBase {

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    List<String> rows(int id) {
        ListView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    @Test
    public void listsDomainsAndPortAndPlayNowShowsThem() {
        BackendStandIn.Server server = knownDevice();
        server.domains.add("extra.craft.example");
        launch();
        home();
        String first = server.domains.get(0);
        // Each domain is listed with a leading space, the server's own first and the added one
        // after it.
        assertEquals(List.of(" " + first, " extra.craft.example"), rows(R.id.domain));
        assertEquals(List.of(" " + server.port), rows(R.id.port));
        activity.findViewById(R.id.playNowButton).performClick();
        // Play now shows only the first domain with the port.
        assertEquals("For server details, enter:\nIP: " + first + "\nPort: " + server.port,
                text(dialog("Play now").findViewById(R.id.bottomText)));
    }

    @Test
    public void couponShowsEachStatusAndSuccessReloadsCredits() {
        knownDevice();
        launch();
        home();
        // Pairs of a code and the message expected for it; WELCOME100 comes twice, and the second
        // attempt is refused as already redeemed.
        String[] cases = {"WELCOME100", "Coupon successfully redeemed. You got: 100 credits", "WELCOME100", "Coupon already redeemed.",
                "EXPIRED", "Coupon expired.", "USEDUP", "Invalid coupon.", "NEWSERVER50", "Invalid coupon.", "NOSUCH", "Invalid coupon."};
        // Steps over the pairs two entries at a time.
        for (int i = 0; i < cases.length; i += 2) {
            ((EditText) activity.findViewById(R.id.coupon_input)).setText(cases[i]);
            activity.findViewById(R.id.coupon_redeem).performClick();
            Dialog notice = dialog("Coupon");
            assertEquals(cases[i + 1], text(notice.findViewById(R.id.text)));
            notice.dismiss();
            // After the first success the balance is 500 plus 100, and every later code leaves it
            // at 600.
            assertEquals("600", text(ServerHomeSetup.getActionBarView().findViewById(R.id.creditsValue)));
        }
    }

    void register(String email, String password, String verify) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            d.dismiss();
        activity.findViewById(R.id.registeredAction).performClick();
        Dialog form = dialog("Register server");
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        ((EditText) form.findViewById(R.id.passwordVerify)).setText(verify);
        // The verification-email button submits the form.
        form.findViewById(R.id.verificationEmail).performClick();
    }

    @Test
    public void registerRefusesBadInputThenRegistersOrFails() throws Exception {
        BackendStandIn.Server server = knownDevice();
        // Another server already owns this email, so registering it must fail.
        backend.createServer("other-" + androidId).email = "taken@example.com";
        launch();
        home();
        assertEquals("Click here to register", text(activity.findViewById(R.id.registeredAction)));
        // The two passwords differ only in case, and they still count as a mismatch.
        register("me@example.com", "secret", "secreT");
        dialog("Password mismatch");
        register("me@example", "secret", "secret");
        assertEquals("The email me@example is not valid", text(dialog("Invalid email").findViewById(R.id.text)));
        register("taken@example.com", "secret", "secret");
        dialog("Failed");
        // None of the refused attempts stored an email on the server.
        assertEquals("", backend.state(server.id).getString("UserEmail"));
        register("me@example.com", "secret", "secret");
        dialog("Email sent");
        assertEquals("me@example.com", backend.state(server.id).getString("UserEmail"));
    }

    @Test
    public void registeredServerShowsOwnerAndLogOutReturnsToLastIntroPage() {
        knownDevice().email = "owner@example.com";
        launch();
        home();
        assertEquals("Server registered to owner@example.com", text(activity.findViewById(R.id.registeredAction)));
        activity.findViewById(R.id.logout).performClick();
        // Logging out goes back to the last intro page, which has the create-server button.
        waitFor("the last intro page", () -> IntroController.viewPager != null && IntroController.viewPager.getCurrentItem() == 3);
        assertNotNull(activity.findViewById(R.id.createServer));
    }
}
