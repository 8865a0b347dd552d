/*
 * Shows a paged list of help articles for one category; the category id and screen title come from
 * the intent extras "cate_id" and "title". A pull-to-refresh resets to page 1, and the next
 * response clears the list before new rows are added. Load-more increments mPageIndex and appends
 * the next page. getHelpList builds the request, and its callback updates cateHelpListAll, which
 * is the list object given to the adapter, then switches between the list and the empty view. A
 * non-success status or a network failure moves the page back by one, but never below 1.
 */
package com.obranix.moonfire.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.HelpCateListAdapter;
import com.obranix.moonfire.bean.HelpList;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//帮助中心的帮助内容列表
public class HelpCateListActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.help_cate_listview)
    ListView helpList;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;//空布局
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //帮助中心内容列表适配器
    private HelpCateListAdapter helpListAdapter;
    //列表数据
    private List<HelpList> cateHelpListAll = new ArrayList<>();
    /**
     * Stays null when the intent carries no extras.
     */
    private String mCateIds;
    //翻页的标记
    private int mPageIndex = 1;

    @Override
    public void initView() {
        customInit(true);

        // Without extras the title keeps its layout text and mCateIds stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title.setText(bundle.getString("title"));
                mCateIds = bundle.getString("cate_id");
            }
        }


        // Page 1 is requested before the adapter is created; the callback refreshes only when the
        // adapter exists, and adding to the shared list covers the rest.
        getHelpList(false);

        helpListAdapter = new HelpCateListAdapter(this, cateHelpListAll);
        helpList.setAdapter(helpListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                getHelpList(true);
                // finishRefresh runs as soon as the request is queued, not when the response
                // arrives; the success branch of the callback calls it again.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back if that request fails.
                mPageIndex++;
                getHelpList(false);
                // Like refresh, the load-more indicator is closed as soon as the request is sent.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 帮助中心内容列表
     */
    private void getHelpList(final boolean isRefresh) {
        // Resetting here, before the body is built, makes a refresh always send "p": 1.
        if (isRefresh) {
            mPageIndex = 1;
        }

        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        // Example: after two load-mores from the first page, the body is {"cate_id":…,"p":3}, plus
        // member_id when one is stored.
        jsonObject.addProperty("cate_id", mCateIds);
        jsonObject.addProperty("p", mPageIndex);

        XHttpRequest.getInstance().postRequests(Url.HELP_LIST, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String responses) {
                // A refresh clears the rows on any response, including an empty body or a
                // non-success status, so such a refresh ends on the empty view.
                if (isRefresh) {
                    cateHelpListAll.clear();
                }
                if (!StringUtils.isEmpty(responses)) {
                    try {
                        JSONObject json = new JSONObject(responses);
                        if (json != null && !isFinishing()) {

                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {

                                JSONArray jsonArray = json.optJSONArray("data");
                                // An empty or absent page shows a "no data" toast and leaves the
                                // existing rows as they are.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HelpList article = new HelpList();
                                        article.article_id = jsonArray.optJSONObject(i).optString("article_id");
                                        article.title = jsonArray.optJSONObject(i).optString("title");
                                        cateHelpListAll.add(article);
                                    }
                                    if (helpListAdapter != null) {
                                        helpListAdapter.refresh(cateHelpListAll);
                                    }
                                    refreshLayout.finishRefresh();
                                } else {
                                    ToastUtil.showToast(getString(R.string.no_data));
                                }
                            } else if (mPageIndex > 1) {
                                mPageIndex--;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                //有数据显示ListView，无数据显示缺省布局
                if (cateHelpListAll.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    helpList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    helpList.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failedRequest(String error) {
                // Same rollback as for a non-success status: page 3 returns to 2, while page 1
                // stays 1. Rows and visibility are left unchanged.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

    /**
     * Only the back view is bound to this handler.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.help_cate_list;
    }
}
