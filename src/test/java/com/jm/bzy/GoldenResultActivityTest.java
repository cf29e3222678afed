/*
 * Checks the header that GoldenResultActivity puts at position 0 of its list, which depends on the
 * type extra. One type shows the egg count from the egg extra and hides the message line. The
 * other hides both figures and shows only the message. The rows after the header come from the
 * backend.
 */
package com.jm.bzy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jm.bzy.activity.GoldenResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoldenResultActivityTest {

    /**
     * Every screen opened here carries egg 30, so only the type extra changes between tests.
     */
    private GoldenResultActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldenResultActivity.class)
                .putExtra("type", type).putExtra("egg", "30");
        return Robolectric.buildActivity(GoldenResultActivity.class, intent).setup().get();
    }

    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void prizeHeaderShowsTheEggCountAboveTheList() throws Exception {
        Backend.start();
        GoldenResultActivity activity = open("0x1011");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Eleven items are the header plus ten rows from the backend; the first row, at position
        // 1, is a question.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 11);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("30个金币", text(header, R.id.tv_golden_num));
        assertEquals("手气不错，砸到30个金币", text(header, R.id.tv_golden_desc));
        assertEquals(View.GONE, header.findViewById(R.id.tv_golden_msg).getVisibility());
        assertEquals("猜一猜：什么东西越洗越脏？", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
    }

    @Test
    public void usedChanceHeaderShowsOnlyTheMessage() {
        // No Backend.start here: this test reads only the header, which is in place as soon as
        // setup returns.
        View header = ((RecyclerView) open("0x1021").findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每天只有一次机会，明天继续", text(header, R.id.tv_golden_msg));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_golden_msg).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_golden_num).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_golden_desc).getVisibility());
    }
}
