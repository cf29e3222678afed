package com.jm.bzy.utils;

/**
 * Both overloads have empty bodies, so the tag, message and level are ignored and nothing is ever
 * written.
 */
public class Logger {

    /** Logging is disabled; does nothing. */
    public static void show(String TAG, String msg) {
    }

    /** Logging is disabled; does nothing. */
    public static void show(String TAG, String msg, int level) {
    }
}
