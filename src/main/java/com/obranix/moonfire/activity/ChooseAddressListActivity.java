/*
 * Fetches the member's deposit areas, shows them in a list and reacts to taps on two buttons in
 * each row. A tap on the deposit area opens the refund screen with that area's price and setting
 * id, then closes this list. A tap on the failed-withdrawal button opens the resubmit screen and
 * leaves the list open. The screen listens on EventBus from initView until onDestroy and reloads
 * the list when the REFRESH_WALLET_LIST string is posted.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.obranix.moonfire.adapter.ChooseAddressAdapter;
import com.obranix.moonfire.bean.AreaModel;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择退押金的区域: 列出会员交过押金的区域, 点区域退该区域的押金, 退款失败的可重新提交账户信息.
 */
public class ChooseAddressListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * The adapter is built from this list and refreshed with it, so a click position indexes this
     * list.
     */
    private List<AreaModel> areaList = new ArrayList<>();
    private ChooseAddressAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_choose_address;
    }

    @Override
    public void initView() {
        // 重新提交退款信息后刷新列表
        EventBus.getDefault().register(this);
        customInit(true);
        title.setText(getString(R.string.choose_area_title));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseAddressAdapter(R.layout.item_choose_address, areaList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AreaModel area = areaList.get(position);
                switch (view.getId()) {
                    case R.id.click_despoit_layout://退押金
                        Intent intent = new Intent(ChooseAddressListActivity.this, RefundDespotiSuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("money", area.price);
                        bundle.putString("settingid", area.setting_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // finish removes the list from the back stack once the refund screen is
                        // open.
                        finish();
                        break;
                    case R.id.withdraw_failed_btn://退款失败, 重新提交
                        // finance_id goes through String.valueOf, so the extra is a string
                        // whatever the field's type. The list stays open here so the refresh event
                        // can reach it.
                        startActivity(new Intent(ChooseAddressListActivity.this, WithDrawFailedSubmitActivity.class).putExtra("financeId", String.valueOf(area.finance_id)));
                        break;
                }
            }
        });
        getDepositList();
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Other string events are ignored.
        if (TextUtils.equals(message, EventBusConstants.REFRESH_WALLET_LIST)) {
            getDepositList();
        }
    }

    /**
     * 押金区域列表
     */
    private void getDepositList() {
        // member_id is added only when one is stored; the request is still sent without it.
        JsonObject json = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString(Constant.MEMBER_ID))) {
            json.addProperty("member_id", SPUtils.getInstance().getString(Constant.MEMBER_ID));
        }
        XHttpRequest.getInstance().postRequests(Url.DEPOSITAREALIST, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                // The list is cleared before parsing, so each reload replaces the rows, and a
                // failed status empties the list and shows the message.
                areaList.clear();
                if (Constant.DATASUCCESS.equals(JsonUtils.getJsonStr(result, "status"))) {
                    String data = JsonUtils.getJsonStr(result, "data");
                    if (!StringUtils.isEmpty(data)) {
                        List<AreaModel> list = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<AreaModel>>() {
                        }.getType());
                        // A null parse result leaves the list empty instead of failing.
                        if (list != null) {
                            areaList.addAll(list);
                        }
                    }
                } else {
                    ToastUtil.showToast(JsonUtils.getJsonStr(result, "message"));
                }
                // Example: a success with an empty data array leaves zero rows, so the empty view
                // is shown.
                if (areaList.isEmpty()) {
                    adapter.setEmptyView(LayoutInflater.from(ChooseAddressListActivity.this).inflate(R.layout.empty_view, null));
                }
                // Every non-empty reply, including a failed status, refreshes the adapter, so rows
                // from an earlier load never remain.
                adapter.setNewData(areaList);
            }

            @Override
            public void failedRequest(String error) {
                // A network failure keeps whatever the list showed before.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView; without it the bus would keep delivering
        // events to this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
