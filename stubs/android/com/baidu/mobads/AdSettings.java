package com.baidu.mobads;

/**
 * Stand-in for Baidu's ad SDK, which can't be had here: keywords are ignored.
 */
public class AdSettings {

    public static void setKey(String[] keys) {
    }
}
