/*
 * Builds the server tab from ServerController.state: the domain and port lists, a play-now help
 * dialog, coupon redemption, server registration and logout. Network work for coupons and
 * registration runs on new threads and posts its results back with runOnUiThread, where dialogs
 * and the credits label are changed. fitListViewToContent sets a list view's height to the summed
 * height of its rows and dividers.
 */
package cc.leet.free;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.BaseDialog;
import app.ui.ImageRotator;
import app.ui.LoaderDialogs;
import app.ui.MessageDialog;
import app.ui.ServerListAdapter;

public class ServerFragment extends Fragment implements View.OnClickListener
{
    /**
     * Measures every row through the adapter and sets the list's layout height to their sum plus
     * dividers. It must run after setAdapter and after any setDivider call, because both feed into
     * the result.
     */
    public static void fitListViewToContent(ListView listView)
    {
        // Adjust view for content
        ListAdapter adapter = listView.getAdapter();
        // Before setAdapter there is nothing to measure, so the list keeps the height from its
        // layout.
        if (adapter == null)
        {
            // List view has no data yet...
            return;
        }
        // The list's width goes into an UNSPECIFIED spec, so rows are measured without a width
        // limit.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int computedHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Passing the previous row view back as convertView lets the adapter reuse one view if
            // it supports that; each row is measured right after it is produced.
            view = adapter.getView(i, view, listView);
            if (i == 0)
            {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Height is measured UNSPECIFIED so each row reports its full wrapped height.
            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            computedHeight += view.getMeasuredHeight();
        }
        // The list's existing params object is edited in place, so its other fields, such as
        // width, are kept.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With n rows there are n-1 dividers. For example, 3 rows of 40px with a 2px divider give
        // 124. With zero rows the result is 0.
        params.height = computedHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        // Setting the params again makes the list request a new layout with the computed height.
        listView.setLayoutParams(params);
    }

    /**
     * Opens the play-now help dialog: an image rotator over seven tutorial drawables with a
     * caption array of the same length, and a bottom text with connection details. Those details
     * use the first entry of state.domains, so that list must not be empty when the button is
     * clicked.
     */
    @Override
    public void onClick(View v)
    {
        final BaseDialog dlg = new BaseDialog(MainActivity.instance, R.layout.play_now, "Play now", 0.9, false);
        new ImageRotator((ImageView)dlg.findViewById(R.id.image),
            new int[] { R.drawable.tutorial_3_play_1,
                        R.drawable.tutorial_3_play_2,
                        R.drawable.tutorial_3_play_3,
                        R.drawable.tutorial_3_play_4_alternative,
                        R.drawable.tutorial_3_play_5,
                        R.drawable.tutorial_3_play_6,
                        R.drawable.tutorial_3_play_7 },
                        (TextView)dlg.findViewById(R.id.imageText),
                        new String[] {
                "",
                "",
                "",
                "",
                "",
                "",
                "" },
                2,
                40);

        ((TextView)dlg.findViewById(R.id.bottomText)).setText(
                "For server details, enter:\n" + "IP: " + ServerController.state.domains.get(0) + "\n" +
                "Port: " + String.valueOf(ServerController.state.port));

        dlg.show();
    }

