/*
 * Launch screen that chooses between login and the main feed. It first queues a config request,
 * then checks the saved uid. With no uid it opens the login dialog; otherwise it goes straight to
 * TodayHotActivity. LoginHelper calls back into the LoginListener methods here in order: platform
 * info first, then the user upload. Only a successful upload saves uid and secret and moves on.
 */
package com.jm.bzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.AppConfig;
import com.jm.bzy.entity.UserInfo;
import com.jm.bzy.listener.LoginListener;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.LoginHelper;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.VolleyHelper;
import com.umeng.socialize.UMShareAPI;

/**
 * 启动页：加载配置，未登录时登录，然后进入今日热点
 */
public class MainActivity extends AppCompatActivity implements LoginListener {

    private LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = new LoginHelper(this, UMShareAPI.get(this), this);
        // The config request is queued before navigation and is not tied to this activity, so its
        // response can arrive after finish().
        getAppConfigTask();
        // An absent uid reads back as an empty string, so isEmpty covers both a first launch and a
        // cleared login.
        if (TextUtils.isEmpty(SharedPrefsUtil.getString(this, "uid"))) {
            platformLogin();
        } else {
            startTodayHot();
        }
    }

    private void getAppConfigTask() {
        String url = "http://api.example/apps.php?g=app&m=index&a=config";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("onResponse:\n" + s);
                try {
                    AppConfig appConfig = new Gson().fromJson(s, AppConfig.class);
                    // A config is kept only when it parses and carries a non-empty wechat;
                    // otherwise BaseApplication keeps its default. Malformed JSON throws inside
                    // fromJson and is only printed.
                    if (appConfig != null && !TextUtils.isEmpty(appConfig.getWechat())) {
                        BaseApplication.setAppConfig(appConfig);
                        SharedPrefsUtil.putString(MainActivity.this, "wechat", appConfig.getWechat());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError:" + volleyError.toString());
            }
        });
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    private void startTodayHot() {
        startActivity(new Intent(this, TodayHotActivity.class));
        // Finishing takes the launch screen off the back stack, so Back from the feed does not
        // return here.
        finish();
    }

    @Override
    public void platformLogin() {
        loginHelper.showLoginDialog();
    }

    @Override
    public void getPlatformInfoFailure() {
        ShowMessage.showErrorMaterialDialog(this);
    }

    @Override
    public void getPlatformInfoSuccess() {
        loginHelper.uploadUserInfo();
    }

    @Override
    public void uploadUserInfoSuccess(UserInfo userInfo) {
        // "101" is the success code; any other code, or a null result, shows the generic error
        // dialog and leaves the user on this screen.
        if (userInfo != null && "101".equals(userInfo.getCode())) {
            SharedPrefsUtil.putString(this, "uid", userInfo.getUid());
            SharedPrefsUtil.putString(this, "secret", userInfo.getSecret());
            startTodayHot();
        } else {
            ShowMessage.showErrorMaterialDialog(this);
        }
    }

    @Override
    public void uploadUserInfoFailure() {
        ShowMessage.showErrorMaterialDialog(this);
    }
}
