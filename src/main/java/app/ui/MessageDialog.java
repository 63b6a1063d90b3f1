/*
 * A message dialog built on the shared frame. With no closeAction it keeps BaseDialog's
 * close-button handling.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.leet.free.R;

public class MessageDialog extends BaseDialog {

	public MessageDialog(final Activity activity, String title, String message, double sizeFraction, final boolean blocking, final Runnable closeAction) {
		super(activity, R.layout.dialog_alert, title, sizeFraction, blocking);
		View dialogView = getDialogView();
		
		((TextView) dialogView.findViewById(R.id.text)).setText(message);
		if (closeAction == null) {
		   return;
		}
		((ImageView) dialogView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
		   Log.i("APP", "Blocking: " + blocking);
		   closeAction.run();
    	}});
		
	}
}
