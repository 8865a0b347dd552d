/*
 * Loads grouped records from the server and shows them in a list. initView sets the title, starts
 * a POST to Url.WITHDRAWLIST through XHttpRequest, and attaches an IncomeDetailsAdapter built on
 * the shared investTopList. The asynchronous callback turns each group in the response's "data"
 * array into an InvestTop that holds its own InvestBean list, appends it to investTopList and
 * refreshes the adapter. The "status" field decides the outcome: success shows the list, failure
 * shows the empty view with the server message, and the back-to-login status clears SPUtils
 * storage and moves to LoginActivity.
 */
package com.obranix.moonfire.activity;

import android.view.View;
import android.widget.LinearLayout;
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

public class WithDrawRecordListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Backing list for the rows in display order. The adapter is built on this same list object,
     * and the response callback only appends to it.
     */
    private List<InvestTop> investTopList = new ArrayList<>();
    /**
     * Reassigned for every non-empty group, so each InvestTop keeps its own list. After parsing,
     * this field refers only to the last group's records.
     */
    private List<InvestBean> investBeanLists = new ArrayList<>();
    private IncomeDetailsAdapter incomeDetailsAdapter;

    @Override
    public void initView() {
        customInit(true);
        title.setText("提现记录");
        // The request starts before the adapter exists, which is why the callback checks
        // incomeDetailsAdapter for null. Groups added before then still appear, because the
        // adapter wraps the same investTopList.
        getWithDrawRecord();
        incomeDetailsAdapter = new IncomeDetailsAdapter(this, investTopList);
        listview.setAdapter(incomeDetailsAdapter);
    }

    private void getWithDrawRecord() {
        XHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWLIST, "", new XHttpRequest.XCallBack() {

            @Override
            public void onResponse(String response) {
                // An empty response is dropped, and the list and empty view keep the visibility
                // set in the layout.
                if (StringUtils.isEmpty(response)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response arrives asynchronously, so views are only touched while the
                    // activity is not finishing.
                    if (jsonObject != null && !isFinishing()) {
                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");

                            // Example: a "data" value of [{create_time, total, subclass:[a,b]},
                            // {subclass:[]}] adds one InvestTop with two InvestBeans. The second
                            // group is skipped entirely, because groups with an empty subclass
                            // array are never added.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    InvestTop invest = new InvestTop();
                                    JSONObject groupJson = jsonArray.optJSONObject(i);
                                    invest.createTime = groupJson.optString("create_time");
                                    invest.total = groupJson.optString("total");

                                    JSONArray subclassArray = groupJson.optJSONArray("subclass");

                                    if (subclassArray.length() > 0) {
                                        // each group gets its own list of records
                                        investBeanLists = new ArrayList<>();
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

                                        invest.list = investBeanLists;

                                        investTopList.add(invest);

                                        // The adapter is refreshed after each group is added, not
                                        // once at the end.
                                        if (incomeDetailsAdapter != null) {
                                            incomeDetailsAdapter.refresh(investTopList);
                                        }
                                    }
                                }
                            }

                            // Any success status shows the list, even when no group was added. An
                            // empty "data" array therefore gives an empty ListView, not the empty
                            // view.
                            listview.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else if (Constant.DATAFAILED.equals(jsonObject.optString("status"))) {
                            listview.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            ToastUtil.showToast(jsonObject.optString("message"));
                        } else if (Constant.BACKLOGIN.equals(jsonObject.optString("status"))) {
                            // Clears every value in the default SPUtils store before sending the
                            // user to login.
                            SPUtils.getInstance().clear();
                            ToastUtil.showToast(jsonObject.optString("message"));
                            JumpKillActivitys(LoginActivity.class);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the views keep their current visibility.
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String error_msg) {
                // The server's error text is ignored, and a generic string resource is shown
                // instead. The list and empty view are unchanged.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_list;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