    /**
     * Inflates the server layout and fills it from ServerController.state, which must already be
     * loaded when the tab is created. Every listener attached here runs later, on click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.myserver, container, false);

        // Draw domains...
        ListView domains = (ListView) root.findViewById(R.id.domain);
        // Domains come straight from the shared state list. The adapter is set before measuring,
        // because fitListViewToContent returns early without one.
        domains.setAdapter(new ServerListAdapter(MainActivity.instance, ServerController.state.domains));
        // Runs after setDivider(null), so no divider height counts in the total.
        domains.setDivider(null);
        ServerFragment.fitListViewToContent(domains);

        // Draw ports...
        ListView ports = (ListView) root.findViewById(R.id.port);
        // The single port is wrapped in a one-item list so it can use the same adapter type as the
        // domains.
        ArrayList<String> portList = new ArrayList<String>();
        portList.add(String.valueOf(ServerController.state.port));
        ports.setAdapter(new ServerListAdapter(MainActivity.instance, portList));
        // Unlike the domain list, the port list is not passed to fitListViewToContent, so its
        // height stays as the layout defines it.
        ports.setDivider(null);

        ((TextView)root.findViewById(R.id.labelServerIP)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
        ((TextView)root.findViewById(R.id.labelPort)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
        // Play now button...
        ((Button)root.findViewById(R.id.playNowButton)).setTypeface(Typeface.createFromAsset(MainActivity.instance.getAssets(), "fonts/futura.ttc"), Typeface.NORMAL);
        // The fragment itself is the click listener; its onClick above opens the play-now dialog.
        root.findViewById(R.id.playNowButton).setOnClickListener(this);

        // Coupon redeem code...
        root.findViewById(R.id.coupon_redeem).setOnClickListener(new View.OnClickListener()
        {
            // Runs on the UI thread; it only reads the input and starts a worker, so the network
            // call does not block the UI.
            @Override
            public void onClick(View v)
            {
                // Reads the EditText on the UI thread, at the moment of the click.
                final String userInput = ((EditText) root.findViewById(R.id.coupon_input)).getText().toString();
                // Load the redeem code information in background...
                Thread redeemCoupon = new Thread(new Runnable()
                {
                    public void run()
                    {
                        // Blocking network call on the worker thread; a null result is ignored,
                        // and then no dialog appears at all.
                        ServerApi.CouponResult result = ServerApi.useCoupon(MainActivity.instance, MainActivity.instance.session, userInput);
                        if (result != null)
                        {
                            String notice = "";
                            // Maps the server's status code to a message: 0 is success, 1, 2 and 4
                            // share the invalid-coupon text, 3 is expired, 5 is already redeemed,
                            // and any other code gets the generic retry text.
                            switch (result.status)
                            {
                                case 0:
                                    notice = "Coupon successfully redeemed. You got: " + result.rewardName;
                                    break;

                                case 1:
                                case 2:
                                    // Normal invalid coupon, just return it to the user as an error...
                                    notice = "Invalid coupon.";
                                    break;
                                case 3:
                                    notice = "Coupon expired.";
                                    break;
                                case 4:
                                    notice = "Invalid coupon.";
                                    break;
                                case 5:
                                    notice = "Coupon already redeemed.";
                                    break;
                                default:
                                    notice = "Unknown error occurred. Please try again.";
                                    break;
                            }

                            // Update user credits after redeem...
                            if (result.status == 0)
                                ServerController.loadState(MainActivity.instance);

                            // Inform user about the result...
                            final String text = notice;
                            // State is reloaded on the worker before this is posted, so the
                            // credits label updated inside shows the new balance; for a non-zero
                            // status the label is refreshed from the unchanged state.
                            MainActivity.instance.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    // Update the credits text...
                                    ServerHomeSetup.updateCredits();
                                    // The message comes from the final local text, because the
                                    // inner Runnable can only use effectively final values.
                                    new MessageDialog(MainActivity.instance, "Coupon", text, 0.9, false, null).show();
                                }
                            });
                        }
                    }
                });
                // Each click starts its own thread and sends its own request.
                redeemCoupon.start();
            }
        });

        // Generic text for registration status...
        CharSequence text = "";
        TextView registered = (TextView)root.findViewById(R.id.registeredAction);
        TextView logout = (TextView)root.findViewById(R.id.logout);
        // A registered server shows plain owner text; otherwise the label becomes an underlined
        // link that opens registration.
        if (ServerController.isServerRegistered())
            text = "Server registered to " + ServerController.state.owner;
        else
        {
            // Cool, register...
            registered.setText("Click here to register");
            // Clicking opens a registration dialog whose button validates the form and sends the
            // details; a new dialog is built on every click.
            registered.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Log.i("HOSTLY", "Registering Server...");
                        final BaseDialog registerDialog = new BaseDialog(MainActivity.instance, R.layout.myserver_register, "Register server", 0.9, false);
                        ((TextView)registerDialog.findViewById(R.id.password)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        ((TextView)registerDialog.findViewById(R.id.passwordVerify)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Button verificationEmail = (Button)registerDialog.findViewById(R.id.verificationEmail);
                        verificationEmail.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Validate...
                                final String email = ((TextView)registerDialog.findViewById(R.id.email)).getText().toString();
                                final String password = ((TextView)registerDialog.findViewById(R.id.password)).getText().toString();
                                String passwordVerify = ((TextView)registerDialog.findViewById(R.id.passwordVerify)).getText().toString();
                                // Validation order: matching passwords first, then the email
                                // pattern, and only when both pass is anything sent. An empty
                                // email fails the pattern check.
                                if (!password.equals(passwordVerify))
                                {
                                    // Passwords does not match...
                                    new MessageDialog(MainActivity.instance, "Password mismatch", "The password you entered do not match", 0.8, false, null).show();
                                }
                                else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                                {
                                    // Not a proper email address...
                                    new MessageDialog(MainActivity.instance, "Invalid email", "The email " + email + " is not valid", 0.8, false, null).show();
                                }
                                else
                                {
                                    // Send verification email to server...
                                    Log.i("HOSTLY", "Sending verification email: " + email);
                                    // The loader is shown here on the UI thread and dismissed by
                                    // the worker once registerServer returns, whatever the result.
                                    LoaderDialogs.showLoader(MainActivity.instance);
                                    new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Send the verification email...
                                            boolean success = ServerController.registerServer(MainActivity.instance, email, password);
                                            // Dismissed before the message is chosen, so the
                                            // loader closes on both the success and the failure
                                            // path.
                                            LoaderDialogs.dismissLoader(MainActivity.instance);
                                            if (success)
                                            {
                                                // Inform user that the email was sent...
                                                MainActivity.instance.runOnUiThread(new Runnable()
                                                {
                                                    public void run()
                                                    {
                                                        new MessageDialog(MainActivity.instance, "Email sent", "We have sent an email to " + email + ". Please check your email and verify that you are the owner. Then restart the app.", 0.8, false, null).show();
                                                    }
                                                });
                                            }
                                            else
                                            {
                                                // Registration failed, tell the user...
                                                MainActivity.instance.runOnUiThread(new Runnable()
                                                {
                                                    public void run()
                                                    {
                                                        new MessageDialog(MainActivity.instance, "Failed", "Failed to register the server. Maybe this email address is already registered to a different server?", 0.8, false, null).show();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                    // The form dialog closes right after the worker starts,
                                    // without waiting for the result; the outcome arrives later as
                                    // a separate message dialog.
                                    registerDialog.dismiss();
                                }
                            }
                        });
                        // Listeners are attached before show, so the button works as soon as the
                        // dialog appears.
                        registerDialog.show();
                    }
                });
            // Reads back the text set just above, so the underline covers the whole link text from
            // index 0 to its length.
            SpannableString content = new SpannableString(registered.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            text = content;
        }
        // Applied once for both branches: a plain String when registered, an underlined
        // SpannableString otherwise.
        registered.setText(text);

        logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.i("HOSTLY", "Logging out...");
                // Logging out is left to the activity; the fragment only logs and delegates.
                MainActivity.instance.logOut();
            }
        });
        // Underline the logout text...
        SpannableString content = new SpannableString(logout.getText().toString());
        // Same underline treatment as the registration link, applied to whatever text the layout
        // gives the logout view.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        logout.setText(content);

        return root;
    }
}
