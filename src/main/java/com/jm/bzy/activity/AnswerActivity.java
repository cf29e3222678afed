/*
 * Activity that shows the correct answer, an explanation and an optional explanation image for one
 * question. onCreate sets up the title bar, adds a Baidu banner ad, reads question_id from the
 * intent and posts a request for the answer. A response with code "101" fills the views, and the
 * image is scaled to the full screen width with its aspect ratio kept. The ad view is destroyed in
 * onDestroy.
 */
package com.jm.bzy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.google.gson.Gson;
import com.jm.bzy.R;
import com.jm.bzy.entity.QuestionAnswer;
import com.jm.bzy.utils.DisplayUtils;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看答案
 */
public class AnswerActivity extends Activity implements View.OnClickListener {

	private AdView adView;

	private TextView tv_answer;
	private TextView tv_intro;
	private ImageView iv_pic;

	private String question_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		initTitleBar();
		initBaiduAD();
		// initView must run first: getParams reads question_id, and updateView writes to the views
		// it looks up.
		initView();
		getAnswerTask();
	}

	private void initView() {
		question_id = getIntent().getStringExtra("question_id");
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
	}

	private void initTitleBar() {
		TitleBuilder titleBuilder = new TitleBuilder(this);
		titleBuilder.build().setVisibility(View.VISIBLE);
		titleBuilder.setTitleText("查看答案");
		titleBuilder.setLeftImage(R.drawable.back);
		// The back arrow is routed to this activity's onClick, which matches titlebar_iv_left and
		// finishes.
		titleBuilder.setLeftOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			break;
		}
	}

	private void initBaiduAD() {
		AdSettings.setKey(new String[]{"baidu", "中 国 "});
		String adPlaceID = "YOUR_AD_PLACE_ID";
		// The AdView is kept in a field so onDestroy can release it.
		adView = new AdView(this, adPlaceID);
		RelativeLayout rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		rl_ad.addView(adView);
	}

	@Override
	protected void onDestroy() {
		// Null check covers an activity destroyed before initBaiduAD assigned the view.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	private void getAnswerTask() {
		String url = "https://api.example/apps.php?g=app&m=question&a=view";

		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				LogUtil.e("onResponse:\n" + s);
				try {
					// Malformed JSON makes Gson throw, which is caught below and shows the error
					// dialog.
					QuestionAnswer questionAnswer = (new Gson()).fromJson(s, QuestionAnswer.class);
					if ("101".equals(questionAnswer.getCode())) {
						updateView(questionAnswer.getQuestion());
					} else {
						ShowMessage.showErrorMaterialDialog(AnswerActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowMessage.showErrorMaterialDialog(AnswerActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures are only logged, so the screen keeps its empty layout with no
				// dialog.
				LogUtil.e("volleyError:" + volleyError.toString());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				String uid = SharedPrefsUtil.getString(AnswerActivity.this, "uid");
				String secret = SharedPrefsUtil.getString(AnswerActivity.this, "secret");
				Map<String, String> map = new HashMap<>();
				// TextUtils.isEmpty treats null as empty, so a missing preference is sent as "".
				// question_id is sent as read from the intent.
				map.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
				map.put("secret", TextUtils.isEmpty(secret) ? "" : secret);
				map.put("question_id", question_id);
				return map;
			}
		};
		VolleyHelper.getInstance().getRequestQueue().add(request);
	}

	private void updateView(QuestionAnswer.QuestionEntity question) {
		tv_answer.setText("正确答案：" + question.getAnswer());
		tv_intro.setText(question.getIntro());
		// With no image URL, iv_pic keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(question.getIntro_img())) {
			ImageLoader.getInstance().displayImage(question.getIntro_img(), iv_pic, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					LogUtil.e("pic widht: " + loadedImage.getWidth() + "  pic height: " + loadedImage.getHeight());
					int px_screen_width = DisplayUtils.getScreenWidthPixels(AnswerActivity.this);
					DisplayUtils.getScreenHeightPixels(AnswerActivity.this);
					// Scale fits the bitmap to the screen width; for example a 1080-pixel screen
					// and a 540x300 bitmap give scale 2.0 and height 600.
					float scale = px_screen_width * 1.0f / loadedImage.getWidth();
					int height = (int) (loadedImage.getHeight() * scale);
					// The existing layout params object is changed in place, then the bitmap is
					// set.
					ViewGroup.LayoutParams params = iv_pic.getLayoutParams();
					params.width = px_screen_width;
					params.height = height;
					LogUtil.e("   params.width:" + params.width + "  params.height: " + params.height);
					iv_pic.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

}
