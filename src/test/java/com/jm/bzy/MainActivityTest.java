package com.jm.bzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jm.bzy.activity.MainActivity;
import com.jm.bzy.activity.TodayHotActivity;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private MainActivity loginWith(int button) throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        Backend.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void qqLoginSavesProfileAndAccountThenOpensTodayHot() throws Exception {
        MainActivity activity = loginWith(R.id.btn_qq);
        assertTrue(activity.isFinishing());
        assertEquals("standin-qq-openid", SharedPrefsUtil.getString(activity, "qq_openid"));
        assertEquals("QQ stand-in user", SharedPrefsUtil.getString(activity, "username"));
        assertTrue(SharedPrefsUtil.getString(activity, "avatar").endsWith("avatar_qq.png"));
        assertTrue(!SharedPrefsUtil.getString(activity, "uid").isEmpty());
        assertTrue(!SharedPrefsUtil.getString(activity, "secret").isEmpty());
        assertEquals("bzy_helper", BaseApplication.getAppConfig().getWechat());
        assertEquals("bzy_helper", SharedPrefsUtil.getString(activity, "wechat"));
    }
}
