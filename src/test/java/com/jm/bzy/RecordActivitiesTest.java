/*
 * Fills a new user's history with exchanges through Backend.post, then checks the two record
 * screens. The exchange record lists every entry newest first, ten at a time. It loads more on
 * scroll and returns to a single page on refresh. The withdraw record lists only the exchanges.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jm.bzy.activity.ExchangeRecordActivity;
import com.jm.bzy.activity.WithdrawRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordActivitiesTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void moneyLogPagesAndRefreshes() throws Exception {
        String user = Backend.newUser(RuntimeEnvironment.getApplication());
        // Fifteen exchanges of goods 11 at 100 each use up the new user's 1500; with the entry the
        // user starts with, the log holds 16 entries.
        for (int i = 0; i < 15; i++) {
            Backend.post("m=index&a=exchange", user + "&goods_id=11&account=12345");
        }
        ExchangeRecordActivity activity = Robolectric.setupActivity(ExchangeRecordActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The first page holds ten entries, newest first, so position 0 is the last exchange.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("-100", text(newest, R.id.tv_money));
        assertEquals("兑换1Q币到12345", text(newest, R.id.tv_info));
        // Only the length of the time text, eight characters, is checked, not its value.
        assertEquals(8, text(newest, R.id.tv_time).length());

        // Scrolling to the last row loads the next page: 10 plus the remaining 6 gives 16.
        list.smoothScrollToPosition(9);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(15) != null);
        // The oldest entry, at the end of the list, is the one the new user started with, not an
        // exchange.
        assertEquals("新用户注册奖励", text(list.findViewHolderForAdapterPosition(15).itemView, R.id.tv_info));

        // A refresh drops the loaded pages and reloads only the first ten.
        activity.onRefresh();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void withdrawRecordListsTheExchangesMade() throws Exception {
        String user = Backend.newUser(RuntimeEnvironment.getApplication());
        Backend.post("m=index&a=exchange", user + "&goods_id=11&account=12345");
        Backend.post("m=index&a=exchange", user + "&goods_id=21&account=a@b.cn");
        WithdrawRecordActivity activity = Robolectric.setupActivity(WithdrawRecordActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Two exchanges give two rows, newest first: goods 21 costing 1000, then goods 11. The new
        // user's starting entry is not listed on this screen.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("提现记录", text(activity.getWindow().getDecorView(), R.id.titlebar_tv));
        assertEquals("支付宝提现10元到a@b.cn", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_info));
        assertEquals("-1000", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_money));
        assertEquals("兑换1Q币到12345", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_info));
    }
}
