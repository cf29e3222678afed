/*
 * Reads and writes strings in one private preferences file named by ConfigConstants.SP_NAME, where
 * the login uid and secret are kept.
 */
package com.jm.bzy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jm.bzy.constants.ConfigConstants;

public class SharedPrefsUtil {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(ConfigConstants.SP_NAME, Context.MODE_PRIVATE);
    }

    /** 没有保存时返回"" */
    public static String getString(Context context, String key) {
        return getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored before the caller continues, for
        // example before navigating right after login.
        getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
