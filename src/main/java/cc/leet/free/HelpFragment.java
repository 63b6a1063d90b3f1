/*
 * Builds the help screen's two lists, repairs and rollbacks, from the server and wires each row to
 * a confirm dialog that runs that action. onCreateView returns the inflated view at once, while a
 * background thread fetches both lists and then moves to the UI thread through
 * MainActivity.instance to set adapters and click listeners. The click listeners read from the
 * same lists that back the adapters, so a row's position indexes the item it shows. Each server
 * call reads ServerController.credentials at the moment it runs.
 */
package cc.leet.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;

import app.ui.ConfirmDialog;
import app.ui.HelpItem;
import app.ui.HelpRepairAdapter;
import app.ui.Rollback;
import app.ui.RollbackAdapter;

/**
 * Help tab: the server's repairs and rollbacks; tapping one runs it after a confirm.
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the thread below keeps this reference and
        // looks its lists up on it, not through the fragment.
        final View view = inflater.inflate(R.layout.help, container, false);

        // Both lists come from the server, so they load off the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // The two fetches run one after the other on this thread, so the lists appear only
                // after both have returned.
                final ArrayList<HelpItem> repairs = ServerApi.getRepairs(MainActivity.instance, ServerController.credentials);
                final ArrayList<Rollback> rollbacks = ServerApi.getRollbacks(MainActivity.instance, ServerController.credentials);

                // ListViews may only be touched on the UI thread, so adapters and listeners are
                // set inside this posted Runnable.
                MainActivity.instance.runOnUiThread(new Runnable() {
                    public void run() {
                        ListView repairList = (ListView) view.findViewById(R.id.repairs);
                        repairList.setAdapter(new HelpRepairAdapter(MainActivity.instance, repairs));
                        repairList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                                // The adapter was built from repairs, so the clicked position is
                                // the index of the repair shown in that row.
                                final HelpItem repair = repairs.get(position);
                                new ConfirmDialog(MainActivity.instance, "Confirm repair", "Are you sure you want to run the repair '" + repair.name + "'?", 0.8, new Runnable() {
                                    public void run() {
                                        ServerApi.runRepair(MainActivity.instance, ServerController.credentials, repair.name);
                                    }
                                }, null).show();
                            }
                        });

                        ListView rollbackList = (ListView) view.findViewById(R.id.rollbacks);
                        rollbackList.setAdapter(new RollbackAdapter(MainActivity.instance, rollbacks));
                        rollbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                                final Rollback rollback = rollbacks.get(position);
                                // The timestamp is in seconds; casting to long before multiplying
                                // by 1000 keeps, for example, 1,700,000,000 s as 1,700,000,000,000
                                // ms instead of wrapping in int arithmetic.
                                new ConfirmDialog(MainActivity.instance, "Confirm rollback", "Are you sure you want to roll your server back to " + new Date((long) rollback.timestamp * 1000) + "? Everything since then is lost.", 0.8, new Runnable() {
                                    public void run() {
                                        // The server gets the timestamp in the same units it sent,
                                        // not the milliseconds shown in the dialog.
                                        ServerApi.runRollback(MainActivity.instance, ServerController.credentials, rollback.timestamp);
                                    }
                                }, null).show();
                            }
                        });
                    }
                });
            }
        }).start();

        // The view comes back with empty lists; they fill in once the thread above posts its
        // results.
        return view;
    }
}
