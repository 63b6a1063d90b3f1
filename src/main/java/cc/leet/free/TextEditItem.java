/*
 * Builds a settings row with a text field and a button; pressing the button passes the field's
 * current text to TextEditListener.
 */
package cc.leet.free;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ui.SettingsItem;

public class TextEditItem implements SettingsItem, View.OnClickListener {

    public Context context;
    public String title;
    public String description;
    public View view;
    public TextEditListener listener;

    public TextEditItem(Context context, String title, String description, String initialValue, TextEditListener listener)
    {
        this.context = context;
        this.title = title;
        this.description = description;

        view = LayoutInflater.from(context).inflate(R.layout.settings_edit_text, null);
        this.listener = listener;

        Button change = (Button) view.findViewById(R.id.change);
        change.setOnClickListener(this);

        EditText editText = (EditText) view.findViewById(R.id.editTextView);
        // The initial value is shown only as a hint, so the field starts empty and submitting
        // without typing sends an empty string.
        editText.setHint(initialValue);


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

    public interface TextEditListener
    {
        void onSubmit(String value);
    }

    @Override
    public void onClick(View view) {

        // The field is read through the row view because the argument is the button; its text is
        // left in place after submitting.
        EditText editText = (EditText) this.view.findViewById(R.id.editTextView);
        String text = editText.getText().toString();

        Log.i("APP", "Clicked: "+text);

        listener.onSubmit(text);
    }
}
