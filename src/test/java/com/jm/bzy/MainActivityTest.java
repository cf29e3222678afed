/*
 * Tests the login screen. If a uid is already saved, no dialog is shown and TodayHotActivity opens
 * at once. Otherwise the dialog's buttons run a login, and the profile keys are saved before the
 * screen finishes. If the login call is refused or answered with an HTML error page, an error
 * dialog shows and no uid is stored. Each test starts Backend first.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jm.bzy.activity.MainActivity;
import com.jm.bzy.activity.TodayHotActivity;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Shared login path: press one dialog button, then wait until the activity is finishing and
     * the wechat key has been written. The config's account is saved in the same flow, so both
     * must hold before the started TodayHotActivity intent is checked.
     */
    private MainActivity loginWith(int button) throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        Backend.waitFor(() -> activity.isFinishing() && !SharedPrefsUtil.getString(activity, "wechat").isEmpty());
        assertEquals(TodayHotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    @Test
    public void qqLoginSavesProfileAndAccountThenOpensTodayHot() throws Exception {
        MainActivity activity = loginWith(R.id.btn_qq);
        // This button writes qq_openid, username, avatar, uid, secret and wechat; wechat is copied
        // from the config that BaseApplication now holds.
        assertEquals("standin-qq-openid", SharedPrefsUtil.getString(activity, "qq_openid"));
        assertEquals("QQ stand-in user", SharedPrefsUtil.getString(activity, "username"));
        assertTrue(SharedPrefsUtil.getString(activity, "avatar").endsWith("avatar_qq.png"));
        assertTrue(!SharedPrefsUtil.getString(activity, "uid").isEmpty());
        assertTrue(!SharedPrefsUtil.getString(activity, "secret").isEmpty());
        assertEquals("bzy_helper", BaseApplication.getAppConfig().getWechat());
        assertEquals("bzy_helper", SharedPrefsUtil.getString(activity, "wechat"));
    }

    @Test
    public void weChatLoginSavesItsOwnProfileKeys() throws Exception {
        MainActivity activity = loginWith(R.id.btn_weixin);
        assertEquals("standin-weixin-openid", SharedPrefsUtil.getString(activity, "weixin_openid"));
        // Each login writes only its own openid key, so qq_openid stays empty after the btn_weixin
        // login.
        assertEquals("", SharedPrefsUtil.getString(activity, "qq_openid"));
        assertEquals("WeChat stand-in user", SharedPrefsUtil.getString(activity, "username"));
        assertTrue(SharedPrefsUtil.getString(activity, "avatar").endsWith("avatar_weixin.png"));
        assertTrue(!SharedPrefsUtil.getString(activity, "uid").isEmpty());
    }

    @Test
    public void savedUserOpensTodayHotAtOnce() {
        // A saved uid of 1001 is enough to skip the dialog; the activity finishes during setup.
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "uid", "1001");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(TodayHotActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheErrorDialogAndSavesNothing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // getPlatformInfoSuccess is called directly, with no login button pressed first, and the
        // test expects the request it makes to be refused.
        activity.getPlatformInfoSuccess();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("网络连接失败或服务器出错，请稍后再试", Backend.dialogText());
        assertEquals("", SharedPrefsUtil.getString(activity, "uid"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void errorPageForLoginShowsTheErrorDialog() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The next reply is an HTML error page instead of the expected data, and it must end in
        // the same error dialog as a refusal.
        Backend.server.answerNextWith("<html><body>502 Bad Gateway</body></html>");
        activity.getPlatformInfoSuccess();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("网络连接失败或服务器出错，请稍后再试", Backend.dialogText());
        assertEquals("", SharedPrefsUtil.getString(activity, "uid"));
    }
}
