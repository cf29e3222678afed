/*
 * Holds the single Volley request queue that screens add requests to. init must run first, and
 * getInstance returns null until it has.
 */
package com.jm.bzy.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {

    private static VolleyHelper instance;
    private final RequestQueue requestQueue;

    private VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /** 由 BaseApplication 创建 */
    public static void init(Context context) {
        if (instance != null) {
            // Stops the old queue's threads before replacing it, so a repeated init does not leave
            // two queues running.
            instance.requestQueue.stop();
        }
        // The application context keeps the long-lived queue from holding an Activity.
        instance = new VolleyHelper(context.getApplicationContext());
    }

    public static VolleyHelper getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
