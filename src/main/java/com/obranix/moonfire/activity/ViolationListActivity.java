/*
 * Shows the member's violation records page by page. initView wires the adapter and both
 * refresh-layout listeners, and every load goes through getViolationList, which posts the member
 * id and page number and merges the parsed rows into violationList. The adapter holds that same
 * list, so rows are changed in place and then announced with notifyDataSetChanged. mPageIndex is
 * shared state: load-more raises it before the request, and the callbacks lower it again when that
 * page brings no rows or the request fails. onResume reloads page one, so the list is loaded on
 * first show and reloaded each time the screen comes back.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章记录列表，点击进入违章详情
 */
public class ViolationListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.violation_listview)
    ListView violationListView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //每行: violation_id, title, create_time, state(状态文字)
    private List<Map<String, String>> violationList = new ArrayList<>();
    /**
     * Built in initView over violationList itself, so that list object must not be replaced; the
     * code clears or appends to it and then notifies.
     */
    private SimpleAdapter adapter;
    /**
     * 1-based page number sent as "p". A refresh resets it to 1, load-more raises it, and an empty
     * or failed load-more lowers it again. For example, with page 3 loaded, load-more asks for 4;
     * an empty answer sets it back to 3, so the next pull asks for 4 again.
     */
    private int mPageIndex = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_violation_list;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.violation_list_title));
        // The two arrays pair by position: the row map's "title", "create_time" and "state"
        // strings fill the three TextViews in that order. "violation_id" stays in the map only for
        // the click handler.
        adapter = new SimpleAdapter(this, violationList, R.layout.item_violation_list,
                new String[]{"title", "create_time", "state"},
                new int[]{R.id.violation_item_title, R.id.violation_item_time, R.id.violation_item_state});
        violationListView.setAdapter(adapter);
        violationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ViolationListActivity.this, ViolationDetailsActivity.class);
                Bundle bundle = new Bundle();
                // position indexes violationList directly, because the adapter's rows are exactly
                // that list.
                bundle.putString("violation_id", violationList.get(position).get("violation_id"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViolationList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; both callbacks undo this when no new
                // rows arrive.
                mPageIndex++;
                getViolationList(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从详情处理或缴费返回时刷新状态
        getViolationList(true);
    }

    @Override
    public void initData() {

    }

    private void getViolationList(final boolean isRefresh) {
        if (isRefresh) {
            mPageIndex = 1;
        }
        JsonObject jsonObject = new JsonObject();
        // member_id is sent only when it is stored and non-empty; otherwise the body carries just
        // the page number.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString(Constant.MEMBER_ID))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString(Constant.MEMBER_ID));
        }
        jsonObject.addProperty("p", mPageIndex);
        XHttpRequest.getInstance().postRequests(Url.VIOLATIONLIST, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The screen may have closed while the request was in flight; the answer is then
                // dropped without touching the views.
                if (isFinishing()) {
                    return;
                }
                // Both are called whichever gesture started the load, so the header or footer
                // animation stops either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            // Only a refresh replaces the rows; load-more appends after the
                            // existing ones.
                            if (isRefresh) {
                                violationList.clear();
                            }
                            JSONArray data = json.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                String[] states = getResources().getStringArray(R.array.violation_states);
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.optJSONObject(i);
                                    int state = item.optInt("state");
                                    Map<String, String> row = new HashMap<>();
                                    row.put("violation_id", item.optString("violation_id"));
                                    row.put("title", item.optString("title"));
                                    row.put("create_time", item.optString("create_time"));
                                    // state indexes the violation_states string array; a value
                                    // outside it, such as 5 when the array has four labels, shows
                                    // an empty label. A missing state reads as 0 through optInt
                                    // and shows the first label.
                                    row.put("state", state >= 0 && state < states.length ? states[state] : "");
                                    violationList.add(row);
                                }
                            } else if (!isRefresh) {
                                //没有更多，页码退回
                                mPageIndex--;
                                ToastUtil.showToast(getString(R.string.no_data));
                            }
                            // Runs for every success status, so a refresh that returns no data
                            // still redraws the now-cleared list.
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-success status shows the server's message and leaves the rows
                            // unchanged.
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged; the empty-view check below still runs
                        // on whatever rows remain.
                        e.printStackTrace();
                    }
                }
                // Runs after every response, including an empty or unparsable one, so the
                // placeholder appears whenever the list has no rows.
                emptyView.setVisibility(violationList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void failedRequest(String errMsg) {
                // A failed refresh keeps page 1; a failed load-more steps back to the last page
                // that loaded.
                if (!isRefresh) {
                    mPageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        finish();
    }
}
