/*
 * Shows one article whose title and HTML content arrive as Intent extras; the content is rendered
 * as styled text in a TextView.
 */
package com.jm.bzy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.utils.TitleBuilder;

/**
 * 文章详情
 */
public class ZixunDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_details);
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText(getIntent().getStringExtra("title"));
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing content extra is replaced by an empty string, so the body is left blank.
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(content == null ? "" : content));
    }
}
