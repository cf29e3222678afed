/*
 * Shows the user's coin balance and today's earnings, and opens the withdrawal screens. onCreate
 * binds views through ButterKnife and sets up the title bar and three payment rows. It then posts
 * the saved uid and secret once to the user endpoint with Volley. Gson parses a successful reply
 * into MyGolden, and updateView fills the two text views and stores the balance in
 * BaseApplication, where getTotalGolden can read it back. An HTTP error, unparsable JSON, a code
 * other than "101" or a non-integer balance all end in the same error dialog.
 */
package com.jm.bzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jm.bzy.R;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.MyGolden;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so the three payment rows share one handler, onClick, which tells
 * them apart by view id.
 */
public class MyGoldenActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.tv_today_scores)
    TextView tv_today_scores;

    @Bind(R.id.tv_scores)
    TextView tv_scores;

    /**
     * Balance divided by 100, passed as the second value of the my_scores format.
     */
    private float my_total_money;

    /**
     * Balance string exactly as the server sent it, passed as the first value of the my_scores
     * format.
     */
    private String golden_total;

    private int total_golden;

    private int page = 1;

    /**
     * The ViewBinder calls this for clicks on the withdraw-record row. Having no parameters, it
     * does not clash with Activity.startActivity(Intent), which it calls.
     */
    @OnClick(R.id.rl_withdraw_record)
    void startActivity() {
        Intent intent = new Intent(this, WithdrawRecordActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_golden);
        PushAgent.getInstance(this).onAppStart();
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        initViews();
        // The balance is fetched only here, so it is not reloaded when the user comes back from
        // another screen.
        getGoldenEggsTask();
    }

    private void initViews() {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText(getString(R.string.my_golden));

        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBuilder.setRightText(getString(R.string.earn_record));
        titleBuilder.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoldenActivity.this, ExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        // All three rows report to this activity's onClick.
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_alipay).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page label must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("我的金币");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的金币");
        MobclickAgent.onPause(this);
    }



    public void getGoldenEggsTask() {
        // Without a connection the method returns silently: no request is made, no dialog is
        // shown, and the views stay unchanged.
        if (!NetworkUtils.isConnected(this)) {
            return;
        }

        String url = "https://app.example/apps.php?g=app&m=user&a=index";
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("onResponse:\n" + response);
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and getCode would then throw and land
                    // in the catch below.
                    MyGolden myGolden = gson.fromJson(response, MyGolden.class);
                    // Only code "101" counts as success. The literal is compared first, so a null
                    // code goes to the error branch instead of throwing.
                    if ("101".equals(myGolden.getCode())) {
                        updateView(myGolden.getUser_info());

                    } else {
                        ShowMessage.showErrorMaterialDialog(MyGoldenActivity.this);
                    }
                } catch (Exception e) {
                    ShowMessage.showErrorMaterialDialog(MyGoldenActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError:" + volleyError.toString());
                ShowMessage.showErrorMaterialDialog(MyGoldenActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String savedUid = SharedPrefsUtil.getString(MyGoldenActivity.this, "uid");
                String secret = SharedPrefsUtil.getString(MyGoldenActivity.this, "secret");

                Map<String, String> map = new HashMap<String, String>();

                // isEmpty is also true for null. The map therefore never holds a null value, and a
                // missing login is sent as empty strings.
                if (TextUtils.isEmpty(savedUid)) {
                    savedUid = "";
                }
                map.put("uid", savedUid);

                if (TextUtils.isEmpty(secret)) {
                    secret = "";
                }
                map.put("secret", secret);

                // Only the parameter names are logged so the secret stays out of the log
                LogUtil.e(map.keySet().toString());
                return map;
            }
        };
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    private void updateView(MyGolden.UserInfoEntity user_info) {
        try {
            golden_total = user_info.getMoney();
            // parseInt throws on a null or non-integer balance such as "12.5". The catch then
            // shows the error dialog before either text view is changed.
            total_golden = Integer.parseInt(golden_total);
            BaseApplication.setTotalGolden(total_golden);
            // The cast comes before the division so it is done in floating point: 250 coins gives
            // 2.5, where integer division would give 2.
            my_total_money = (float) total_golden / 100;
            String goldenText = String.format(getString(R.string.my_scores), golden_total, my_total_money);
            // A null or empty value for today is shown as "0".
            String todayMoneyText = TextUtils.isEmpty(user_info.getToday_money()) ? "0" : user_info.getToday_money();
            tv_today_scores.setText(todayMoneyText);
            tv_scores.setText(goldenText);
        } catch (Exception e) {
            ShowMessage.showErrorMaterialDialog(MyGoldenActivity.this);
        }
    }


    @Override
    public void onClick(View v) {
        // The "type" extra is "1", "2" or "3" for the QQ, Alipay and WeChat rows. Any other id
        // starts the list with no type extra.
        Intent intent = new Intent(this, WithdrawListActivity.class);
        switch (v.getId()) {
            case R.id.ll_qq:
                intent.putExtra("type", "1");
                break;
            case R.id.ll_alipay:
                intent.putExtra("type", "2");
                break;
            case R.id.ll_wechat:
                intent.putExtra("type", "3");
                break;
        }


        startActivity(intent);
    }
}
