package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push SDK, which can't be had here: no pushes are registered.
 */
public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    /**
     * Empty here, while Umeng's SDK reports the app start for push statistics.
     */
    public void onAppStart() {
    }
}
