/*
 * Shows the member's trip orders for one type_id as a paged list with pull-to-refresh. It opens a
 * riding or return screen for orders with status "1" or "4". initView reads type_id from the
 * intent, sets up the adapter over list and loads the first page. It also connects refresh,
 * load-more and item clicks to getMyOrder. getMyOrder posts member_id, type_id, a fixed type and
 * the page p to the trip-list URL, and appends successful pages to list, clearing it first on
 * refresh. A REFRESH_BABY_LIST string event triggers a refresh, and onDestroy unregisters and
 * nulls the list.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.MyOrderBabyAdapter;
import com.obranix.moonfire.bean.OrderBean;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.walkbaby.WalkBabyReturnCarActivity;
import com.obranix.moonfire.walkbaby.WalkBabyRidingActivity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderBabyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    private MyOrderBabyAdapter myOrderBabyAdapter;
    private List<OrderBean> list;
    /**
     * One-based page sent as p: reset to 1 on refresh, raised by load-more and lowered again when
     * a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Set from the type_id extra in initView and sent with every request; stays null when the
     * extra is absent.
     */
    private String typeId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reads the extra before the first fetch, which sends typeId.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                typeId = extras.getString("type_id");
            }
        }
        customInit(true);
        title.setText(getString(R.string.my_txt1));
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        myOrderBabyAdapter = new MyOrderBabyAdapter(list, this);
        recyclerview.setAdapter(myOrderBabyAdapter);
        // The first load passes false, so pageIndex stays at 1 and nothing is cleared.
        getMyOrder(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts at page 1 and replaces the list once the reply arrives; finishRefresh
                // is called immediately, before that reply.
                getMyOrder(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the fetch; failedRequest undoes it if the fetch fails.
                pageIndex++;
                getMyOrder(false);
                refreshLayout.finishLoadMore();
            }
        });
        myOrderBabyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status "1" opens WalkBabyRidingActivity through JumpActivitys without any order
                // data. "4" opens WalkBabyReturnCarActivity with order_id. Other statuses do
                // nothing.
                OrderBean listBean = (OrderBean) adapter.getItem(position);
                String status = listBean.status;
                switch (status) {

                    case "1":
                        JumpActivitys(WalkBabyRidingActivity.class);
                        break;
                    case "4":
                        Intent intent = new Intent(MyOrderBabyActivity.this, WalkBabyReturnCarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", listBean.order_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;

                }
            }
        });

    }

    /**
     * Delivered on the main thread since the refresh touches list and the views; only
     * REFRESH_BABY_LIST triggers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (TextUtils.equals(event, EventBusConstants.REFRESH_BABY_LIST)) {
            getMyOrder(true);
        }
    }

    /**
     * Posts a body such as {"member_id":"<stored id>","type_id":<typeId>,"type":"1","p":2};
     * member_id is omitted when nothing non-empty is stored. isRfresh restarts at page 1 and
     * clears the list on reply; otherwise the current page is appended.
     */
    private void getMyOrder(boolean isRfresh) {
        if (isRfresh) {
            pageIndex = 1;
        }
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("type_id", typeId);
        jsonObject.addProperty("type", "1");

        jsonObject.addProperty("p", pageIndex);

        XHttpRequest.getInstance().postRequests(Url.BABYTRIPLISTS, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // Ignores replies arriving after the activity has started finishing, when
                        // onDestroy may have nulled the list.
                        if (isFinishing()) {
                            return;
                        }
                        // Cleared before checking the status, so a failed refresh empties the list.
                        if (isRfresh) {
                            list.clear();
                        }
                        String status = JsonUtils.getJsonStr(result, "status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            String data = JsonUtils.getJsonStr(result, "data");
                            if (!StringUtils.isEmpty(data)) {
                                List<OrderBean> pageOrders = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<OrderBean>>() {
                                }.getType());
                                // An empty or missing page changes nothing, so a load-more past
                                // the last page adds no rows while pageIndex stays advanced.
                                if (pageOrders != null && pageOrders.size() > 0) {
                                    list.addAll(pageOrders);
                                    if (myOrderBabyAdapter != null) {
                                        myOrderBabyAdapter.setNewData(list);
                                        refreshLayout.finishRefresh();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; the empty-state check below still runs.
                        e.printStackTrace();
                    }
                    // Runs after every non-empty reply. No orders means the adapter data is
                    // cleared and empty_view is shown; otherwise the RecyclerView is made visible.
                    if (list.size() <= 0) {
                        myOrderBabyAdapter.getData().clear();
                        myOrderBabyAdapter.setEmptyView(LayoutInflater.from(MyOrderBabyActivity.this).inflate(R.layout.empty_view, null));
                        myOrderBabyAdapter.notifyDataSetChanged();
                    } else {
                        recyclerview.setVisibility(View.VISIBLE);

                    }
                }

            }

            @Override
            public void failedRequest(String failedreason) {
                // A failed page is asked for again on the next load-more.
                if (!isRfresh) {
                    // For example, load-more raised pageIndex from 3 to 4; on failure it returns
                    // to 3, so the next load-more requests 4 again.
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                ToastUtil.showToast(getString(R.string.net_error));

            }


        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops REFRESH_BABY_LIST events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
