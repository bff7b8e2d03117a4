/*
 * A process-wide singleton around one Volley RequestQueue. initialize has to run before add,
 * because there is no queue until then. It stores the application context, sets Volley's debug
 * logging, and starts a queue with a disk cache in the volley folder under the cache directory.
 */
package org.qc.networkbaselibrary;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the Volley queue that every request of the library goes through.
 */
public class NetworkEngine {

    private static NetworkEngine instance;

    private Context context;
    private RequestQueue requestQueue;

    public static synchronized NetworkEngine getInstance() {
        if (instance == null) {
            instance = new NetworkEngine();
        }
        return instance;
    }

    public void initialize(Context context, boolean debug) {
        // Keeping the application context instead of the one passed in lets the singleton outlive
        // any activity.
        this.context = context.getApplicationContext();
        VolleyLog.DEBUG = debug;
        requestQueue = new RequestQueue(new DiskBasedCache(new File(this.context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public Context getContext() {
        return context;
    }

    public void add(Request<?> request) {
        requestQueue.add(request);
    }
}
