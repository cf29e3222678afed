/*
 * Wraps android.util.Log so every message carries ConfigConstants.LOG_TAG and is dropped entirely
 * when ConfigConstants.isShowLog is false.
 */
package com.jm.bzy.utils;

import android.util.Log;

import com.jm.bzy.constants.ConfigConstants;

public class LogUtil {

    public static void e(String msg) {
        if (ConfigConstants.isShowLog) {
            Log.e(ConfigConstants.LOG_TAG, msg);
        }
    }

    public static void i(String msg) {
        if (ConfigConstants.isShowLog) {
            Log.i(ConfigConstants.LOG_TAG, msg);
        }
    }
}
