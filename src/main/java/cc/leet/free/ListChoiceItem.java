/*
 * Builds a settings row showing a single-choice list; the adapter gets the items and the initial
 * value, and tapping a row passes that row's value to the listener.
 */
package cc.leet.free;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.ChoiceListItem;
import app.ui.ListChoiceAdapter;
import app.ui.SettingsItem;

public class ListChoiceItem implements SettingsItem, AdapterView.OnItemClickListener {

    public Context context;
    public String title;
    public String description;
    public View view;
    public ListChoiceListener listener;
    public ListView listView;
    public ListChoiceAdapter adapter;

    public ListChoiceItem(Context context, String title, String description, String listDescription, ArrayList<ChoiceListItem> items, String initialValue, ListChoiceListener listener)
    {
        this.context = context;
        this.title = title;
        this.description = description;
        this.listener = listener;

        view = LayoutInflater.from(context).inflate(R.layout.settings_edit_listchoice, null);
        Log.i("APP", "VALUE: "+initialValue);

        TextView listDescriptionView = (TextView) view.findViewById(R.id.listDescription);
        listDescriptionView.setText(listDescription);

        listView = (ListView) view.findViewById(R.id.list);

        // initialValue is passed only to the adapter, so any marking of the current choice is done
        // there.
        adapter = new ListChoiceAdapter(context, items, initialValue);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Callback for the row's owner; this class stores no selection and only forwards the value of
     * the tapped row.
     */
    public interface ListChoiceListener
    {
        abstract void onChoiceSelected(String value);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public View getActionView() {
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.i("APP", "Clicked: "+String.valueOf(i));

        // Position i indexes adapter.items, so the value comes from the same list the adapter
        // displays. Nothing here updates the adapter, so any change in the shown choice depends on
        // the listener.
        listener.onChoiceSelected(adapter.items.get(i).getValue());
    }
}
