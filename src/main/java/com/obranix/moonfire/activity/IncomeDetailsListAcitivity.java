/*
 * Loads the member's income details as groups, where each group has a create_time, a total and a
 * "subclass" array of items, and shows them through IncomeDetailsAdapter. The request goes through
 * postWithMemberToken with an empty body. On success, each group becomes an InvestTop holding its
 * own InvestBean list and is added to investTopList, the list object given to the adapter. A
 * DATAFAILED status shows the server message. A BACKLOGIN status wipes the stored preferences,
 * shows the message, opens LoginActivity and closes this screen.
 */
package com.obranix.moonfire.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.IncomeDetailsAdapter;
import com.obranix.moonfire.bean.InvestBean;
import com.obranix.moonfire.bean.InvestTop;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益明细列表
 */
public class IncomeDetailsListAcitivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;

    private IncomeDetailsAdapter incomeDetailsAdapter;

    private List<InvestTop> investTopList = new ArrayList<>();//总集合
    /**
     * Replaced with a new list for every group while parsing, so after loading it holds the last
     * group's items.
     */
    private List<InvestBean> investBeanLists = new ArrayList<>();//子类集合

    @Override
    public int getContentViewId() {
        return R.layout.activity_incomedetails_list;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText("收益明细");

        // The request starts before the adapter exists. The callback only refreshes when the
        // adapter is non-null and adds to investTopList in place.
        getInvest();

        incomeDetailsAdapter = new IncomeDetailsAdapter(this, investTopList);
        listview.setAdapter(incomeDetailsAdapter);
    }

    @Override
    public void initData() {

    }

    /**
     * Only the back view is bound here, so the switch has a single case.
     */
    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getInvest() {
        // The body is empty; any member credential is added inside
        // XHttpRequest.postWithMemberToken.
        XHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_INVEST, "", new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json != null && !isFinishing()) {

                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {

                                JSONArray jsonArray = json.optJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        InvestTop investTop = new InvestTop();
                                        // 每个分组使用各自的子类集合
                                        investBeanLists = new ArrayList<>();
                                        JSONObject groupJson = jsonArray.optJSONObject(i);
                                        investTop.createTime = groupJson.optString("create_time");
                                        investTop.total = groupJson.optString("total");

                                        JSONArray subclassArray = groupJson.optJSONArray("subclass");
                                        // A group whose subclass array is empty is not added at
                                        // all. For example, groups A (two items) and B (no items)
                                        // produce a list containing only A.
                                        if (subclassArray.length() > 0) {
                                            for (int j = 0; j < subclassArray.length(); j++) {
                                                InvestBean bean = new InvestBean();
                                                bean.invest_id = subclassArray.optJSONObject(j).optString("invest_id");
                                                bean.years = subclassArray.optJSONObject(j).optString("years");
                                                bean.money = subclassArray.optJSONObject(j).optString("money");
                                                bean.create_time = subclassArray.optJSONObject(j).optString("create_time");
                                                bean.order_code = subclassArray.optJSONObject(j).optString("order_code");
                                                bean.number = subclassArray.optJSONObject(j).optString("number");
                                                investBeanLists.add(bean);
                                            }
                                            // Each group keeps a reference to its own fresh list,
                                            // so later groups do not change earlier ones.
                                            investTop.list = investBeanLists;
                                            investTopList.add(investTop);
                                            if (incomeDetailsAdapter != null) {
                                                // refresh runs once per added group inside the loop,
                                                // so three non-empty groups cause three refreshes.
                                                incomeDetailsAdapter.refresh(investTopList);
                                            }
                                        }

                                    }
                                }
                            } else if (Constant.DATAFAILED.equals(json.optString("status"))) {
                                // A failure status shows the server's message text and leaves the
                                // list unchanged.
                                ToastUtil.showToast(json.optString("message"));
                            } else if (Constant.BACKLOGIN.equals(json.optString("status"))) {
                                // clear() erases every value SPUtils holds in its default store,
                                // including member_id and service_tel, which the help screens
                                // read, before the move to login.
                                SPUtils.getInstance().clear();
                                ToastUtil.showToast(json.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // A network failure only shows a toast; nothing is retried, and the list keeps
                // whatever it held.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
}
