/*
 * Reads the screen width and height in pixels from the context's current display metrics, with no
 * density conversion.
 */
package com.jm.bzy.utils;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
