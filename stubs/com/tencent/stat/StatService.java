/*
 * Stand-in for Tencent MTA's analytics service, which is not served: it logs what the app gives
 * it under the tag "StatService".
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    private static final String TAG = "StatService";

    public static void setContext(Context context) {
        Log.i(TAG, "setContext " + context.getPackageName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "trackCustomKVEvent " + event + " " + properties);
    }
}
