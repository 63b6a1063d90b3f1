/*
 * Builds a settings row for an editable list of strings: the list shows wrapped copies of the
 * given items, a text field with hint text takes a new entry, and a button submits it. Adding and
 * removing are only reported to ListEditListener, and the shown list is never changed here, so the
 * caller must rebuild or update the view to show the result.
 */
package cc.leet.free;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.ListEditAdapter;
import app.ui.SettingsItem;

public class ListEditItem implements SettingsItem, AdapterView.OnItemClickListener, View.OnClickListener {

    public String description;
    public String title;
    public Context context;
    public ListEditListener listener;
    public View view;
    public ListView listView;
    public ListEditAdapter adapter;

    public ListEditItem(Context context, String title, String description, String listDescription, ArrayList<String> items, String dummyText, ListEditListener listener)
    {
        this.context = context;
        this.title = title;
        this.description = description;
        this.listener = listener;

        view = LayoutInflater.from(context).inflate(R.layout.settings_edit_listedit, null);

        TextView listDescriptionView = (TextView) view.findViewById(R.id.listDescription);
        listDescriptionView.setText(listDescription);

        listView = (ListView) view.findViewById(R.id.list);

        // Items are wrapped in app.ui.ListEditItem, a different class from this one despite the
        // shared name, so the caller's list itself is not handed to the adapter.
        ArrayList<app.ui.ListEditItem> copy = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            copy.add(new app.ui.ListEditItem(items.get(i)));

        adapter = new ListEditAdapter(context, copy);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        EditText editText = (EditText) view.findViewById(R.id.newLineText);
        editText.setHint(dummyText);

        Button change = (Button) view.findViewById(R.id.change);
        change.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.i("APP", "Delete");
        // Tapping a row requests its removal at once, with no confirmation, passing that row's
        // label.
        listener.onRemove(adapter.items.get(i).getLabel());
    }

    public interface ListEditListener
    {
        abstract void onAdd(String value);
        abstract void onRemove(String value);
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
    public void onClick(View view) {
        // The field is found through the row view because the argument is the clicked button. It
        // is cleared before the callback, and an empty entry is still passed to onAdd.
        EditText editText = (EditText) this.view.findViewById(R.id.newLineText);
        String text = editText.getText().toString();
        editText.setText("");
        listener.onAdd(text);
    }
}
