/*
 * Gson target for the login upload; MainActivity treats code "101" as success and then saves uid
 * and secret.
 */
package com.jm.bzy.entity;

/**
 * 登录结果
 */
public class UserInfo {

    private String code;
    private String msg;
    private String uid;
    private String secret;

    public String getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getSecret() {
        return secret;
    }
}
