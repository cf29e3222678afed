/*
 * Configures the titlebar view that each screen includes in its layout. The constructor looks up
 * the bar and its children once, so it must run after setContentView. Each setter returns the
 * builder so calls can be chained.
 */
package com.jm.bzy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.bzy.R;

/**
 * 标题栏（布局中 include 的 titlebar）
 */
public class TitleBuilder {

    private View titlebar;
    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_right;

    public TitleBuilder(Activity context) {
        // Returns null when the current layout has no titlebar, and the next line then throws a
        // NullPointerException.
        titlebar = context.findViewById(R.id.titlebar);
        iv_left = (ImageView) titlebar.findViewById(R.id.titlebar_iv_left);
        tv_title = (TextView) titlebar.findViewById(R.id.titlebar_tv);
        tv_right = (TextView) titlebar.findViewById(R.id.titlebar_tv_right);
    }

    public TitleBuilder setTitleText(String text) {
        tv_title.setText(text);
        return this;
    }

    public TitleBuilder setLeftImage(int resId) {
        // Also forces the view visible, whatever visibility the layout gives it; setRightText does
        // the same for the right text.
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(resId);
        return this;
    }

    public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
        iv_left.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightText(String text) {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(text);
        return this;
    }

    public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
        return this;
    }

    public View build() {
        return titlebar;
    }
}
