/*
 * Shows a pull-to-refresh, paged list of agreements that is fetched with the member token and
 * refilled from each server response. initView registers for EventBus events and wires the adapter
 * and both swipe listeners. BaseFragment calls getData once the page is visible. Every load goes
 * through getAgreement, which posts the current pageIndex and status and waits for the answer. The
 * answer is parsed into mAgreeList, which the adapter also shows, and the list or the empty view
 * is made visible to match. EventBus events can change status and start a new load at any time
 * after setup.
 */
package com.obranix.moonfire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AgreeMentActivity;
import com.obranix.moonfire.activity.AgreementInfoActivity;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.adapter.AgreeListAdapter;
import com.obranix.moonfire.bean.Agree;
import com.obranix.moonfire.event.RfreshAgreement;
import com.obranix.moonfire.event.RfreshAgreementList;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged agreement list; the first load is filtered by the page's own "fragmentType", later ones by
 * the status from the last RfreshAgreement event; page numbers start at 1.
 */
public class FragAgreement extends BaseFragment {

    @BindView(R.id.agreement_listview)
    ListView agreementListview;
    private AgreeListAdapter agreeListAdapter;
    private int pageIndex=1;
    /**
     * The same list object is handed to the adapter at construction and again on every refresh, so
     * rows added here are the rows the adapter shows.
     */
    private List<Agree> mAgreeList=new ArrayList<>();
    private boolean isPrepared;
    /**
     * Sent as the "status" request parameter. Only getData and onPageSelected write it, and every
     * getAgreement call reads it.
     */
    private int status;
    /**
     * position is only logged; only type is stored, under "fragmentType", the status of the page's
     * first load.
     */
    public static FragAgreement newInstance(String type,int position){
        FragAgreement agreement=new FragAgreement();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", type);
        Log.e("FragmnetPosition",""+position);
        agreement.setArguments(bundle);
        return agreement;
    }

