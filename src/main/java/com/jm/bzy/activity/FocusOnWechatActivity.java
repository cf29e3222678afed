/*
 * Shows a WeChat account, copies it to the clipboard when tapped, and lets the user submit a
 * verification code for server checking. The account comes from the app config, or from the saved
 * "wechat" preference when the config value is empty, and the same wechat field feeds the label,
 * the clipboard and the request. The confirm button's background follows the code field's text,
 * while onClick sends confirm, label and back-icon taps to their actions. checkWechatCode posts
 * uid, secret, code and wechat and shows the server's msg in a dialog or a toast, depending on the
 * returned code.
 */
package com.jm.bzy.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jm.bzy.R;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.utils.DisplayUtils;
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

import org.json.JSONObject;

public class FocusOnWechatActivity extends Activity implements View.OnClickListener {


    private TextView tv_wechat_code;
    private EditText et_verification_code;
    private Button btn_confirm;
    /**
     * Shared by the label, the clipboard copy and the request parameters; it may be empty if
     * neither source holds a value.
     */
    private String wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_on_wechat);
        initViews();
    }

    private void initViews() {
        PushAgent.getInstance(this).onAppStart();
        // Pushes the pixel width and height into BaseApplication's static setters; this activity
        // does not read them back.
        BaseApplication.setScreenWidth(DisplayUtils.getScreenWidthPixels(this));
        BaseApplication.setScreenHeight(DisplayUtils.getScreenHeightPixels(this));
        // 设置标题
        TitleBuilder titleBuilder = new TitleBuilder(this);
        View titlebar = titleBuilder.build();
        titlebar.setVisibility(View.VISIBLE);
        titleBuilder.setTitleText("关注微信");
        titleBuilder.setLeftImage(R.drawable.back);
        // Passing this activity routes back-icon clicks into onClick, where the titlebar_iv_left
        // case finishes the screen.
        titleBuilder.setLeftOnClickListener(this);

        tv_wechat_code = (TextView) findViewById(R.id.tv_wechat_code);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        wechat = BaseApplication.getAppConfig().getWechat();
        // Falls back to the saved preference only when the config value is null or empty; the
        // fallback is shown even if it is empty too.
        if (!TextUtils.isEmpty(wechat)) {
            tv_wechat_code.setText(wechat);
        } else {
            wechat = SharedPrefsUtil.getString(this, "wechat");
            tv_wechat_code.setText(wechat);
        }

        btn_confirm.setOnClickListener(this);
        tv_wechat_code.setOnClickListener(this);

        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String verificationCode = et_verification_code.getText().toString().trim();
                // s is the field's own text, so this is true only when the field is non-empty and
                // has no leading or trailing whitespace: "1234" turns the button pressed, " 1234"
                // does not. Only the background changes, and the click listener stays active
                // either way.
                if (s != null && !TextUtils.isEmpty(verificationCode) && verificationCode.equals(s.toString())) {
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
            case R.id.btn_confirm:
                checkWechatCode();
                break;
            case R.id.tv_wechat_code:
                copyWechat2Clipboard();
                break;
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Copies the current wechat value as plain text labelled "wechat" and confirms with a short
     * toast.
     */
    private void copyWechat2Clipboard() {
        ClipboardManager cm = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("wechat", wechat);
        cm.setPrimaryClip(clipData);

        ShowMessage.showToast(this, "已复制到剪贴板", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts and ends under the same name in onResume and onPause.
        MobclickAgent.onPageStart("关注微信");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关注微信");
        MobclickAgent.onPause(this);
    }

    /**
     * When offline, the error dialog appears and no request is made.
     */
    private void checkWechatCode() {
        if (!NetworkUtils.isConnected(this)) {
            ShowMessage.showErrorMaterialDialog(this);
        } else {
            String url = "https://api.app.example/apps.php?g=app&m=index&a=checkCode";
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.e("===========response:\n" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Code 101 shows msg in a dialog and any other code shows it in a
                                // short toast; a body that is not JSON or lacks code or msg falls
                                // to the catch and shows the generic error dialog.
                                if ("101".equals(jsonObject.getString("code"))) {
                                    ShowMessage.showMaterialDialog(FocusOnWechatActivity.this,
                                            jsonObject.getString("msg"));
                                } else {
                                    ShowMessage.showShortToast(FocusOnWechatActivity.this, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ShowMessage.showErrorMaterialDialog(FocusOnWechatActivity.this);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Transport failures and HTTP errors show only the generic error dialog.
                    ShowMessage.showErrorMaterialDialog(FocusOnWechatActivity.this);
                }
            }) {
                // Values are read when Volley builds the POST body, so the code is whatever the
                // field holds at send time, trimmed. Unlike the exchange-record request, uid and
                // secret go in exactly as the preferences return them.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", SharedPrefsUtil.getString(FocusOnWechatActivity.this,
                            "uid"));
                    map.put("secret", SharedPrefsUtil.getString(FocusOnWechatActivity.this,
                            "secret"));
                    map.put("code", et_verification_code.getText().toString().trim());
                    map.put("wechat", wechat);
                    LogUtil.e("uid=" + map.get("uid") + ", code=" + map.get("code") + ", wechat=" + map.get("wechat"));
                    return map;
                }
            };
            VolleyHelper.getInstance().getRequestQueue().add(request);
        }
    }
}
