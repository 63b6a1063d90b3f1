/*
 * Logs an error and shows it as a MessageDialog posted to the UI thread, so callers may use it
 * from any thread; the dialog has no close action of its own.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

public class ErrorDialogs {

	
	public static void showError(final Activity activity, final int code, final int severity, final String message, final String debug) {
	   
	   Log.i("APP", "ERROR " + code + " (severity " + severity + ": " + message);
	   
	   activity.runOnUiThread(new Runnable() {
    	   public void run() {
		      // severity 4 makes the dialog blocking
		      Dialog error = new MessageDialog(activity,"ERROR: " + code, message, 0.9, severity == 4, null);
	
		      error.show();
		   }});


	}
	
}
