/*
 * Stand-in for the app stores' billing (Google Play, Amazon), which can't be had here. It charges
 * nothing: every purchase is answered unpaid, unless a test has called answerNextPaid.
 */
package store;

import android.app.Activity;

public class StoreBilling {
    private static String nextReceipt = null;

    public interface Listener {
        void onAnswer(boolean paid, String receipt);
    }

    /** For tests only: the next purchase is answered paid, with this receipt. */
    public static synchronized void answerNextPaid(String receipt) {
        nextReceipt = receipt;
    }

    public static void purchase(Activity activity, String sku, Listener listener) {
        String receipt;
        synchronized (StoreBilling.class) {
            receipt = nextReceipt;
            nextReceipt = null;
        }
        listener.onAnswer(receipt != null, receipt);
    }
}
