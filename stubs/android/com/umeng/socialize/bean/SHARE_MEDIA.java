package com.umeng.socialize.bean;

/**
 * Sign-in stand-in: the platforms of Umeng's social SDK that the app signs in with.
 */
public enum SHARE_MEDIA {
    /**
     * Only two constants here, while Umeng's enum lists many more platforms, such as SINA.
     */
    QQ, WEIXIN
}
