/*
 * Shows the coin balance in a list header above three withdrawal options, and reloads it from the
 * server on pull-to-refresh. onCreate reads the cached balance and the intent's type, builds the
 * title bar, then sets up a SwipeRefreshLayout and a RecyclerView. The RecyclerView's
 * WithdrawAdapter gets the header and three WithdrawEntity rows. Each onResume calls onRefresh,
 * which shows the spinner and posts the saved uid and secret. The reply updates the header text
 * and the shared balance in BaseApplication. Every request path stops the spinner: no connection,
 * an HTTP error or any reply. Each failure shows the same error dialog.
 */
package com.jm.bzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jm.bzy.R;
import com.jm.bzy.adapter.BaseRecyclerAdapter;
import com.jm.bzy.adapter.WithdrawAdapter;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.MyGolden;
import com.jm.bzy.entity.WithdrawEntity;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the swipe layout's listener, so a pull gesture calls onRefresh.
 */
public class MyGoldenNewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private float my_total_money;

    private String golden_total;

    private int total_golden;

    private int page = 1;

    private SwipeRefreshLayout mSwipeRefresh;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private boolean canLoadMore;

    /**
     * Balance cached in BaseApplication at creation. A successful request updates total_golden and
     * BaseApplication, not this field.
     */
    private int totalGolden;

    /**
     * Null when the starting intent has no "type" extra.
     */
    private String type;


    private int imgRes;

    private WithdrawAdapter adapter;
    /**
     * Inflated once in setHeader. updateHeaderView finds its text views in it on each update.
     */
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        PushAgent.getInstance(this).onAppStart();

        getData();
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText(getString(R.string.my_golden));

        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBuilder.setRightText(getString(R.string.earn_record));
        titleBuilder.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoldenNewActivity.this, ExchangeRecordActivity.class);
                startActivity(intent);
            }
        });

        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        totalGolden = BaseApplication.getTotalGolden();
        // getStringExtra returns null when the extra is absent.
        type = getIntent().getStringExtra("type");
    }


    private void initViews() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // The spinner cycles through these four colors while refreshing.
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        mSwipeRefresh.setOnRefreshListener(this);
        // The spinner moves from the top edge to 24dp below it, converted to pixels for this
        // screen: on a density-2 display that is 48px.
        mSwipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that item changes never change its own size, so it can skip a
        // full relayout when rows change.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new WithdrawAdapter();
        mRecyclerView.setAdapter(adapter);

        // Must follow adapter creation, because setHeader hands the header to the adapter.
        setHeader(mRecyclerView);
        List<WithdrawEntity> list = new ArrayList<>();

        // The type strings match the "type" extra values MyGoldenActivity sends for the QQ, Alipay
        // and WeChat rows. Each row uses the same rule-date text.
        list.add(new WithdrawEntity("1", R.drawable.icon_qq_pay, "QQ币充值",getString(R.string.withdraw_ruler_date)));
        list.add(new WithdrawEntity("2", R.drawable.icon_alipay, "支付宝提现", getString(R.string.withdraw_ruler_date)));
        list.add(new WithdrawEntity("3", R.drawable.icon_wechat_pay, "微信提现",getString(R.string.withdraw_ruler_date)));

        adapter.addDatas(list);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Only WithdrawEntity items open the withdrawal list, passing their type on as the
                // "type" extra.
                if (data != null && data instanceof WithdrawEntity) {
                    WithdrawEntity entity = (WithdrawEntity) data;
                    Intent intent = new Intent(MyGoldenNewActivity.this, WithdrawListActivity.class);
                    intent.putExtra("type", entity.getType());
                    startActivity(intent);
                }
            }
        });
    }

    private void setHeader(RecyclerView view) {
        // Inflating against the RecyclerView with attachToRoot false gives the header that
        // parent's layout params without adding it. The adapter places the header itself.
        header = LayoutInflater.from(this).inflate(R.layout.header_my_golden, view, false);
        // The withdraw-record row lives in the header, so its click is wired here and not on the
        // activity layout.
        header.findViewById(R.id.rl_withdraw_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoldenNewActivity.this, WithdrawRecordActivity.class);
                startActivity(intent);
            }
        });


        adapter.setHeaderView(header);
    }

    /**
     * Same steps as MyGoldenActivity.updateView: a money value of "350" is parsed to 350, stored
     * in BaseApplication and shown with 3.5. A null or non-integer value throws before any text
     * changes and shows the error dialog.
     */
    private void updateHeaderView(MyGolden.UserInfoEntity user_info) {
        try {
            golden_total = user_info.getMoney();
            total_golden = Integer.parseInt(golden_total);
            BaseApplication.setTotalGolden(total_golden);
            my_total_money = (float) total_golden / 100;
            String goldenText = String.format(getString(R.string.my_scores), golden_total, my_total_money);
            String todayMoneyText = TextUtils.isEmpty(user_info.getToday_money()) ? "0" : user_info.getToday_money();

            // The score views live in the list header, so they are found through header rather
            // than the activity layout.
            TextView tv_today_scores = (TextView) header.findViewById(R.id.tv_today_scores);
            TextView tv_scores = (TextView) header.findViewById(R.id.tv_scores);

            tv_today_scores.setText(todayMoneyText);
            tv_scores.setText(goldenText);
        } catch (Exception e) {
            ShowMessage.showErrorMaterialDialog(MyGoldenNewActivity.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的金币");
        MobclickAgent.onResume(this);
        // onResume also follows onCreate, so this gives the first load. It also reloads the
        // balance each time the user returns from a withdrawal screen.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的金币");
        MobclickAgent.onPause(this);
    }

    public void withdrawListTask(final int event) {
        if (!NetworkUtils.isConnected(this)) {
            // onRefresh has already turned the spinner on, so it is turned off here before
            // returning.
            mSwipeRefresh.setRefreshing(false);
            ShowMessage.showErrorMaterialDialog(MyGoldenNewActivity.this);
            return;
        }

        String url = "https://app.example/apps.php?g=app&m=user&a=index";
        LogUtil.e(url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is stopped before parsing, so it clears even if the reply is bad.
                mSwipeRefresh.setRefreshing(false);
                LogUtil.e("onResponse:\n" + response);
                try {
                    Gson gson = new Gson();
                    MyGolden myGolden = gson.fromJson(response, MyGolden.class);
                    // Only code "101" counts as success. Comparing from the literal sends a null
                    // code to the error branch.
                    if ("101".equals(myGolden.getCode())) {
                        updateHeaderView(myGolden.getUser_info());

                    } else {
                        ShowMessage.showErrorMaterialDialog(MyGoldenNewActivity.this);
                    }
                } catch (Exception e) {
                    ShowMessage.showErrorMaterialDialog(MyGoldenNewActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError:" + volleyError.toString());
                // The spinner is cleared on HTTP failure too, so it never stays on after a request
                // ends.
                mSwipeRefresh.setRefreshing(false);
                ShowMessage.showErrorMaterialDialog(MyGoldenNewActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so each refresh sends the credentials
                // currently stored.
                String savedUid = SharedPrefsUtil.getString(MyGoldenNewActivity.this, "uid");
                String secret = SharedPrefsUtil.getString(MyGoldenNewActivity.this, "secret");

                Map<String, String> map = new HashMap<String, String>();

                // isEmpty is also true for null, so both values are sent as non-null strings,
                // empty when no login is saved.
                if (TextUtils.isEmpty(savedUid)) {
                    savedUid = "";
                }
                map.put("uid", savedUid);

                if (TextUtils.isEmpty(secret)) {
                    secret = "";
                }
                map.put("secret", secret);

                // Only the parameter names are logged so the secret stays out of the log
                LogUtil.e(map.keySet().toString());
                return map;
            }
        };
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onRefresh() {
        // Needed because onResume calls this without a pull gesture. After a gesture the spinner
        // is already showing and this has no visible effect.
        mSwipeRefresh.setRefreshing(true);
        page = 1;
        withdrawListTask(266);
    }


}
