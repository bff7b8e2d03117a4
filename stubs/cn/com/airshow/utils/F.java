/*
 * Stand-in for the log helper of the outside library cn.com.airshow, which is not served:
 * only the member that the app calls, writing to the Android log.
 */
package cn.com.airshow.utils;

import android.util.Log;

public class F {

    private static final String TAG = "F";

    public static void out(Object message) {
        if (message instanceof Throwable) {
            Log.w(TAG, (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
