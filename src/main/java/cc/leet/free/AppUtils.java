/*
 * Static helpers for the settings screens: a comma join capped at a length, the device's
 * ANDROID_ID setting, an action run after a delay that can be cancelled, and a salted SHA-512
 * digest written as hex.
 */
package cc.leet.free;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    /**
     * Appends each entry plus a comma, then drops the last comma. E.g. ["ab","cd"] gives "ab,cd",
     * and with maxLength 4 that becomes "a...". An empty list gives "".
     */
    public static String joinTruncated(ArrayList<String> list, int maxLength) {
        String sum = "";
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i) + ",";
        }
        if (sum.length() > 0) {
            sum = sum.substring(0, sum.length()-1);
        }
        if (sum.length() > maxLength) {
            sum = sum.substring(0, maxLength-3) + "...";
        }
        return sum;
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    public static class DelayedTask implements Runnable
    {
        public Runnable action;
        public double seconds;
        /**
         * Volatile so a cancel() called on another thread is seen by the loop in run().
         */
        public volatile boolean running = true;

        public DelayedTask(double seconds, Runnable action) {
            this.action = action;
            this.seconds = seconds;
        }

        public void cancel() {
            this.running = false;
        }

        // Waits in 100 ms steps so the task can be cancelled before the action runs
        public void run()
        {
            // The delay counted in whole 100 ms steps, e.g. 2.5 s gives 25. A delay under 0.1 s
            // gives 0, and the action then runs at once.
            int count = (int)(seconds*10);
            int counter = 0;
            while (counter < count && running) {
                try {
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (Exception ex) {ex.printStackTrace();}
                counter++;
            }
            // The action runs only when every step has elapsed, so a cancel() before the last step
            // skips it.
            if (counter == count) {
                action.run();
            }
        }
    }

    public static String sha512(String password, String salt){
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes("UTF-8"));
            byte[] bytes = md.digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for(int i=0; i< bytes.length ;i++){
                // Adding 0x100 and dropping the leading digit keeps two hex digits per byte, e.g.
                // 0x0a gives "10a" and then "0a". Returns null if hashing fails.
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return generatedPassword;
    }
}
