/*
 * One withdrawal option: channel code, icon resource, title and desc text, set only in the
 * constructor.
 */
package com.jm.bzy.entity;

/**
 * 提现方式
 */
public class WithdrawEntity {

    /** "1" QQ币，"2" 支付宝，"3" 微信 */
    private String type;
    private int imgRes;
    private String title;
    private String desc;

    public WithdrawEntity(String type, int imgRes, String title, String desc) {
        this.type = type;
        this.imgRes = imgRes;
        this.title = title;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTitle() {
        return title;
    }
}
