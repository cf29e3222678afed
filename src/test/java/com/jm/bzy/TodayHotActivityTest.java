/*
 * Checks TodayHotActivity's list: a first page of ten, a second page of five after scrolling, and
 * row clicks routed by the kind of row. A question opens GuessDetailActivity with its fields as
 * extras, and an article opens ZixunDetailsActivity. With no active network, the screen shows the
 * error dialog during setup and keeps the list empty.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.jm.bzy.activity.GuessDetailActivity;
import com.jm.bzy.activity.TodayHotActivity;
import com.jm.bzy.activity.ZixunDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TodayHotActivityTest {

    @Test
    public void listsPagesAndOpensQuestionOrArticle() throws Exception {
        Backend.start();
        TodayHotActivity activity = Robolectric.setupActivity(TodayHotActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.smoothScrollToPosition(9);
        // Scrolling to the tenth row asks for the next page, which adds five rows: 10 + 5 = 15.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 15);

        list.scrollToPosition(0);
        // After jumping back to the top, waiting for position 1 to be bound ensures that both rows
        // clicked below have views.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuessDetailActivity.class.getName(), question.getComponent().getClassName());
        // Row 0's extras are the same kind that DetailActivitiesTest passes to GuessDetailActivity
        // by hand.
        assertEquals("101", question.getStringExtra("question_id"));
        assertEquals("猜一猜：什么东西越洗越脏？", question.getStringExtra("title"));
        assertEquals("120", question.getStringExtra("views"));
        assertEquals("http://api.example/img/q101.png", question.getStringExtra("imageUrl"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZixunDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("早起喝一杯温水的好处", article.getStringExtra("title"));
        // Articles also carry a question_id extra, here 102.
        assertEquals("102", article.getStringExtra("question_id"));
    }

    @Test
    public void withoutNetworkShowsTheErrorDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the error dialog is expected straight after setup; no
        // Backend is started in this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        TodayHotActivity activity = Robolectric.setupActivity(TodayHotActivity.class);
        assertEquals("网络连接失败或服务器出错，请稍后再试", Backend.dialogText());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
