/*
 * Reuses ExchangeRecordActivity's record list, changing only its title and the endpoint the
 * records come from.
 */
package com.jm.bzy.activity;

import android.os.Bundle;

import com.jm.bzy.utils.TitleBuilder;

/**
 * 提现记录：与收支记录相同的分页和刷新，数据来自提现记录接口
 */
public class WithdrawRecordActivity extends ExchangeRecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate because TitleBuilder finds the titlebar in the content view
        // already set; any title text set there earlier is replaced.
        new TitleBuilder(this).setTitleText("提现记录");
    }

    @Override
    protected String logUrl() {
        // The trailing "p=" has no value, so any text appended to this string becomes the page
        // parameter.
        return "https://api.app.example/apps.php?g=app&m=user&a=withdrawLog&p=";
    }
}
