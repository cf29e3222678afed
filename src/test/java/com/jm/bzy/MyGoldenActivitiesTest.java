/*
 * Checks the two golden-balance screens against the same backend figures and routes. The newer
 * screen keeps its figures in a list header, with withdraw rows at positions 1 to 3; the older one
 * uses fixed views. Both must show the balance and store it in BaseApplication. Both must also
 * open WithdrawListActivity with types 1 to 3, WithdrawRecordActivity and ExchangeRecordActivity.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jm.bzy.activity.ExchangeRecordActivity;
import com.jm.bzy.activity.MyGoldenActivity;
import com.jm.bzy.activity.MyGoldenNewActivity;
import com.jm.bzy.activity.WithdrawListActivity;
import com.jm.bzy.activity.WithdrawRecordActivity;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGoldenActivitiesTest {

    /**
     * Clicks a view and checks the intent it started. A null type asserts that the intent carries
     * no type extra, since getStringExtra returns null for a missing key.
     */
    private static void assertOpens(Activity from, View view, Class<?> screen, String type) {
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
    }

    /**
     * The total text stays empty until the figures arrive, so its length is the readiness signal.
     * The bracketed amount is the count divided by 100: 1500 gives 15.00. A new user shows 1500 as
     * both the total and today's figure, and the total is also copied into BaseApplication.
     */
    private static void assertFigures(View root) throws Exception {
        TextView total = (TextView) root.findViewById(R.id.tv_scores);
        Backend.waitFor(() -> total.getText().length() > 0);
        assertEquals("1500个金币（约15.00元）", total.getText().toString());
        assertEquals("1500", ((TextView) root.findViewById(R.id.tv_today_scores)).getText().toString());
        assertEquals(1500, BaseApplication.getTotalGolden());
    }

    @Test
    public void showsTheServersFiguresAndOpensEachWithdrawScreen() throws Exception {
        Backend.newUser(RuntimeEnvironment.getApplication());
        MyGoldenNewActivity activity = Robolectric.setupActivity(MyGoldenNewActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertFigures(header);
        // Rows 1, 2 and 3 map to type extras "1", "2" and "3", in that order.
        for (int row = 1; row <= 3; row++) {
            assertOpens(activity, list.findViewHolderForAdapterPosition(row).itemView, WithdrawListActivity.class, String.valueOf(row));
        }
        assertOpens(activity, header.findViewById(R.id.rl_withdraw_record), WithdrawRecordActivity.class, null);
        assertOpens(activity, activity.findViewById(R.id.titlebar_tv_right), ExchangeRecordActivity.class, null);
    }

    @Test
    public void olderScreenShowsTheSameFiguresAndRoutes() throws Exception {
        Backend.newUser(RuntimeEnvironment.getApplication());
        MyGoldenActivity activity = Robolectric.setupActivity(MyGoldenActivity.class);
        // The older screen has no list, so its figures are looked up from the window's root view.
        assertFigures(activity.getWindow().getDecorView());
        assertOpens(activity, activity.findViewById(R.id.ll_qq), WithdrawListActivity.class, "1");
        assertOpens(activity, activity.findViewById(R.id.ll_alipay), WithdrawListActivity.class, "2");
        assertOpens(activity, activity.findViewById(R.id.ll_wechat), WithdrawListActivity.class, "3");
        assertOpens(activity, activity.findViewById(R.id.rl_withdraw_record), WithdrawRecordActivity.class, null);
        assertOpens(activity, activity.findViewById(R.id.titlebar_tv_right), ExchangeRecordActivity.class, null);
    }

    @Test
    public void wrongSecretShowsTheErrorDialog() throws Exception {
        Backend.newUser(RuntimeEnvironment.getApplication());
        // Overwriting the saved secret makes this user's request fail; the error dialog must show
        // and tv_scores must stay empty.
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), "secret", "wrong");
        MyGoldenNewActivity activity = Robolectric.setupActivity(MyGoldenNewActivity.class);
        Backend.waitFor(() -> !Backend.dialogText().isEmpty());
        assertEquals("网络连接失败或服务器出错，请稍后再试", Backend.dialogText());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_scores)).getText().toString());
    }
}
