/*
 * Gson target for the launch config; wechat stays null when the response omits it.
 */
package com.jm.bzy.entity;

/**
 * 应用配置
 */
public class AppConfig {

    private String wechat;

    public String getWechat() {
        return wechat;
    }
}