    @Override
    public int getContentViewId() {
        return R.layout.frag_agreement;
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @Override
    public void initView() {
        // The guard stops a second initView, for example after the view is rebuilt on the same
        // instance, from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        agreeListAdapter=new AgreeListAdapter(getActivity(),mAgreeList);
        agreementListview.setAdapter(agreeListAdapter);
        agreeListAdapter.setOnAgreeClickListener(new AgreeListAdapter.AgreementClickListener() {
            @Override
            public void onAgreeClick(String contract_id) {
                // The tapped row's contract_id string is passed on unchanged as the "contract_id"
                // extra.
                getActivity().startActivity(new Intent(getActivity(), AgreementInfoActivity.class).putExtra("contract_id", contract_id));

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The request is only queued here, so finishRefresh stops the spinner before the
                // response arrives; a successful response calls finishRefresh again.
                getAgreement(true);
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request; a failed load-more lowers it again.
                pageIndex++;
                getAgreement(false);
                refreshlayout.finishLoadMore();
            }
        });
        // Set once the view is built; onPageSelected only reloads from then on.
        isPrepared = true;
    }


    @Override
    public void getData() {
        // newInstance must have stored a numeric string, for example "2", which gives status 2. A
        // missing or non-numeric value makes parseInt throw NumberFormatException.
        status = Integer.parseInt(getArguments().getString("fragmentType"));
        getAgreement(true);
    }



    /**
     * With the default thread mode, this runs on whichever thread posted the event. Each
     * registered FragAgreement receives it, so every page takes the event's type as its status and
     * writes the same static position.
     */
    @Subscribe
    public void onPageSelected(RfreshAgreement mRfreshAgreement) {
        if (mRfreshAgreement!=null) {
            AgreeMentActivity.fragemntPosition=mRfreshAgreement.getType();
            status=mRfreshAgreement.getType();
            Log.e("fragemnt位置---->", AgreeMentActivity.fragemntPosition + "");
            // Before initView has run, the event only sets status, and getData later replaces that
            // value with the argument value.
            if (isPrepared) {
                getAgreement(true);
            }
        }
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread whoever posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshAgreementList rfreshAgreementList) {
          getAgreement(true);
    }

    private void getAgreement(final boolean isRfresh) {
        // A refresh always restarts at page 1. For example, after two load-mores the request
        // carries p=3, and a pull-to-refresh then sends p=1.
        if (isRfresh) {
            pageIndex = 1;
        }
        // The request body is JSON text such as {"p":3,"status":2}, meaning the third page of
        // status 2.
        JsonObject params=new JsonObject();
        params.addProperty("p",pageIndex);
        params.addProperty("status",status);
        // The token header is added by postWithMemberToken, and both callbacks arrive on the main
        // thread, so views can be changed directly inside them.
        XHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String body) {
                if (!StringUtils.isEmpty(body)) {
                    if (isRfresh) {
                        // On a refresh the list is cleared before parsing. The old rows are
                        // therefore gone even when the reply carries a failure status or fails to
                        // parse.
                        mAgreeList.clear();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // A reply that arrives after the fragment has left its activity is not
                        // parsed further, though a refresh has already emptied the list.
                        if (jsonObject != null&&isAdded()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                JSONArray data=jsonObject.optJSONArray("data");
                                // An empty data array adds nothing and skips the adapter refresh.
                                // On a load-more past the last page, the list simply stays as it
                                // was.
                                if (data.length()>0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        Agree mAgree=new Agree();
                                        // optString yields "" for a key the row lacks, so missing
                                        // fields become empty strings rather than errors.
                                        mAgree.contract_id=data.optJSONObject(i).optString("contract_id");
                                        mAgree.order_code=data.optJSONObject(i).optString("order_code");
                                        mAgree.money=data.optJSONObject(i).optString("money");
                                        mAgree.number=data.optJSONObject(i).optString("number");
                                        mAgree.create_time=data.optJSONObject(i).optString("create_time");
                                        mAgree.status=data.optJSONObject(i).optString("status");
                                        mAgreeList.add(mAgree);
                                    }
                                    if (agreeListAdapter != null) {
                                        agreeListAdapter.refresh(mAgreeList);
                                    }
                                    // Stops the pull-to-refresh indicator again now that rows have
                                    // been added.
                                    refreshLayout.finishRefresh();
                                }
                            } else if (Constant.DATAFAILED.equals(jsonObject.optString("status"))) {
                                refreshLayout.finishRefresh();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            } else if (Constant.BACKLOGIN.equals(jsonObject.optString("status"))) {
                                refreshLayout.finishRefresh();
                                // Wipes the default SPUtils preferences before the jump to the
                                // login screen.
                                SPUtils.getInstance().clear();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                getActivity().finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                      // This check runs after every parse outcome, including JSONException. For
                      // example, a refresh answered with a failure status leaves 0 rows, so
                      // emptyView is shown and the list is hidden.
                      if(mAgreeList.size()<=0){
                          emptyView.setVisibility(View.VISIBLE);
                          agreementListview.setVisibility(View.GONE);
                      }else {
                          emptyView.setVisibility(View.GONE);
                          agreementListview.setVisibility(View.VISIBLE);
                      }

                }
            }

            @Override
            public void failedRequest(String errorInfo) {
                // For example, load-more raised pageIndex from 2 to 3; after the failure it is 2
                // again, so the next load-more asks for page 3 once more. Refreshes leave it at 1.
                if (!isRfresh && pageIndex > 1) {
                    pageIndex--;
                }
                // An empty body is also sent here by OkHttpRequest, so it shows the network error
                // text too. A fragment already detached has no resources to show it with.
                if (isAdded()) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initView. It runs when the fragment is destroyed,
        // not when its view is, so events are still received while the view is gone.
        EventBus.getDefault().unregister(this);
    }

}
