/*
 * Keeps one shared, non-cancelable progress dialog in a static field. Both show and dismiss are
 * posted to the UI thread, so they can be called from worker threads.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

public class LoaderDialogs {
   
   public static  ProgressDialog loader;
   public static ProgressDialog getLoader() {
      return loader;
   }
   public static ProgressDialog setLoader(ProgressDialog ld) {
      loader = ld;
      return ld;
   }

   public static void dismissLoader(final Activity activity) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            Log.i("APP", "Dismissing Loader");
            getLoader().dismiss();
         }
      });
   }
   
   public static void showLoader(final Activity activity) {
      showLoaderWithMessage(activity, "Loading");
   }
   
   public static void showLoaderWithMessage(final Activity activity, final String message) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            // Each show stores a new dialog here, and dismissLoader closes only the dialog stored
            // last.
            setLoader(new ProgressDialog(activity));
            getLoader().setMessage(message);
            getLoader().setCancelable(false);
            getLoader().show();
         }
      });
   }   

}
