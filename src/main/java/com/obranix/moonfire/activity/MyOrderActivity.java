/*
 * Shows the member's orders as a paged list with pull-to-refresh, and opens a different screen for
 * an order depending on its status. initView wires the adapter over the list field and loads the
 * first page. It also connects refresh, load-more and item clicks, and every load goes through
 * getMyOrder. getMyOrder posts member_id and the page number p to the order-list URL. A successful
 * reply appends the parsed page to list and hands list to the adapter; a refresh clears it first,
 * and a reply that leaves it empty shows an empty view. A REFRESH_CAR_LIST string event triggers a
 * refresh, and onDestroy unregisters from EventBus and drops the list.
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
import com.obranix.moonfire.adapter.MyOrderAdapter;
import com.obranix.moonfire.bean.OrderBean;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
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

public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    private MyOrderAdapter myOrderAdapter;
    /**
     * Holds every page loaded so far; it is given to the adapter's constructor and to setNewData
     * after each page, and is null after onDestroy.
     */
    private List<OrderBean> list;
    /**
     * One-based page number sent as "p"; pull-to-refresh resets it to 1, load-more increments it
     * before fetching and a failed fetch takes it back.
     */
    private int pageIndex = 1;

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
        customInit(true);
        title.setText(getString(R.string.my_txt1));
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        myOrderAdapter = new MyOrderAdapter(list, this);
        recyclerview.setAdapter(myOrderAdapter);
        // The first load passes false, so pageIndex keeps its initial 1 and nothing is cleared.
        getMyOrder(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts at page 1 and replaces the list when the reply comes in; finishRefresh
                // runs at once here, and again in onResponse when a non-empty page arrives.
                getMyOrder(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; failedRequest rolls it back.
                pageIndex++;
                getMyOrder(false);
                refreshLayout.finishLoadMore();
            }
        });
        myOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap that NoDoubleClickUtils reports as a repeat is dropped, so a quick second
                // tap does not start a second screen.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                OrderBean order = (OrderBean) adapter.getItem(position);
                if (order != null) {
                    // "1" and "2" both open RidingActivity and differ only in the vehicle_status
                    // extra. "3" opens RidingPriceActivity with number, duration and id. "4" opens
                    // OrderDetailActivity with order_id. Any other status does nothing.
                    switch (order.status) {
                        case "1":
                            Intent intent = new Intent(MyOrderActivity.this, RidingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("number", order.number);
                            bundle.putString("vehicle_id", order.vehicle_id);
                            bundle.putString("vehicle_status", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;

                        case "2":
                            Intent intent1 = new Intent(MyOrderActivity.this, RidingActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("number", order.number);
                            bundle1.putString("vehicle_id", order.vehicle_id);
                            bundle1.putString("vehicle_status", "2");
                            intent1.putExtras(bundle1);
                            startActivity(intent1);
                            break;
                        case "3":
                            Intent intent3 = new Intent(MyOrderActivity.this, RidingPriceActivity.class);
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("number", order.number);
                            bundle3.putString("time", order.duration_time);
                            bundle3.putString("id", order.order_id);
                            intent3.putExtras(bundle3);
                            startActivity(intent3);
                            break;
                        case "4":
                            Intent intent4 = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                            Bundle bundle4 = new Bundle();
                            bundle4.putString("order_id", order.order_id);
                            intent4.putExtras(bundle4);
                            startActivity(intent4);
                            break;

                    }
                }
            }
        });

    }

    /**
     * Delivered on the main thread because the refresh ends up touching list and the views; any
     * string other than REFRESH_CAR_LIST is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (TextUtils.equals(event, EventBusConstants.REFRESH_CAR_LIST)) {
            getMyOrder(true);
        }
    }

    /**
     * Builds the JSON body and posts it. isRfresh chooses between restarting at page 1 (with the
     * list cleared on reply) and fetching the current pageIndex to append. For example, after two
     * load-mores the body is {"member_id":"<stored id>","p":3}.
     */
    private void getMyOrder(boolean isRfresh) {
        if (isRfresh) {
            pageIndex = 1;
        }
        JsonObject jsonObject = new JsonObject();
        // member_id is left out entirely when nothing non-empty is stored, so the request then
        // carries only p.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("p", pageIndex);

        XHttpRequest.getInstance().postRequests(Url.ORDER_LIST, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply body skips both the list update and the empty-view handling
                // below.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // Skips UI work once the activity is closing, since the reply can arrive
                        // after the user has left and onDestroy has nulled the list.
                        if (isFinishing()) {
                            return;
                        }
                        if (isRfresh) {
                            // Cleared before the status is checked, so a refresh that returns an
                            // error leaves the list empty.
                            list.clear();
                        }
                        String status = JsonUtils.getJsonStr(result, "status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            String data = JsonUtils.getJsonStr(result, "data");
                            if (!StringUtils.isEmpty(data)) {
                                List<OrderBean> pageOrders = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<OrderBean>>() {
                                }.getType());
                                // An empty or missing page leaves list untouched. A load-more past
                                // the last page therefore adds nothing while pageIndex stays
                                // advanced.
                                if (pageOrders != null && pageOrders.size() > 0) {
                                    list.addAll(pageOrders);
                                    if (myOrderAdapter != null) {
                                        myOrderAdapter.setNewData(list);
                                        refreshLayout.finishRefresh();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; control still falls through to the
                        // empty-state check.
                        e.printStackTrace();
                    }
                    // Runs after every non-empty reply, including non-success statuses. With no
                    // orders at all, the adapter's data is cleared and the empty_view layout is
                    // shown; otherwise the RecyclerView is made visible.
                    if (list.size() <= 0) {
                        myOrderAdapter.getData().clear();
                        myOrderAdapter.setEmptyView(LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.empty_view, null));
                        myOrderAdapter.notifyDataSetChanged();
                    } else {
                        recyclerview.setVisibility(View.VISIBLE);

                    }
                }

            }

            @Override
            public void failedRequest(String failedreason) {
                // A failed page is asked for again on the next load-more.
                if (!isRfresh) {
                    // For example, a load-more raises pageIndex from 2 to 3; on failure it drops
                    // back to 2, so the next load-more asks for 3 again.
                    pageIndex--;
                }
                // Reached for refresh and load-more failures alike, each ending the refresh
                // indicator and showing the net_error toast.
                refreshLayout.finishRefresh();
                ToastUtil.showToast(getString(R.string.net_error));

            }


        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Assigned by MyOrderActivity_ViewBinding together with title and set back to null by its
     * unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops REFRESH_CAR_LIST events from reaching this destroyed instance.
        EventBus.getDefault().unregister(this);
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
