/*
 * Shows the member's wallet. getBalance fills the balance and deposit labels and caches the ids
 * needed by the refund and withdrawal buttons. getFinance loads a paged list of finance records
 * into mWalletBeanList for the WalletAdapter. Three tab buttons choose the record type ("2", "1"
 * or "3") and reload from page 1; pull-to-refresh reloads page 1 and load-more asks for the next
 * page. A REFRESH_WALLET_LIST string posted on EventBus reloads both the balance and the list, so
 * the register call in initView must stay paired with the unregister call in onDestroy.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.WalletAdapter;
import com.obranix.moonfire.bean.WalletBean;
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
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.balance)
    TextView balances;//余额
    @BindView(R.id.deposit)
    TextView deposit;//押金
    @BindView(R.id.refund_failed_layout)
    LinearLayout refundFailedLayout;
    @BindView(R.id.btn_consume_click)
    Button btnConsume;
    @BindView(R.id.btn_recharge_click)
    Button btnRecharge;
    @BindView(R.id.btn_withdraws_click)
    Button btnWithDraws;
    /**
     * Record type sent with every finance request; it starts as "2", the same value the consume
     * button sets, and the tab buttons change it.
     */
    private String type = "2";
    /**
     * One-based page number sent as "p"; a refresh resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int mPageIndex = 1;
    private List<WalletBean> mWalletBeanList = new ArrayList<>();
    private WalletAdapter mWalletAdapter;
    /**
     * settingId, financeId, name and feedback hold the values from the last successful balance
     * response and are null until one arrives; financeId, name and feedback are passed on when the
     * refund-failed button opens WithDrawFailedSubmitActivity.
     */
    private String settingId;
    private String financeId;
    private String name;
    private String feedback;
    private int depositCount;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        customInit(true);
        title.setText(getString(R.string.wallet_title));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        mWalletAdapter = new WalletAdapter(mWalletBeanList);
        recyclerView.setAdapter(mWalletAdapter);
        // The balance and the first page are requested separately; their responses update
        // different views, so they may arrive in either order.
        getBalance();
        getFinance(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads from page 1. The indicator is closed right away, not when the
                // response arrives, and getFinance closes it again after a successful, non-empty
                // page.
                getFinance(true);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; a failed load-more lowers it again, so
                // the next load asks for the same page.
                mPageIndex++;
                getFinance(false);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 动态刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Only the REFRESH_WALLET_LIST string reloads the balance and page 1 of the list; any
        // other string event is ignored.
        if (TextUtils.equals(message, EventBusConstants.REFRESH_WALLET_LIST)) { //动态刷新列表
            getBalance();
            getFinance(true);
        }
    }

    /**
     * 财务
     */
    public void getBalance() {
        JsonObject json = new JsonObject();
        String memberId = SPUtils.getInstance().getString(Constant.MEMBER_ID);
        // member_id is sent only when a non-empty id is stored.
        if (!StringUtils.isEmpty(memberId)) {
            json.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.BALANCE, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String s) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                try {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    if (object != null) {
                        if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                            String data = JsonUtils.getJsonStr(s, "data");
                            // The balance label changes only when the data object has a balance
                            // key; otherwise it keeps its previous text.
                            if (object.optJSONObject("data").has("balance")) {
                                String balance = JsonUtils.getJsonStr(data, "balance");
                                balances.setText(balance);
                            }
                            // optDouble gives NaN for a missing or non-numeric deposit, and NaN >
                            // 0 is false, so that case takes the second unit text, just as a zero
                            // deposit does. Example: deposit 50 shows "50" followed by
                            // despoit_money_txt, and deposit 0.00 shows "0.00" followed by
                            // despoit_money_txt1.
                            if (object.optJSONObject("data").optDouble("deposit") > 0) {
                                String desPoti = object.optJSONObject("data").optString("deposit");
                                String unit = getString(R.string.despoit_money_txt);
                                deposit.setText(desPoti + unit);
                                deposit.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                String desPoti = object.optJSONObject("data").optString("deposit");
                                String unit = getString(R.string.despoit_money_txt1);
                                deposit.setText(desPoti + unit);
                                deposit.setTextColor(getResources().getColor(R.color.black));
                            }
                            // A positive finance_id shows the refund-failed row, whose button
                            // sends the financeId cached below; 0 or a missing key hides the row.
                            if (object.optJSONObject("data").optInt("finance_id") > 0) {
                                refundFailedLayout.setVisibility(View.VISIBLE);
                            } else {
                                refundFailedLayout.setVisibility(View.GONE);
                            }
                            // These fields are overwritten on each successful response, so the
                            // buttons use the values from the latest balance data.
                            settingId = object.optJSONObject("data").optString("setting_id");
                            financeId = object.optJSONObject("data").optString("finance_id");
                            name = object.optJSONObject("data").optString("name");
                            feedback = object.optJSONObject("data").optString("feedback");
                            depositCount = object.optJSONObject("data").optInt("deposit_count");
                        }
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String ex) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    private void getFinance(boolean isRfresh) {
        // A refresh restarts paging at 1, but the list itself is cleared only when the response
        // comes back, so the old rows stay on screen until then.
        if (isRfresh) {
            mPageIndex = 1;
        }
        JsonObject json = new JsonObject();
        String memberId = SPUtils.getInstance().getString("member_id");
        if (!StringUtils.isEmpty(memberId)) {
            json.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        json.addProperty("type", type);
        // With no stored member id, the body for the consume tab's first page is
        // {"type":"2","p":1}.
        json.addProperty("p", mPageIndex);
        XHttpRequest.getInstance().postRequests(Url.FINANCE, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String s) {
                // On a refresh, the rows collected so far are dropped as soon as any response
                // arrives, before the body is checked, so the reloaded page starts a fresh list.
                if (isRfresh) {
                    mWalletBeanList.clear();
                }
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                try {
                    if (isFinishing()) {
                        return;
                    }
                    String status = JsonUtils.getJsonStr(s, "status");
                    // A non-success status shows the server's "message" as a toast and adds no
                    // rows.
                    if (Constant.DATASUCCESS.equals(status)) {
                        String data = JsonUtils.getJsonStr(s, "data");
                        if (!StringUtils.isEmpty(data)) {
                            TypeToken<ArrayList<WalletBean>> type = new TypeToken<ArrayList<WalletBean>>() {
                            };
                            List<WalletBean> list = JsonUtils.jsonStrToList(data, type.getType());
                            if (list != null && list.size() > 0) {
                                // mWalletBeanList builds up over pages, and the adapter shows
                                // all of it.
                                mWalletBeanList.addAll(list);
                                mWalletAdapter.setNewData(mWalletBeanList);
                                refreshLayout.finishRefresh();
                            }
                        }
                    } else {
                        ToastUtil.showToast(JsonUtils.getJsonStr(s, "message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a success, an error status or a caught exception alike, but not after
                // the two early returns. With no rows at all, the adapter's data is cleared and
                // empty_view is shown; otherwise the list is made visible.
                if (mWalletBeanList.size() <= 0) {
                    mWalletAdapter.getData().clear();
                    mWalletAdapter.setEmptyView(LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.empty_view, null));
                    mWalletAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failedRequest(String ex) {
                // A failed refresh leaves the page at 1, and the page never drops below 1.
                // Example: a load-more for page 3 fails and mPageIndex goes back to 2.
                if (!isRfresh && mPageIndex > 1) {
                    mPageIndex--;
                }
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.recharge_btn, R.id.withdraws, R.id.withdraw_failed_btn, R.id.btn_consume_click, R.id.btn_recharge_click, R.id.btn_withdraws_click, R.id.renting})
    public void onViewClicked(View view) {
        // Debounces every button handled here, back included.
        if(NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.recharge_btn://充值
                JumpActivitys(RechargeActivity.class);
                break;
            case R.id.withdraw_failed_btn:
                startActivity(new Intent(MyWalletActivity.this, WithDrawFailedSubmitActivity.class).putExtra("financeId", financeId).putExtra("name", name).putExtra("feedback", feedback));
                break;
            case R.id.withdraws://提现
                // With no stored card, the user is first sent to AuthActivity, flagged with
                // isBackAuth "1".
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("card"))) {
                    Intent intent = new Intent(this, AuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isBackAuth", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Removes the literal suffix text from the deposit label and checks whether
                    // the rest is contained in "0.00". A rest of "0.00", "0.0", "0" or an empty
                    // string therefore counts as no deposit and opens DepositActivity; any other
                    // amount leads to chooseArea.
                    if ("0.00".contains(deposit.getText().toString().replace("元,缴纳押金", ""))) {
                        Intent intent = new Intent(this, DepositActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("isDespoitBack", "1");
                        bundle.putString("isborrowCar", "0");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        chooseArea();
                    }
                }
                break;
            case R.id.btn_consume_click:
                // Each tab highlights its own button, dims the other two, sets type and reloads
                // from page 1; the consume tab uses type "2".
                btnConsume.setBackgroundResource(R.drawable.wallet_list_btn);
                btnConsume.setTextColor(getResources().getColor(R.color.black));//选中字体颜色
                btnRecharge.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnRecharge.setBackgroundColor(Color.TRANSPARENT);
                btnWithDraws.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnWithDraws.setBackgroundColor(Color.TRANSPARENT);
                type = "2";
                getFinance(true);
                break;
            case R.id.btn_recharge_click:
                btnConsume.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnConsume.setBackgroundColor(Color.TRANSPARENT);
                btnRecharge.setBackgroundResource(R.drawable.wallet_list_btn);
                btnRecharge.setTextColor(getResources().getColor(R.color.black));
                btnWithDraws.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnWithDraws.setBackgroundColor(Color.TRANSPARENT);
                // The recharge tab asks for type "1", and the withdraw tab below asks for "3".
                type = "1";
                getFinance(true);
                break;
            case R.id.btn_withdraws_click:
                btnConsume.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnConsume.setBackgroundColor(Color.TRANSPARENT);
                btnRecharge.setTextColor(getResources().getColor(R.color.nav_color_txt));
                btnRecharge.setBackgroundColor(Color.TRANSPARENT);
                btnWithDraws.setBackground(getResources().getDrawable(R.drawable.wallet_list_btn));
                btnWithDraws.setTextColor(getResources().getColor(R.color.black));
                type = "3";
                getFinance(true);
                break;
            default:
                break;
        }
    }

    private void chooseArea() {
        // Opens the address list and finishes the wallet screen, so this screen is no longer on
        // the back stack.
        Intent intent = new Intent(this, ChooseAddressListActivity.class);
        startActivity(intent);
        finish();
    }

    private void refund() {
        Intent intent = new Intent(this, RefundDespotiSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("money", deposit.getText().toString());
        bundle.putString("settingid", settingId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep holding the
        // destroyed activity and delivering refresh events to it.
        EventBus.getDefault().unregister(this);
    }
}
