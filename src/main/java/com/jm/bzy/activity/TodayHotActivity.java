/*
 * Shows a paged list of hot items fetched as JSON, with pull-to-refresh, load-more on scroll, and
 * a detail screen opened on tap. initViews wires the title bar, swipe layout, RecyclerView and
 * listeners, then calls onRefresh to fetch page 1. getData builds its URL from the shared page
 * field, and its callbacks replace or append the adapter's data depending on the event code: 266
 * for refresh, 276 for load-more. The page and canLoadMore fields are shared by the scroll
 * listener, getData and loadMoreFailed, so a new load-more starts only after a completed response
 * has set canLoadMore again. A banner ad is added after the views are set up and released in
 * onDestroy.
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
 * 今日热点页面
 */
public class TodayHotActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    /**
     * Refreshed on every scroll callback from the layout manager and compared with the item count
     * to tell whether the end of the list is visible.
     */
    private int lastVisibleItem;
    private TodayHotAdapter adapter;

    /**
     * One-based page index sent as the p query parameter; raised before a load-more request and
     * lowered again by loadMoreFailed if that request fails.
     */
    private int page = 1;//当前页
    /**
     * Starts false so no load-more can fire before a first page has arrived and reported that more
     * pages exist.
     */
    private boolean canLoadMore = false;//是否可以加载更多

    private View header;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_result);
        initViews();

        //百度广告联盟
        setBaiduAD();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        PushAgent.getInstance(this).onAppStart();// 注册启动推送

        //获取屏幕的宽和高
        BaseApplication.setScreenWidth(DisplayUtils.getScreenWidthPixels(this));
        BaseApplication.setScreenHeight(DisplayUtils.getScreenHeightPixels(this));

        //标题栏
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.build().setVisibility(View.VISIBLE);
        titleBuilder.setTitleText("今日热点");
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(this);

        //下拉刷新
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        mSwipeRefresh.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels for the current display density,
        // e.g. 72 px at a density of 3.0.
        mSwipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        //列表
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TodayHotAdapter();
        mRecyclerView.setAdapter(adapter);

        //列表的item点击事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (data != null && data instanceof TodayHot.ListEntity) {
                    TodayHot.ListEntity entity = (TodayHot.ListEntity)data;
                    String type = entity.getType();
                    // Type "0" opens GuessDetailActivity with the full set of fields; any other
                    // type, null included, opens ZixunDetailsActivity with only id, content and
                    // title.
                    if("0".equals(type)){
                        Intent intent = new Intent(TodayHotActivity.this, GuessDetailActivity.class);
                        intent.putExtra("type", entity.getType());
                        intent.putExtra("create_time", entity.getCreate_time());
                        intent.putExtra("views", entity.getViews());
                        intent.putExtra("title", entity.getTitle());
                        intent.putExtra("imageUrl", entity.getImage());
                        intent.putExtra("wechat_id", entity.getWechat_id());
                        intent.putExtra("keywords", entity.getKeywords());
                        intent.putExtra("question_id", entity.getQuestion_id());
                        intent.putExtra("content", entity.getContent());

                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(TodayHotActivity.this, ZixunDetailsActivity.class);
                        intent.putExtra("question_id", entity.getQuestion_id());
                        intent.putExtra("content", entity.getContent());
                        intent.putExtra("title", entity.getTitle());
                        startActivity(intent);
                    }
                }
            }
        });

        //滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.e("adapter.getItemCount(): " + adapter.getItemCount());
                //滑到底部不再滚动时加载数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && canLoadMore) {
                    mSwipeRefresh.setRefreshing(true);
                    // Clearing the flag before the request keeps a second idle event from asking
                    // for the same page again.
                    canLoadMore = false;
                    // The page is advanced before getData reads it into the URL; loadMoreFailed
                    // undoes this if the request fails.
                    page++;

                    getData(276);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                LogUtil.e("lastVisibleItem: " + lastVisibleItem);
            }
        });
        // The first load runs as soon as the views are ready, through the same path as a
        // pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is started by hand because onRefresh is also called directly from initViews,
        // where no swipe gesture started it.
        mSwipeRefresh.setRefreshing(true);
        // Resetting the page makes a refresh fetch page 1, so later load-mores count on from
        // there.
        page = 1;
        getData(266);
    }

    /**
     * 加载数据
     *
     * @param event 266 刷新，276 加载更多
     */
    private void getData(final int event) {
        // Without a connection no request is sent: the spinner stops, an error dialog is shown,
        // and a pending load-more's page increment is rolled back.
        if (!NetworkUtils.isConnected(this)) {
            mSwipeRefresh.setRefreshing(false);
            ShowMessage.showErrorMaterialDialog(this);
            loadMoreFailed(event);
            return;
        }

        String url = "http://api.example/apps.php?g=app&m=question&a=index&p="+page;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The spinner is stopped before parsing, so it also stops when the parse throws.
                mSwipeRefresh.setRefreshing(false);
                LogUtil.e("===========response:\n" + s);
                try {
                    TodayHot todayHot = new Gson().fromJson(s, TodayHot.class);
                    // "101" marks success; any other code, or a null result from Gson, counts as a
                    // failure.
                    if (todayHot != null && "101".equals(todayHot.getCode())) {//数据获取成功
                        // A refresh clears the adapter before adding page 1 so old entries do not
                        // stay; a load-more only appends.
                        if (event == 266) {
                            adapter.clear();
                            adapter.addDatas(todayHot.getList());
                        } else if (event == 276) {
                            adapter.addDatas(todayHot.getList());
                        }

                        // page_count arrives as a string; on page 2 with page_count "5" loading is
                        // enabled again, while on page 5 canLoadMore stays false and reaching the
                        // end does nothing more.
                        if (page < Integer.parseInt(todayHot.getPage_count())) {//不是最后一页数据
                            canLoadMore = true;
                        }
                    } else {
                        loadMoreFailed(event);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mSwipeRefresh.setRefreshing(false);
                loadMoreFailed(event);
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    /**
     * 加载更多失败：退回页码，以便再次加载
     */
    private void loadMoreFailed(int event) {
        // Only a load-more changes the paging state; a failed request for page 3 sets page back to
        // 2 and re-enables loading, so the next scroll to the end asks for page 3 again, while a
        // failed refresh leaves page at 1.
        if (event == 276) {
            page--;
            canLoadMore = true;
        }
    }

    /**
     * 百度广告联盟
     */
    private void setBaiduAD(){
        AdSettings.setKey(new String[]{"baidu","中 国 "});
        String adPlaceID = "YOUR_AD_PLACE_ID";
        // The ad view is created in code and placed inside rl_ad from the layout; the field keeps
        // it so onDestroy can release it.
        adView = new AdView(this, adPlaceID);
        RelativeLayout rl_ad = (RelativeLayout)findViewById(R.id.rl_ad);
        rl_ad.addView(adView);
    }

    /**
     * 设置Header
     *
     * @param view
     */
    private void setHeader(RecyclerView view) {
        header = LayoutInflater.from(this).inflate(R.layout.header_golden_result, view, false);
        adapter.setHeaderView(header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name so the two analytics
        // calls pair up.
        MobclickAgent.onPageStart("今日热点");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("今日热点");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's left image has this activity as its click listener, so this
            // case is the back action.
            case R.id.titlebar_iv_left://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // adView is assigned in onCreate, so it is set here, and it is released before the
        // activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
