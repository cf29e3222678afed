/*
 * Reuses the WeChat exchange screen and supplies only its own title, rules text and mismatch
 * message through the three overridden hooks.
 */
package com.jm.bzy.activity;

import com.jm.bzy.R;

/**
 * QQ币兑换：与微信兑换相同的页面和兑换请求，标题、规则和提示不同
 */
public class QQExchangeActivity extends WechatExchangeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.withdraw_qq;
    }

    @Override
    protected int getRulerRes() {
        return R.string.qq_pay_ruler;
    }

    @Override
    protected String getMismatchMessage() {
        return "QQ号不一致";
    }
}
