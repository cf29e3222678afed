/*
 * Lets the user exchange an item for a payout to a WeChat account. The account is typed twice, and
 * the confirm button shows its pressed background only while both entries match. A confirmed
 * exchange is posted to the server. The goods name, cost and id arrive as Intent extras in
 * initView and stay in fields that onClick and withdrawTask read later; on a "101" reply the cost
 * is subtracted from the golden total held in BaseApplication. Title, rule text and mismatch
 * message come from three protected methods, so a subclass can reuse the whole flow with its own
 * wording.
 */
package com.jm.bzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jm.bzy.R;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信兑换
 */
public class WechatExchangeActivity extends Activity implements View.OnClickListener {
    private TextView tv_money;//提现xx元
    private TextView tv_qq_ruler;//提现规则文字
    private EditText et_qq;//输入微信账号
    private EditText et_qq_confirm;//确认微信账号
    private Button btn_confirm;//提现按钮

    /**
     * Filled from Intent extras in initView; money holds the cost that is taken off the total
     * after a successful exchange.
     */
    private String good_name;
    private String money;
    private String goods_id;
    /**
     * Set in onClick just before withdrawTask, and read by getParams when Volley builds the
     * request body.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_exchange);
        initTitleBar();
        initView();
    }

    private void initTitleBar(){
        TitleBuilder titleBuilder = new TitleBuilder(this);
        // The title resource comes from getTitleRes, so a subclass changes it by overriding that
        // method.
        titleBuilder.setTitleText(getString(getTitleRes()));
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){

        good_name = getIntent().getStringExtra("good_name");
        money = getIntent().getStringExtra("money");
        goods_id = getIntent().getStringExtra("goods_id");

        tv_money = (TextView)findViewById(R.id.tv_money);
        tv_qq_ruler = (TextView)findViewById(R.id.tv_qq_ruler);
        et_qq = (EditText)findViewById(R.id.et_qq);
        et_qq_confirm = (EditText)findViewById(R.id.et_qq_confirm);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);

        // good_name fills the withdraw_money1 format string.
        String moneyNum = String.format(getString(R.string.withdraw_money1), good_name);
        tv_money.setText(moneyNum);

        //显示提现规则文字
        String ruler = "【提现规则】";
        // The rule text is formatted with good_name and the bracketed marker, and indexOf finds
        // where the resource put the marker, so the styling follows it.
        String qq_ruler = String.format(getString(getRulerRes()), good_name, ruler);
        int position = qq_ruler.indexOf(ruler);
        SpannableString msp = new SpannableString(qq_ruler);
        // Colour and 1.2x size run from the marker to the end of the text, while the underline
        // skips the first and last characters; with the six-character marker at positions 10 to 15
        // of a 16-character text, only 11 to 14 are underlined, leaving the brackets plain.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_blue)), position, qq_ruler.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new UnderlineSpan(), position + 1, qq_ruler.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RelativeSizeSpan(1.2f), position, qq_ruler.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_qq_ruler.setText(msp);
        // Tapping the rule text opens WithdrawRulerActivity.
        tv_qq_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WechatExchangeActivity.this, WithdrawRulerActivity.class);
                startActivity(intent);
            }
        });

        btn_confirm.setOnClickListener(this);

        /**
         * 判断两次输入的微信账号是否一致
         */
        et_qq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The edited text is compared untrimmed against the other field's trimmed text; an
            // empty other field or any difference sets the unpressed background.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = et_qq_confirm.getText().toString().trim();
                if (s != null && !TextUtils.isEmpty(trim) && trim.equals(s.toString())) {//一致
                    btn_confirm.setBackgroundResource(R.drawable.btn_sure_pressed);
                } else {
                    btn_confirm.setBackgroundResource(R.drawable.btn_sure_unpressed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the first watcher so the button state follows whichever field was edited last.
        et_qq_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = et_qq.getText().toString().trim();
                if (s != null && !TextUtils.isEmpty(trim) && trim.equals(s.toString())) {//一致
                    btn_confirm.setBackgroundResource(R.drawable.btn_sure_pressed);
                } else {
                    btn_confirm.setBackgroundResource(R.drawable.btn_sure_unpressed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm://确认提现

                // The background is only visual; the button stays clickable, and checkValue
                // repeats the check, showing the mismatch message when it fails.
                if (checkValue()) {
                    account = et_qq.getText().toString().trim();
                    withdrawTask();
                }else{
                    ShowMessage.showMaterialDialog(WechatExchangeActivity.this, getMismatchMessage());
                }
                break;
            default:
                break;
        }
    }

    /** 标题，QQ币兑换页另有自己的 */
    protected int getTitleRes() {
        return R.string.withdraw_wechat;
    }

    /** 提现规则文字 */
    protected int getRulerRes() {
        return R.string.wechat_pay_ruler;
    }

    /** 两次输入的账号不一致时的提示 */
    protected String getMismatchMessage() {
        return "微信账号不一致";
    }

    /**
     * 检查提现输入的值：微信号是否为空，两次微信号是否一致
     *
     * @return 是否通过检查：微信不为空&&两次输入的微信一致
     */
    private boolean checkValue() {
        // Both entries are trimmed here, so "abc " and "abc" pass, while an empty first entry
        // fails.
        String qq = et_qq.getText().toString().trim();
        String qq_confirm = et_qq_confirm.getText().toString().trim();
        return !TextUtils.isEmpty(qq) && qq.equals(qq_confirm);
    }

    /**
     * 提现：发送post请求到服务器
     */
    public void withdrawTask() {
        // The form fields are not in the URL; getParams supplies them as the POST body.
        String url = "https://api.example/apps.php?g=app&m=index&a=exchange";
        LogUtil.e(url);

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("onResponse:\n" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server's msg is shown in both branches; only "101" also changes the
                    // local total.
                    if ("101".equals(jsonObject.getString("code"))) {
                        ShowMessage.showMaterialDialog(WechatExchangeActivity.this, jsonObject.getString("msg"));
                        // With a total of 500 and money "300", the stored total becomes 200.
                        int moneyNum = Integer.parseInt(money);
                        LogUtil.e("total golden:  "+BaseApplication.getTotalGolden()+ " 兑换金币： " + moneyNum);
                        BaseApplication.setTotalGolden(BaseApplication.getTotalGolden() - moneyNum);//提现成功，总金币减去兑换的金币
                        LogUtil.e("total golden:  "+BaseApplication.getTotalGolden());
                    } else {
                        ShowMessage.showMaterialDialog(WechatExchangeActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Covers malformed JSON, a missing code or msg key and a non-numeric money
                    // value; each shows the generic error dialog.
                    ShowMessage.showErrorMaterialDialog(WechatExchangeActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError:" + volleyError.toString());
                ShowMessage.showErrorMaterialDialog(WechatExchangeActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // uid and secret are read from shared preferences when the request is built, not
                // when the activity starts.
                String uid = SharedPrefsUtil.getString(WechatExchangeActivity.this, "uid");
                String secret = SharedPrefsUtil.getString(WechatExchangeActivity.this, "secret");

                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("secret", secret);
                map.put("goods_id", goods_id);
                map.put("account", account);

                return map;
            }
        };
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

}
