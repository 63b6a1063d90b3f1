/*
 * A yes/no dialog that is never blocking. Each button starts its optional action on a new
 * background thread and then dismisses the dialog right away, without waiting for the action to
 * finish.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.leet.free.R;

public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(final Activity activity, String title, String message, double sizeFraction, final Runnable yesAction, final Runnable noAction) {
		super(activity, R.layout.dialog_confirm, title, sizeFraction, false);
		View dialogView = getDialogView();
		
		((TextView) dialogView.findViewById(R.id.text)).setText(message);
		((Button) dialogView.findViewById(R.id.yesButton)).setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
		   // The action runs off the UI thread, so any view changes inside it must be posted back
		   // to the UI thread.
		   if (yesAction != null) {
		      (new Thread(yesAction)).start();
		   }
		   dismiss();
    	}});
		((Button) dialogView.findViewById(R.id.noButton)).setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
		   if (noAction != null) {
		      (new Thread(noAction)).start();
		   }
		   dismiss();
    	}});
		
   }
}
