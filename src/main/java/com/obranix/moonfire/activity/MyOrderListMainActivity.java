/*
 * Shows a vertical, divided list of entries fetched once from the BABYTRIPLIST endpoint for the
 * stored member, and opens a different screen depending on which row is tapped. initView sets up
 * the RecyclerView and an adapter over mWalletBeanList, then starts getMemberTrip. The callback of
 * getMemberTrip parses the response's "data" array into WalletListBean items and hands them to the
 * adapter. Row 0 opens MyOrderActivity and row 1 opens MyOrderBabyActivity with that row's
 * type_id; the back button finishes the screen.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.WalletListMainAdapter;
import com.obranix.moonfire.bean.WalletListBean;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrderListMainActivity extends BaseActivity {

    /**
     * Backing list given to the adapter when it is built; it starts empty, and getMemberTrip
     * appends the items of each successful, non-empty response to it.
     */
    private List<WalletListBean> mWalletBeanList = new ArrayList<>();
    private WalletListMainAdapter walletListMainAdapter;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @Override
    public int getContentViewId() {
        return R.layout.my_orderlist_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.my_txt1));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // The adapter is created over the still-empty list before the request is sent, so the
        // screen first shows no rows and fills in when the response arrives.
        walletListMainAdapter = new WalletListMainAdapter(mWalletBeanList, this);
        recyclerView.setAdapter(walletListMainAdapter);
        getMemberTrip();
        walletListMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come too soon after a previous one are dropped, so a double tap cannot
                // open the target screen twice.
                if(NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                WalletListBean bean = (WalletListBean) adapter.getItem(position);
                // Only the first two positions lead anywhere; a tap on any later row falls through
                // both branches and does nothing, and the row's bean is read only for position 1.
                if (position == 0) {
                    JumpActivitys(MyOrderActivity.class);
                } else if (position == 1) {
                    Intent intent = new Intent(MyOrderListMainActivity.this, MyOrderBabyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type_id", bean.type_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void getMemberTrip() {
        JsonObject json = new JsonObject();
        // member_id is added only when a non-empty id is stored; otherwise the request body is the
        // empty JSON object {}.
        String memberId = SPUtils.getInstance().getString("member_id");
        if (!StringUtils.isEmpty(memberId)) {
            json.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.BABYTRIPLIST, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String s) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                try {
                    // The callback can arrive after the user has left; returning here keeps it
                    // from touching the views of a finishing activity.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    // Only a status equal to Constant.DATASUCCESS is used; any other status, or a
                    // body that fails to parse (caught below), leaves the rows as they were and
                    // shows no message.
                    if (object != null && Constant.DATASUCCESS.equals(object.optString("status"))) {
                        String data = JsonUtils.getJsonStr(s, "data");
                        if (!StringUtils.isEmpty(data)) {
                            TypeToken<ArrayList<WalletListBean>> type = new TypeToken<ArrayList<WalletListBean>>() {
                            };
                            List<WalletListBean> list = JsonUtils.jsonStrToList(data, type.getType());
                            // A missing or empty array keeps the current rows; a non-empty one
                            // replaces what the adapter shows with the new items.
                            if (list != null && list.size() > 0) {
                                mWalletBeanList.addAll(list);
                                walletListMainAdapter.setNewData(list);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String ex) {
                // A network failure only shows a toast; nothing retries the request.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }
}
