/*
 * Shows the result screen of the golden egg game: a header chosen by the "type" and "egg" intent
 * extras, then a paged list of items fetched with Volley. Pull-to-refresh sends event 266, which
 * reloads page 1 and replaces the list. Scrolling to the last item sends event 276, which asks for
 * the next page and appends it. The fields page, canLoadMore and lastVisibleItem are shared
 * between the scroll listener, getData and loadMoreFailed. They decide which page is requested and
 * whether another load may start.
 */
package com.jm.bzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jm.bzy.R;
import com.jm.bzy.adapter.BaseRecyclerAdapter;
import com.jm.bzy.adapter.TodayHotAdapter;
import com.jm.bzy.base.BaseApplication;
import com.jm.bzy.entity.TodayHot;
import com.jm.bzy.utils.DisplayUtils;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Describe:砸金蛋结果
 * 0x1011--中奖界面
 */

public class GoldenResultActivity extends AppCompatActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both stay null when the activity is started without these extras; setHeader then leaves the
     * header as inflated.
     */
    private String type, egg;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TodayHotAdapter adapter;
    private View header, footer;
    private AdView adView;
    private AdView adView1;
    //当前显示的最后一个条目的position
    private int lastVisibleItem;

    /**
     * The page is 1-based and is sent as the "p" query value; onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Starts false, so no load-more can happen until the first successful response reports more
     * pages.
     */
    private boolean canLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_result);
        initViews();
    }

    private void initViews() {
        //启动友盟消息推送
        PushAgent.getInstance(this).onAppStart();
        //获取屏幕的宽和高
        BaseApplication.setScreenWidth(DisplayUtils.getScreenWidthPixels(this));
        BaseApplication.setScreenHeight(DisplayUtils.getScreenHeightPixels(this));

        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.build().setVisibility(View.VISIBLE);
        titleBuilder.setTitleText("砸金蛋");
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            egg = intent.getStringExtra("egg");
        }

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        //设置颜色主题
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        //设置下拉刷新监听
        mSwipeRefresh.setOnRefreshListener(this);
        //手动去设置刷新出现的位置，否则会出现显示不全的情况
        mSwipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Fixed size is declared, so adding pages does not make the RecyclerView re-measure
        // itself.
        mRecyclerView.setHasFixedSize(true);
        //创建LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView的布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new TodayHotAdapter();
        //设置adapter
        mRecyclerView.setAdapter(adapter);

        // Must run after the adapter is assigned and after type and egg are read, because it reads
        // both and calls adapter.setHeaderView.
        setHeader(mRecyclerView);
        //设置百度开发者联盟广告
        setBaiduAD();
        //设置item点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The instanceof check also rejects null, so any click whose data is not a list
                // entity does nothing.
                if (null != data && data instanceof TodayHot.ListEntity) {

                    TodayHot.ListEntity hot = (TodayHot.ListEntity) data;
                    // Only type "0" opens GuessDetailActivity with the full set of fields; any
                    // other type, null included, opens ZixunDetailsActivity with just the id,
                    // content and title.
                    if ("0".equals(hot.getType())) {
                        Intent intent = new Intent(GoldenResultActivity.this, GuessDetailActivity.class);

                        intent.putExtra("type", hot.getType());
                        intent.putExtra("create_time", hot.getCreate_time());
                        intent.putExtra("views", hot.getViews());
                        intent.putExtra("title", hot.getTitle());
                        intent.putExtra("imageUrl", hot.getImage());
                        intent.putExtra("wechat_id", hot.getWechat_id());
                        intent.putExtra("keywords", hot.getKeywords());
                        intent.putExtra("question_id", hot.getQuestion_id());
                        intent.putExtra("content", hot.getContent());

                        startActivity(intent);
                    } else {
                        //进入我是干货详情界面
                        Intent intent = new Intent(GoldenResultActivity.this, ZixunDetailsActivity.class);
                        intent.putExtra("question_id", hot.getQuestion_id());
                        intent.putExtra("content", hot.getContent());
                        intent.putExtra("title", hot.getTitle());
                        startActivity(intent);
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.e("adapter.getItemCount(): " + adapter.getItemCount());
                // Loading starts only when scrolling stops on the final position. For example,
                // with getItemCount() of 21 it fires when lastVisibleItem is 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (canLoadMore) {
                        mSwipeRefresh.setRefreshing(true);
                        // canLoadMore is cleared before the request is sent, so further idle
                        // events cannot queue a second request for the same page. It is set again
                        // by a successful response that reports more pages, or by loadMoreFailed.
                        canLoadMore = false;
                        // page is advanced before getData builds the URL, so the request asks for
                        // the next page. If that request fails, loadMoreFailed takes page back and
                        // sets canLoadMore again.
                        page++;
                        //加载更多
                        getData(276);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is refreshed on every scroll step, so it is current when the idle
                // state arrives.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                LogUtil.e("lastVisibleItem: " + lastVisibleItem);
            }
        });

        //刚进来就去刷新数据
        onRefresh();
    }

    private void setBaiduAD() {

        AdSettings.setKey(new String[]{"baidu", "中 国 "});
        String adPlaceID = "YOUR_AD_PLACE_ID";

        // The banner is kept in a field so that onDestroy can release it.
        adView = new AdView(this, adPlaceID);

        RelativeLayout rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);

        //将adView添加到父控件中
        rl_ad.addView(adView);
    }


    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        // Refresh always starts over at page 1. It does not change canLoadMore; the response sets
        // that again if more pages exist.
        page = 1;
        //下拉刷新
        getData(266);
    }

    private void getData(final int event) {
        // With no network the spinner is stopped and an error dialog shown. A load-more attempt is
        // then rolled back so the same page can be tried again.
        if (!NetworkUtils.isConnected(this)) {
            mSwipeRefresh.setRefreshing(false);
            ShowMessage.showErrorMaterialDialog(this);
            loadMoreFailed(event);
        } else {
            // The current page is appended as the query value, e.g. page 3 gives "...&p=3".
            String url = "http://api.example/apps.php?g=app&m=question&a=index&p=" + page;
            StringRequest request = new StringRequest(
                    Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    mSwipeRefresh.setRefreshing(false);
                    LogUtil.e("===========response:\n" + s);

                    try {
                        TodayHot todayHot = new Gson().fromJson(s, TodayHot.class);
                        // Only a parsed body whose code is "101" counts as success. Any other code
                        // is treated like a failed request.
                        if (null != todayHot && "101".equals(todayHot.getCode())) {
                            // Event 266 replaces the list, starting again from page 1. Event 276
                            // appends the new page under the existing items.
                            if (event == 266) {
                                //清除数据源
                                adapter.clear();
                                //添加数据
                                adapter.addDatas(todayHot.getList());
                            } else if (event == 276) {
                                adapter.addDatas(todayHot.getList());
                            }
                            //可以继续加载更多
                            if (page < Integer.parseInt(todayHot.getPage_count())) {
                                canLoadMore = true;
                            }
                        } else {
                            loadMoreFailed(event);
                        }
                    } catch (JsonSyntaxException e) {
                        // When the JSON cannot be parsed, only the stack trace is printed. The
                        // list, page and canLoadMore are left as they are.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The spinner is stopped on every Volley error, whether the request was a
                    // refresh or a load-more.
                    mSwipeRefresh.setRefreshing(false);
                    loadMoreFailed(event);
                }
            });
            VolleyHelper.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * 加载更多失败：退回页码，以便再次加载
     */
    private void loadMoreFailed(int event) {
        // Only load-more is undone. A failed refresh keeps page at 1 and does not change
        // canLoadMore.
        if (event == 276) {
            page--;
            canLoadMore = true;
        }
    }

    private void setHeader(RecyclerView view) {

        header = LayoutInflater.from(this).inflate(R.layout.header_golden_result, view, false);

        TextView tv_golden_num = (TextView) header.findViewById(R.id.tv_golden_num);
        TextView tv_golden_desc = (TextView) header.findViewById(R.id.tv_golden_desc);
        TextView tv_golden_msg = (TextView) header.findViewById(R.id.tv_golden_msg);

        // For "0x1011" the egg value is put into two string resources. For "0x1021" the number and
        // description are hidden and a fixed message is shown. Any other value keeps the inflated
        // layout.
        if ("0x1011".equals(type)) {
            String text = String.format(getResources().getString(R.string.egg), egg);
            String desc = String.format(getResources().getString(R.string.egg_desc), egg);
            //金额不同，用户的不同
            tv_golden_num.setText(text);
            tv_golden_desc.setText(desc);
        } else if ("0x1021".equals(type)) {
            tv_golden_desc.setVisibility(View.GONE);
            tv_golden_num.setVisibility(View.GONE);
            tv_golden_msg.setVisibility(View.VISIBLE);
            tv_golden_msg.setText("每天只有一次机会，明天继续");
        }
        // The header is handed to the adapter, which shows it along with the list items.
        adapter.setHeaderView(header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired here and in onPause under the same page name, so each visit is
        // counted as one page view.
        MobclickAgent.onPageStart("砸金蛋-结果展示");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("砸金蛋-结果展示");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the left title-bar image, which was given this activity as its click
            // listener in initViews.
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
