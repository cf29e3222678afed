/*
 * Drives the follow-account screen. The account it shows comes from the config set on
 * BaseApplication, or from SharedPrefsUtil when that config has none, and tapping the account
 * copies it to the clipboard. The confirm button checks a code against the backend and pays the
 * reward only once. The first test's steps share one activity and one user, so their order
 * matters.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jm.bzy.activity.FocusOnWechatActivity;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.AppConfig;
import com.jm.bzy.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FocusOnWechatActivityTest {

    @Test
    public void copiesTheConfiguredAccountAndChecksTheCodeOnce() throws Exception {
        // Starts from a new user, so the first correct code is that user's first claim.
        Backend.newUser(RuntimeEnvironment.getApplication());
        // The config is set before setupActivity so that the screen already shows the account when
        // it is created.
        BaseApplication.setAppConfig(new Gson().fromJson("{\"wechat\":\"bzy_helper\"}", AppConfig.class));
        FocusOnWechatActivity activity = Robolectric.setupActivity(FocusOnWechatActivity.class);
        TextView account = (TextView) activity.findViewById(R.id.tv_wechat_code);
        assertEquals("bzy_helper", account.getText().toString());

        account.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bzy_helper", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        EditText code = (EditText) activity.findViewById(R.id.et_verification_code);
        code.setText("1234");
        activity.findViewById(R.id.btn_confirm).performClick();
        // A wrong code is answered with a toast, not a dialog.
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("8866");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The correct code 8866 brings up the reward dialog; the next click, with the same code
        // still entered, must then be turned away.
        Backend.waitFor(() -> "验证成功，获得200个金币".equals(Backend.dialogText()));

        activity.findViewById(R.id.btn_confirm).performClick();
        Backend.waitFor(() -> "您已领取过奖励".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutConfigShowsTheSavedAccount() {
        // An empty AppConfig has no wechat value, so the screen falls back to the account saved
        // under the wechat key.
        BaseApplication.setAppConfig(new AppConfig());
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "wechat", "saved_account");
        FocusOnWechatActivity activity = Robolectric.setupActivity(FocusOnWechatActivity.class);
        assertEquals("saved_account", ((TextView) activity.findViewById(R.id.tv_wechat_code)).getText().toString());
    }
}
