/*
 * Runs social login through UMeng. A chooser dialog starts OAuth for QQ or WeChat, a completed
 * authorization leads to a profile fetch, and the fetched profile is written to the default
 * SharedPreferences before the listener is told of success. uploadUserInfo is a separate step: it
 * reads those stored keys (qq_openid, weixin_openid, username, avatar), posts them with Volley and
 * turns the JSON reply into a UserInfo for the listener. The preferences are the only link between
 * the two steps, so an upload sends empty fields for anything no earlier fetch saved. Nothing in
 * this class calls uploadUserInfo itself.
 */
package com.jm.bzy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jm.bzy.R;
import com.jm.bzy.entity.UserInfo;
import com.jm.bzy.listener.LoginListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginHelper {
    private Activity mContext;
    private UMShareAPI umShareAPI;
    /**
     * Called without a null check from the profile and upload callbacks, so it must not be null.
     */
    private final LoginListener mLoginListener;
    private static LoginHelper instance;

    public LoginHelper(Activity mContext, UMShareAPI umShareAPI, LoginListener loginListener) {
        this.mContext = mContext;
        this.mLoginListener = loginListener;
        this.umShareAPI = umShareAPI;

    }

    public UMShareAPI getUMShareAPI() {
        return umShareAPI;
    }

    /**
     * Shows a two-item list dialog. The choice is matched by its label text rather than its
     * position, so the labels given to the adapter and the strings compared in the callback must
     * stay identical, or a tap starts nothing.
     */
    public void showLoginMaterialDialog() {
        final MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(mContext);
        adapter.add(new MaterialSimpleListItem.Builder(mContext)
                .content("QQ登录")
                .icon(R.drawable.umeng_socialize_qq_on)
                .backgroundColor(Color.WHITE)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(mContext)
                .content("微信登录")
                .icon(R.drawable.umeng_socialize_wechat)
                .backgroundColor(Color.WHITE)
                .build());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .title("登录")
                .adapter(adapter, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Closes the chooser before authorization starts.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        MaterialSimpleListItem item = adapter.getItem(which);
                        LogUtil.e("which: " + which + "==========text: " + text + "========item:" + item.getContent());
                        if ("QQ登录".equals(item.getContent())) {
                            //qq login
                            doOauth(SHARE_MEDIA.QQ);
                        } else if ("微信登录".equals(item.getContent())) {
                            //wechat login
                            doOauth(SHARE_MEDIA.WEIXIN);
                        }
                    }
                });
        builder.show();

    }

    /**
     * Starts authorization for the given platform. Only onComplete moves on, passing the platform
     * reported by the callback to getPlatformInfo, and the returned auth map is ignored. Errors
     * and cancellation only show a toast and never reach the listener.
     */
    public void doOauth(SHARE_MEDIA platform) {
        LogUtil.e("点击了login********");

        umShareAPI.doOauthVerify(mContext, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                LogUtil.e("**********platformLogin********\n" + platform);
                getPlatformInfo(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void getPlatformInfo(SHARE_MEDIA platform) {

        umShareAPI.getPlatformInfo(mContext, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                LogUtil.e("**********get User info********\n" + platform);
                // Saved before notifying, and commit writes synchronously, so the listener can
                // already read the new values from preferences.
                saveUserInfo(map, platform);
                mLoginListener.getPlatformInfoSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                LogUtil.e("**********get User info  onError********\n" + throwable.getMessage());
                mLoginListener.getPlatformInfoFailure();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                // A cancelled profile fetch calls no listener method, so a caller waiting for
                // success or failure hears nothing.
                LogUtil.e("**********get User info onCancel********\n");
            }
        });
    }

    /**
     * Maps the platform's profile keys onto preference keys. Example: a QQ map with openid,
     * screen_name and profile_image_url stores qq_openid, username and avatar, and a WeChat map
     * with openid, nickname and headimgurl stores weixin_openid, username and avatar. An openid
     * from any other platform is dropped, and keys saved by an earlier login on the other platform
     * stay in place.
     */
    private void saveUserInfo(Map<String, String> map, SHARE_MEDIA platform) {
        SharedPreferences sp = SharedPrefsUtil.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        if (map.containsKey("openid")) {
            if (platform == SHARE_MEDIA.QQ) {
                edit.putString("qq_openid", map.get("openid"));
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                edit.putString("weixin_openid", map.get("openid"));
            }
        }

        if (map.containsKey("profile_image_url")) {
            edit.putString("avatar", map.get("profile_image_url"));
        }
        // Checked after profile_image_url on the same editor, so if a map had both keys this one
        // would win; nickname likewise wins over screen_name.
        if (map.containsKey("headimgurl")) {
            edit.putString("avatar", map.get("headimgurl"));
        }
        if (map.containsKey("screen_name")) {
            edit.putString("username", map.get("screen_name"));
        }
        if (map.containsKey("nickname")) {
            edit.putString("username", map.get("nickname"));
        }
        edit.commit();
    }

    public void uploadUserInfo() {

        String url = "https://api.example/apps.php?g=app&m=public&a=login";
        // Any body that Gson can parse into UserInfo counts as success; only malformed JSON or a
        // Volley error leads to uploadUserInfoFailure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("onResponse:\n" + s);
                UserInfo userInfo;
                try {
                    userInfo = new Gson().fromJson(s, UserInfo.class);
                } catch (JsonSyntaxException e) {
                    mLoginListener.uploadUserInfoFailure();
                    return;
                }
                mLoginListener.uploadUserInfoSuccess(userInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError:" + volleyError.toString());
                mLoginListener.uploadUserInfoFailure();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                String qq_openid = SharedPrefsUtil.getString(mContext, "qq_openid");
                String weixin_openid = SharedPrefsUtil.getString(mContext, "weixin_openid");
                String username = SharedPrefsUtil.getString(mContext, "username");
                String head_photo = SharedPrefsUtil.getString(mContext, "avatar");
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", TextUtils.isEmpty(username) ? "" : username);
                params.put("avatar", TextUtils.isEmpty(head_photo) ? "" : head_photo);
                params.put("qq_keyid", TextUtils.isEmpty(qq_openid) ? "" : qq_openid);
                params.put("wx_keyid", TextUtils.isEmpty(weixin_openid) ? "" : weixin_openid);
                params.put("sina_keyid", "");
                params.put("type", "0");
                LogUtil.e(params.toString());
                return params;
            }
        };
        // Queued on the queue held by VolleyHelper; results come back only through the two
        // listeners above.
        VolleyHelper.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Offers the same QQ or WeChat choice as showLoginMaterialDialog but with a custom layout;
     * each button starts OAuth and then closes the dialog.
     */
    public void showLoginDialog(){
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null);
        View btn_qq = inflate.findViewById(R.id.btn_qq);
        View btn_weixin = inflate.findViewById(R.id.btn_weixin);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(inflate);
        dialog.show();
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOauth(SHARE_MEDIA.QQ);
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        btn_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOauth(SHARE_MEDIA.WEIXIN);
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
