/*
 * Shows one question whose details all arrive as Intent extras, and offers an answer button. Only
 * the image is fetched over the network. question_id is kept just to hand on to AnswerActivity.
 */
package com.jm.bzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.bzy.R;
import com.jm.bzy.utils.TitleBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 问题详情
 */
public class GuessDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Read from the launching Intent in onCreate and forwarded unchanged when the answer button is
     * tapped. It is null if the extra was absent.
     */
    private String question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_detail);
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText("问题详情");
        titleBuilder.setLeftImage(R.drawable.back);
        // The activity itself is the listener, so a tap on the back arrow reaches onClick under
        // the titlebar_iv_left id.
        titleBuilder.setLeftOnClickListener(this);

        Intent intent = getIntent();
        question_id = intent.getStringExtra("question_id");
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("create_time"));
        ((TextView) findViewById(R.id.tv_view)).setText("浏览：" + intent.getStringExtra("views"));
        ((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("content"));
        // ImageLoader must already be initialised; BaseApplication.onCreate does this before any
        // activity starts. The image then loads asynchronously into iv_pic.
        ImageLoader.getInstance().displayImage(intent.getStringExtra("imageUrl"), (ImageView) findViewById(R.id.iv_pic));
        findViewById(R.id.btn_answer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.btn_answer:
                Intent intent = new Intent(this, AnswerActivity.class);
                intent.putExtra("question_id", question_id);
                startActivity(intent);
                break;
        }
    }
}
