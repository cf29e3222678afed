/*
 * Shows the fixed withdrawal rules as a list. They come from a string array, with a separate date
 * rule inserted as the second entry.
 */
package com.jm.bzy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jm.bzy.R;
import com.jm.bzy.adapter.RulerDetailAdapter;
import com.jm.bzy.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提现规则
 */
public class WithdrawRulerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText("提现规则");
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared layout has a SwipeRefreshLayout, but nothing here is reloaded, so the pull
        // gesture is turned off.
        findViewById(R.id.swipe_refresh).setEnabled(false);

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and add
        // on it would throw UnsupportedOperationException.
        List<String> rulers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.withdraw_rulers)));
        // For an array [a, b, c] this gives [a, date rule, b, c]. The array needs at least one
        // entry, or the insert at index 1 throws.
        rulers.add(1, getString(R.string.withdraw_ruler_date));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RulerDetailAdapter(this, rulers));
    }
}
