/*
 * Loads the member's messages page by page into list, shown through MessageAdapter inside a
 * SmartRefreshLayout. Pull-to-refresh reloads page one and load-more appends the next page. Row
 * clicks go through the adapter's child-click listener: the message body leads to readMessage()
 * and then the details screen, while the delete view asks for confirmation before
 * MessageDeleteClick() calls the server. pageIndex is the shared page counter: load-more raises it
 * before the request, and every failed or empty load-more lowers it again.
 */
package com.obranix.moonfire.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.obranix.moonfire.adapter.MessageAdapter;
import com.obranix.moonfire.bean.MessageModel;
import com.obranix.moonfire.dialog.StartCarDialog;
import com.obranix.moonfire.interfaces.MsgDeleteClick;
import com.obranix.moonfire.interfaces.OnAskDialogCallBack;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表：分页显示系统消息，点一条设为已读并打开详情，可删除。读过或删除后通知地图页刷新未读红点；
 * 推送来新消息（REFRESH_MSG_LIST）时重新加载。
 */
public class MessageActivity extends BaseActivity implements MsgDeleteClick {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private MessageAdapter messageAdapter;
    /**
     * Handed to the adapter at construction; the code changes this list and then calls
     * notifyDataSetChanged() rather than passing new data to the adapter.
     */
    private List<MessageModel> list = new ArrayList<>();
    /**
     * One-based page number sent as "p"; it points at the last page loaded, or at the page being
     * requested during load-more.
     */
    private int pageIndex = 1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true);
        title.setText(getString(R.string.msg_title));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Passes this as the MsgDeleteClick, giving the adapter a reference through which
        // MessageDeleteClick() can be reached.
        messageAdapter = new MessageAdapter(R.layout.item_message, list, this);
        recyclerview.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMessage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, and getMessage(false) then asks for that page. For
                // example, at page 2 a load-more requests page 3; if page 3 comes back empty,
                // pageIndex returns to 2, so the next load-more asks for 3 again.
                pageIndex++;
                getMessage(false);
            }
        });
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MessageModel item = messageAdapter.getItem(position);
                // getItem can return null when the position is out of range, for example if the
                // list changed while a click was pending.
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.click_message:
                        readMessage(item);
                        break;
                    case R.id.delete:
                        // Only the confirm button deletes; cancelling just closes the dialog. item
                        // is final so the callback can read its messages_id later.
                        StartCarDialog.createStartCarDialog(MessageActivity.this, getString(R.string.msg_delete_ask), new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                MessageDeleteClick(item.messages_id);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });
        // First load when the screen opens, done the same way as a pull-to-refresh.
        getMessage(true);
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Every String posted on the default bus reaches this method, including ones this class
        // posts itself; only REFRESH_MSG_LIST triggers a reload from page one.
        if (TextUtils.equals(event, EventBusConstants.REFRESH_MSG_LIST)) {
            getMessage(true);
        }
    }

    /**
     * 消息列表，isRefresh 为 true 时从第一页重新加载，否则加载 pageIndex 页追加在后
     */
    private void getMessage(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        JsonObject params = new JsonObject();
        params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        params.addProperty("p", pageIndex);
        XHttpRequest.getInstance().postRequests(Url.MESSGAE, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // Both indicators are stopped, whichever one started the request, and before the
                // isFinishing() check, so they stop even when the page is closing.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (isFinishing()) {
                    return;
                }
                JSONObject json = new JSONObject(result);
                if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                    List<MessageModel> page = JsonUtils.jsonStrToList(JsonUtils.getJsonStr(result, "data"),
                            new TypeToken<ArrayList<MessageModel>>() {
                            }.getType());
                    // The old list is cleared only after a successful refresh, so a failed refresh
                    // keeps the items already shown.
                    if (isRefresh) {
                        list.clear();
                    }
                    // On refresh, an empty or null page leaves the cleared list empty, and the
                    // next check then attaches the empty view.
                    if (page != null && page.size() > 0) {
                        list.addAll(page);
                    } else if (!isRefresh) {
                        //没有更多了，页码退回
                        pageIndex--;
                    }
                    if (list.size() <= 0) {
                        messageAdapter.setEmptyView(LayoutInflater.from(MessageActivity.this).inflate(R.layout.empty_view, null));
                    }
                    messageAdapter.notifyDataSetChanged();
                } else {
                    // A non-success status also undoes the load-more increment, and the server's
                    // message is shown.
                    if (!isRefresh) {
                        pageIndex--;
                    }
                    ToastUtil.showToast(json.optString("message"));
                }
            }

            @Override
            public void failedRequest(String errMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // On a network failure the counter steps back the same way; a refresh keeps
                // pageIndex at 1.
                if (!isRefresh) {
                    pageIndex--;
                }
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 未读消息先设为已读（刷新本行和地图页红点）再打开详情，已读的直接打开
     */
    private void readMessage(final MessageModel item) {
        // Only the value 1 counts as read; any other is_read value goes through the server first.
        if (item.is_read == 1) {
            openDetails(item.messages_id);
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        params.addProperty("messages_id", item.messages_id);
        XHttpRequest.getInstance().postRequests(Url.READMESSAGE, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (isFinishing()) {
                    return;
                }
                JSONObject json = new JSONObject(result);
                if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                    // The local item is updated after the server accepts, so the row redraws as
                    // read without reloading the list.
                    item.is_read = 1;
                    messageAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(EventBusConstants.REFRESH_UNREAD_MSG);
                }
                // Details open whenever the server replies, even with a non-success status; only a
                // network failure keeps the user on the list.
                openDetails(item.messages_id);
            }

            @Override
            public void failedRequest(String errMsg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    private void openDetails(String messagesId) {
        // The details screen receives the message id under the extra key "id".
        startActivity(new Intent(this, MessageDeatilsActivity.class).putExtra("id", messagesId));
    }

    /**
     * 删除消息
     */
    @Override
    public void MessageDeleteClick(final String msg_id) {
        // The loading dialog is closed in both callbacks, and before the isFinishing() check, so
        // it is closed even when the page is closing.
        showLoadingDialog("");
        JsonObject params = new JsonObject();
        params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        params.addProperty("messages_id", msg_id);
        XHttpRequest.getInstance().postRequests(Url.DELMESSGAE, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                JSONObject json = new JSONObject(result);
                // The server's message is shown for success and failure alike.
                ToastUtil.showToast(json.optString("message"));
                if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                    // Removes only the first entry with the deleted id; if no entry matches, for
                    // example after a reload, nothing is removed but the adapter and the unread
                    // badge are still refreshed.
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).messages_id, msg_id)) {
                            list.remove(i);
                            break;
                        }
                    }
                    if (list.size() <= 0) {
                        messageAdapter.setEmptyView(LayoutInflater.from(MessageActivity.this).inflate(R.layout.empty_view, null));
                    }
                    messageAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(EventBusConstants.REFRESH_UNREAD_MSG);
                }
            }

            @Override
            public void failedRequest(String errMsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(); from here on, no later post reaches onMessageEvent().
        EventBus.getDefault().unregister(this);
    }
}
