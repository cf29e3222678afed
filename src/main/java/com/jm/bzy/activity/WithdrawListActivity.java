/*
 * Lists the goods that can be redeemed through one withdrawal channel and opens the matching
 * exchange screen for a tapped item. The channel code from the Intent drives the title, the icon,
 * the adapter, the type posted with each refresh, and which exchange activity starts. onCreate
 * builds the views, then calls onRefresh directly for the first load. Pull-to-refresh uses the
 * same path, and each successful response replaces the list.
 */
package com.jm.bzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jm.bzy.R;
import com.jm.bzy.adapter.BaseRecyclerAdapter;
import com.jm.bzy.adapter.WithdrawListAdapter;
import com.jm.bzy.entity.Goods;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现列表：type "1" QQ币，"2" 支付宝，"3" 微信
 */
public class WithdrawListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private WithdrawListAdapter adapter;
    /**
     * Channel code from the launching Intent. It is read in onCreate before initViews, which
     * depends on it.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        type = getIntent().getStringExtra("type");
        initViews();
        onRefresh();
    }

    private void initViews() {
        String title;
        int imgRes;
        if ("1".equals(type)) {
            title = getString(R.string.withdraw_qq);
            imgRes = R.drawable.icon_qq_pay;
        } else if ("2".equals(type)) {
            title = getString(R.string.withdraw_alipay);
            imgRes = R.drawable.icon_alipay;
        } else {
            title = getString(R.string.withdraw_wechat);
            imgRes = R.drawable.icon_wechat_pay;
        }
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText(title);
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeResources(R.color.bg_red);
        mSwipeRefresh.setOnRefreshListener(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawListAdapter(this, type, imgRes);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The listener is raw, so data arrives as Object; the instanceof check guards the
                // cast.
                if (data instanceof Goods.ListEntity) {
                    Goods.ListEntity goods = (Goods.ListEntity) data;
                    Class<?> exchange = "1".equals(type) ? QQExchangeActivity.class
                            : "2".equals(type) ? AlipayExchangeActivity.class : WechatExchangeActivity.class;
                    // The exchange screen receives the item's name, its gold price and its id as
                    // strings, exactly as the server sent them.
                    Intent intent = new Intent(WithdrawListActivity.this, exchange);
                    intent.putExtra("good_name", goods.getGoods_name());
                    intent.putExtra("money", goods.getMoney());
                    intent.putExtra("goods_id", goods.getGoods_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // This also runs for the first load from onCreate, so an offline start ends with an empty
        // list and the error dialog, and no request is sent.
        if (!NetworkUtils.isConnected(this)) {
            mSwipeRefresh.setRefreshing(false);
            ShowMessage.showErrorMaterialDialog(this);
            return;
        }
        // Set explicitly because a direct call from onCreate, unlike a pull gesture, does not show
        // the spinner by itself.
        mSwipeRefresh.setRefreshing(true);
        String url = "https://api.example/apps.php?g=app&m=index&a=goods";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mSwipeRefresh.setRefreshing(false);
                LogUtil.e("onResponse:\n" + s);
                try {
                    // An empty body makes fromJson return null, so getCode throws and the catch
                    // shows the same dialog as a non-101 code.
                    Goods goods = new Gson().fromJson(s, Goods.class);
                    if ("101".equals(goods.getCode())) {
                        // Clearing first makes each refresh replace the list rather than append to
                        // it. A null list leaves it empty, because addDatas skips null.
                        adapter.clear();
                        adapter.addDatas(goods.getList());
                    } else {
                        ShowMessage.showErrorMaterialDialog(WithdrawListActivity.this);
                    }
                } catch (Exception e) {
                    ShowMessage.showErrorMaterialDialog(WithdrawListActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("volleyError:" + volleyError.toString());
                // Network and HTTP errors land here, so the spinner is stopped on this path too.
                mSwipeRefresh.setRefreshing(false);
                ShowMessage.showErrorMaterialDialog(WithdrawListActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", SharedPrefsUtil.getString(WithdrawListActivity.this, "uid"));
                map.put("secret", SharedPrefsUtil.getString(WithdrawListActivity.this, "secret"));
                map.put("type", type);
                return map;
            }
        };
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }
}
