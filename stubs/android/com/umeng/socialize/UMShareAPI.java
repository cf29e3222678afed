package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in stand-in for Umeng's social SDK: QQ and WeChat can't be reached here, so it authorizes
 * at once and answers the profile of a stand-in account of that platform, with the keys that the
 * platform uses.
 */
public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid(platform));
        // Calls back at once, while Umeng's SDK calls back only after the user authorizes.
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid(platform));
        String avatar = "http://api.example/img/avatar_" + platform.name().toLowerCase() + ".png";
        if (platform == SHARE_MEDIA.QQ) {
            data.put("screen_name", "QQ stand-in user");
            data.put("profile_image_url", avatar);
        } else {
            data.put("nickname", "WeChat stand-in user");
            data.put("headimgurl", avatar);
        }
        listener.onComplete(platform, 2, data);
    }

    private static String openid(SHARE_MEDIA platform) {
        return "standin-" + platform.name().toLowerCase() + "-openid";
    }
}
