/*
 * Shows the exchange records of the user identified by the stored uid as a paged list. The next
 * page loads when the list is scrolled to the bottom, and a pull-to-refresh reloads from page one.
 * Both paths end in getExchangeRecordTask, which POSTs uid and secret for the current page and
 * appends the parsed rows to the adapter. The fields page, page_count, isRefresh and canLoadMore
 * are shared by the scroll listener, onRefresh and the Volley callbacks. canLoadMore is cleared
 * before each paging request and set again only when a page arrives with more pages left, so
 * scrolling cannot start a second load-more while one is pending.
 */
package com.jm.bzy.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jm.bzy.R;
import com.jm.bzy.adapter.ExchangeRecordAdapter;
import com.jm.bzy.entity.ExchangeRecord;
import com.jm.bzy.utils.LogUtil;
import com.jm.bzy.utils.SharedPrefsUtil;
import com.jm.bzy.utils.ShowMessage;
import com.jm.bzy.utils.TitleBuilder;
import com.jm.bzy.utils.VolleyHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class ExchangeRecordActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both views are package-private so the binder class can assign them during ButterKnife.bind.
     */
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    private LinearLayoutManager layoutManager;
    private ExchangeRecordAdapter adapter;
    /**
     * Refreshed by onScrolled and compared with the adapter's item count to detect that the last
     * row is on screen.
     */
    private int lastVisibleItem; // 屏幕可见的List Item的最后一个的下标值

    /**
     * Starts at 1 so that page < page_count is false until the first response overwrites it.
     */
    private int page_count = 1; //总页数
    private int page = 1; //请求页码
    /**
     * Set by onRefresh so that the next successful response clears the old rows before page one is
     * appended.
     */
    private boolean isRefresh = false;
    private boolean canLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        PushAgent.getInstance(this).onAppStart();
        // Must run before initViews, which uses swipe_refresh and recycler_view straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText(getString(R.string.exchange_record));
        titleBuilder.setLeftImage(R.drawable.back);
        titleBuilder.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置颜色
        swipe_refresh.setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        // A pull gesture now calls onRefresh on this activity.
        swipe_refresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(this);//创建布局管理
        recycler_view.setLayoutManager(layoutManager);
        adapter = new ExchangeRecordAdapter(this);
        recycler_view.setAdapter(adapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Example: with 10 rows, lastVisibleItem 9 means the last row is visible; on page 1 of
            // 3 with canLoadMore set, stopping the scroll there requests page 2.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("*******adapter.getItemCount(): " + adapter.getItemCount());
                // 下列判断中若lastVisibleItem + 1 == adapter.getItemCount()则表明当前已经滚动到了底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && page < page_count
                        && canLoadMore
                        ) {
                    // 此时需要异步加载下一页数据
                    canLoadMore = false;
                    // The spinner is shown by hand because this load is not started by a pull
                    // gesture.
                    swipe_refresh.setRefreshing(true);
                    // Incremented before the request because getExchangeRecordTask reads page; the
                    // error listener undoes it.
                    page ++ ;
                    getExchangeRecordTask();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        // First load of page 1; isRefresh stays false because the adapter starts empty.
        getExchangeRecordTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under the same name that onPause ends it with.
        MobclickAgent.onPageStart("领取记录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("领取记录");
        MobclickAgent.onPause(this);
    }

    /**
     * Older rows stay visible until the response clears them; canLoadMore is cleared so no
     * load-more starts during the refresh.
     */
    @Override
    public void onRefresh() {
        LogUtil.e("onRefresh");
        page = 1;
        isRefresh = true;
        canLoadMore = false;
        getExchangeRecordTask();

    }

    /** 记录的接口地址，页码接在后面 */
    protected String logUrl() {
        return "https://api.app.example/apps.php?g=app&m=user&a=moneyLog&p=";
    }

    public void getExchangeRecordTask(){
        // The page number is appended as the p value, e.g. page 2 gives a URL ending in p=2.
        String url = logUrl() + page;
        LogUtil.e(url);
        StringRequest request = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner stops for every response, including ones whose body is then
                        // rejected.
                        swipe_refresh.setRefreshing(false);
                        LogUtil.e("onResponse:\n" + response);
                        // Clearing happens before parsing, so a refresh whose body fails to parse
                        // leaves the list empty.
                        if (isRefresh) {
                            isRefresh = false;
                            adapter.clear();
                        }
                        try {
                            ExchangeRecord exchangeRecord = new Gson().fromJson(response, ExchangeRecord.class);
                            // Parsed before the code check; a missing or non-numeric page_count
                            // throws into the catch, shows the error dialog and appends nothing.
                            page_count = Integer.parseInt(exchangeRecord.getPage_count());
                            // Only the code 101 appends rows; any other code shows the generic
                            // error dialog.
                            if ("101".equals(exchangeRecord.getCode())) {
                                adapter.appendData(exchangeRecord.getList());
                                adapter.notifyDataSetChanged();
                                // On page 3 of 3 this stays false, so the scroll listener never
                                // requests a page beyond page_count.
                                if (page < page_count) {
                                    canLoadMore = true;
                                }
                            } else {
                                ShowMessage.showErrorMaterialDialog(ExchangeRecordActivity.this);
                            }
                        } catch (Exception e) {
                            ShowMessage.showErrorMaterialDialog(ExchangeRecordActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // isRefresh is not cleared here, so after a failed refresh the next successful
                // response still clears the list first. A failed first page leaves canLoadMore
                // false, so only a pull retries it.
                swipe_refresh.setRefreshing(false);
                LogUtil.e("volleyError:" + volleyError.toString());
                ShowMessage.showErrorMaterialDialog(ExchangeRecordActivity.this);
                if (page > 1) {//加载更多失败，退回页码以便再次加载
                    page--;
                    canLoadMore = true;
                }
            }
        }){
            // Volley calls this when it builds the POST body, so the stored uid and secret are
            // read at send time; null or empty values are sent as empty strings.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String uid =SharedPrefsUtil.getString(ExchangeRecordActivity.this,
                        "uid");
                String secret = SharedPrefsUtil.getString(ExchangeRecordActivity.this,
                        "secret");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
                map.put("secret", TextUtils.isEmpty(secret) ? "" : secret);
                LogUtil.e("uid=" + map.get("uid"));
                return map;
            }
        };
        // The callbacks fire later, so the spinner and the paging flags keep their interim values
        // until then.
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

}
