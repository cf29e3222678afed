/*
 * Receives login-flow outcomes: platform profile fetch and server upload success or failure.
 */
package com.jm.bzy.listener;

import com.jm.bzy.entity.UserInfo;

public interface LoginListener {

    void platformLogin();

    void getPlatformInfoFailure();

    void uploadUserInfoSuccess(UserInfo userInfo);

    void getPlatformInfoSuccess();

    void uploadUserInfoFailure();
}
