/*
 * Checks the withdraw flow. WithdrawListActivity shows a title and goods by type and opens the
 * matching exchange screen. Each of the three exchange screens runs the same sequence, held in
 * exchange: reject mismatched account entries at once, exchange once, and see the lowered balance
 * on MyGoldenNewActivity. The sequence then has a second exchange refused for lack of golden and
 * opens the rules. The rules screen is checked for its five items.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.bzy.activity.AlipayExchangeActivity;
import com.jm.bzy.activity.MyGoldenNewActivity;
import com.jm.bzy.activity.QQExchangeActivity;
import com.jm.bzy.activity.WechatExchangeActivity;
import com.jm.bzy.activity.WithdrawListActivity;
import com.jm.bzy.activity.WithdrawRulerActivity;
import com.jm.bzy.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivitiesTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawListShowsTheTypesGoodsAndOpensItsExchangeScreen() throws Exception {
        Backend.newUser(RuntimeEnvironment.getApplication());
        // Each row holds the type extra, the expected title, the price prefix, the face value, the
        // golden cost and the exchange screen. The row's price text is the prefix followed by the
        // face value, so the second type shows the sign followed by 10.
        Object[][] types = {{"1", "QQ币充值", "Q币", "1", "100", QQExchangeActivity.class},
                {"2", "支付宝提现", "￥", "10", "1000", AlipayExchangeActivity.class},
                {"3", "微信提现", "￥", "10", "1000", WechatExchangeActivity.class}};
        for (Object[] type : types) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawListActivity.class).putExtra("type", (String) type[0]);
            WithdrawListActivity activity = Robolectric.buildActivity(WithdrawListActivity.class, intent).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // Each type has two goods; also waiting for the view holder at position 0 avoids
            // reading a row that is not yet laid out.
            Backend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(type[1], text(activity.getWindow().getDecorView(), R.id.titlebar_tv));
            assertEquals(type[2] + "" + type[3], text(row, R.id.tv_num_money));
            assertEquals(type[4] + "个金币", text(row, R.id.tv_golden_num));
            Backend.waitFor(() -> ((ImageView) row.findViewById(R.id.iv_pic)).getDrawable() != null);

            row.performClick();
            Intent exchange = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) type[5]).getName(), exchange.getComponent().getClassName());
            // The exchange screen receives the face value as good_name, the cost as money, and
            // goods_id as the type with "1" appended: type 2 gives 21.
            assertEquals(type[3], exchange.getStringExtra("good_name"));
            assertEquals(type[4], exchange.getStringExtra("money"));
            assertEquals(type[0] + "1", exchange.getStringExtra("goods_id"));
        }
    }

    /** Mismatch, a good exchange, the balance My golden then shows, too little golden, and the rules link. */
    private static void exchange(Class<? extends Activity> screen, String goodsId, String title, String mismatch) throws Exception {
        Backend.newUser(RuntimeEnvironment.getApplication());
        // Setting 1500 directly on BaseApplication covers one exchange at 1000 but not two: 1500 -
        // 1000 leaves 500, which is below the next 1000.
        BaseApplication.setTotalGolden(1500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("good_name", "10").putExtra("money", "1000").putExtra("goods_id", goodsId);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(title, text(root, R.id.titlebar_tv));
        assertEquals("提现10元", text(root, R.id.tv_money));

        ((EditText) activity.findViewById(R.id.et_qq)).setText("acc10086");
        ((EditText) activity.findViewById(R.id.et_qq_confirm)).setText("acc10087");
        // acc10086 against acc10087 must fail at once, with no waiting; the dialog text differs by
        // screen.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(mismatch, Backend.dialogText());

        ((EditText) activity.findViewById(R.id.et_qq_confirm)).setText("acc10086");
        activity.findViewById(R.id.btn_confirm).performClick();
        // With matching accounts the exchange goes through, and the balance held in
        // BaseApplication drops by 1000.
        Backend.waitFor(() -> Backend.dialogText().equals("兑换成功，请等待到账"));
        assertEquals(500, BaseApplication.getTotalGolden());

        MyGoldenNewActivity golden = Robolectric.setupActivity(MyGoldenNewActivity.class);
        // A new MyGoldenNewActivity reads the balance from the backend and shows 500 as 5.00.
        Backend.waitFor(() -> text(golden.getWindow().getDecorView(), R.id.tv_scores).equals("500个金币（约5.00元）"));

        // The same entries again cost 1000 with only 500 left, so the exchange is refused and the
        // balance stays the same.
        activity.findViewById(R.id.btn_confirm).performClick();
        Backend.waitFor(() -> Backend.dialogText().equals("金币不足，无法兑换"));
        assertEquals(500, BaseApplication.getTotalGolden());

        activity.findViewById(R.id.tv_qq_ruler).performClick();
        assertEquals(WithdrawRulerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayExchange() throws Exception {
        exchange(AlipayExchangeActivity.class, "21", "支付宝提现", "支付宝账号不一致");
    }

    @Test
    public void wechatExchange() throws Exception {
        exchange(WechatExchangeActivity.class, "31", "微信提现", "微信账号不一致");
    }

    @Test
    public void qqExchange() throws Exception {
        exchange(QQExchangeActivity.class, "12", "QQ币充值", "QQ号不一致");
    }

    @Test
    public void rulesScreenListsTheRules() throws Exception {
        WithdrawRulerActivity activity = Robolectric.setupActivity(WithdrawRulerActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals("提现规则", text(activity.getWindow().getDecorView(), R.id.titlebar_tv));
        // The rules list has five items and needs no backend. The second item comes from a string
        // resource, so its text is compared through getString instead of being written out.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("100个金币可兑换1元", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item));
        assertEquals(activity.getString(R.string.withdraw_ruler_date), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_item));
    }
}
