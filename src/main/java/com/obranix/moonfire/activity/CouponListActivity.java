/*
 * Shows the member's coupons in a vertical list, lets the user pick one, and hands that pick back
 * to the calling screen. initView reads an optional mc_id extra, sets up the adapter and calls
 * getCouponList, whose callback fills couponModelList and then shows either the list or an empty
 * view. A row tap sets is_check across the list so that at most one row stays checked. It also
 * copies that coupon's discount, id and disable flag into moneys, couponIds and isDisable. The
 * confirm button returns those three as result code 9.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.CouponListAdapter;
import com.obranix.moonfire.bean.CouponModel;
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

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Backs the adapter, and both the click handler and the network callback read and change it.
     * onDestroy sets it to null, so nothing may use it after that.
     */
    private List<CouponModel> couponModelList = new ArrayList<>();
    private CouponListAdapter couponListAdapter;
    /**
     * Optional filter from the launching intent; it stays null when the launcher passes none and
     * is then left out of the request.
     */
    private String mc_id;

    @Override
    public int getContentViewId() {
        return R.layout.coupon_list;
    }

    @Override
    public void initView() {
        if (null != getIntent() && null != getIntent().getExtras()){
            Bundle extras = getIntent().getExtras();
            if (null != extras){
                mc_id = extras.getString("mc_id");
            }
        }
        customInit(true);
        title.setText(getString(R.string.recharge_txt12));
        topRight.setText(getString(R.string.sure));
        topRight.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on couponModelList itself, and each later change is pushed back
        // through setNewData with that same list.
        couponListAdapter = new CouponListAdapter(couponModelList);
        recyclerView.setAdapter(couponListAdapter);

        // 获取优惠券列表
        getCouponList();

        // The row layout and its checkbox both act as one single-choice toggle: the tapped row
        // flips, every other row is forced to "0", and the three result fields follow the tapped
        // row. Example with three rows where row 0 is checked: tapping row 2 sets row 0 to "0",
        // sets row 2 to "1" and sets moneys to row 2's discount. Tapping row 2 again leaves no row
        // checked and sets all three fields to empty strings.
        couponListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CouponModel couponModel = couponModelList.get(position);
                if (null != couponModel){
                    switch (view.getId()){
                        case R.id.click_coupen_layout:
                            for (int i = 0; i < couponModelList.size(); i++) {
                                if (i == position){
                                    // Clearing a pick stores empty strings, not null, so the
                                    // result then carries empty values rather than nulls.
                                    if (couponModelList.get(i).is_check.equals("1")){
                                        couponModelList.get(i).is_check = "0";
                                        moneys = "";
                                        couponIds = "";
                                        isDisable = "";
                                    }else {
                                        couponModelList.get(i).is_check = "1";
                                        moneys = couponModel.discount;
                                        couponIds = couponModel.mc_id;
                                        isDisable = couponModel.is_disable;
                                    }
                                }else {
                                    couponModelList.get(i).is_check = "0";
                                }
                            }
                            // Redraws the rows so the new check marks show.
                            couponListAdapter.setNewData(couponModelList);
                            break;
                        // Same toggle as the row layout above, so a tap on the checkbox and a tap
                        // elsewhere on the row end in the same state.
                        case R.id.coupon_cb_balance:
                            for (int i = 0; i < couponModelList.size(); i++) {
                                if (i == position){
                                    if (couponModelList.get(i).is_check.equals("1")){
                                        couponModelList.get(i).is_check = "0";
                                        moneys = "";
                                        couponIds = "";
                                        isDisable = "";
                                    }else {
                                        couponModelList.get(i).is_check = "1";
                                        moneys = couponModel.discount;
                                        couponIds = couponModel.mc_id;
                                        isDisable = couponModel.is_disable;
                                    }
                                }else {
                                    couponModelList.get(i).is_check = "0";
                                }
                            }
                            couponListAdapter.setNewData(couponModelList);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * Posts a JSON body with the stored member_id and the activity's mc_id to the coupon list
     * endpoint. Each key is added only when its value is non-empty, so with neither present the
     * body is {}.
     */
    private void getCouponList() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        if (!StringUtils.isEmpty(mc_id)) {
            jsonObject.addProperty("mc_id", mc_id);
        }
        try {
            XHttpRequest.getInstance().postRequests(Url.COUPONLIST, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // An empty reply leaves the screen unchanged.
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            // Stops once the activity is closing, because onDestroy may already
                            // have set couponModelList to null.
                            if (isFinishing()) {
                                return;
                            }
                            String status = JsonUtils.getJsonStr(result, "status");
                            // On any other status the old rows stay in place and only the
                            // visibility step below runs.
                            if (Constant.DATASUCCESS.equals(status)) {
                                if (null != couponModelList) {
                                    // Cleared before parsing so that a reload replaces the rows
                                    // instead of appending to them.
                                    couponModelList.clear();
                                }
                                String datas = JsonUtils.getJsonStr(result, "data");
                                if (!StringUtils.isEmpty(datas)) {
                                    List<CouponModel> couponList = JsonUtils.jsonStrToList(datas, new TypeToken<ArrayList<CouponModel>>() {
                                    }.getType());
                                    if (null != couponList && couponList.size() > 0) {
                                        couponModelList.addAll(couponList);
                                        couponListAdapter.setNewData(couponModelList);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are swallowed here so that the visibility step below
                            // still runs.
                            e.printStackTrace();
                        }
                        // Decided from couponModelList after the try block. A failed parse, an
                        // empty data field or an empty array all end in the empty_view layout
                        // being set as the adapter's empty view.
                        if (couponModelList .size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            couponListAdapter.getData().clear();
                            couponListAdapter.setEmptyView(LayoutInflater.from(CouponListActivity.this).inflate(R.layout.empty_view, null));
                            couponListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void failedRequest(String result) {
                    // A network failure only shows a toast; the list keeps whatever it held.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The selection handed back on confirm; each stays null until a row is toggled, which tells
     * the caller to keep its earlier choice.
     */
    private String moneys;
    private String couponIds;
    private String isDisable;

    /**
     * Both buttons are debounced through NoDoubleClickUtils. Confirm returns result code 9 with
     * the extras moneys, coupon_id and isDisable, taken as set by the last toggle. Back finishes
     * without setting a result.
     */
    @OnClick({R.id.back,R.id.top_right})
    public void onViewClicked(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.top_right:// 确定
                Intent intent = new Intent();
                intent.putExtra("moneys",moneys);
                intent.putExtra("coupon_id",couponIds);
                intent.putExtra("isDisable",isDisable);
                setResult(9,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties and drops the shared list; the response callback checks isFinishing before it
        // touches the list.
        if (null != couponModelList) {
            couponModelList.clear();
            couponModelList = null;
        }
    }

}
