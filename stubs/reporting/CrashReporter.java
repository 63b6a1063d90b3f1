/*
 * Stand-in for the crash-reporting service, which can't be had here: it writes each recorded
 * exception to the log instead of sending it anywhere.
 */
package reporting;

import android.util.Log;

public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("CrashReporter", "Recorded exception", throwable);
    }
}
