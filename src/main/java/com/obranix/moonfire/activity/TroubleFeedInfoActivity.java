/*
 * Shows one submitted trouble feedback as read-only. initView takes the feedback id from the
 * launching intent, connects the nine-image grid to imageList and the GridView adapter to
 * feedList, then posts a single request. Its response fills the reply and content fields, the
 * photo list and the feedback items. Both lists start empty with the activity and are appended to
 * only after a successful status, after which the grid and the adapter are told to redraw. The
 * NineView callbacks load each photo through GlideUtil and open BigImageActivity on a tap; the
 * other callbacks do nothing here.
 */
package com.obranix.moonfire.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.TroubleFeedInfoAdapter;
import com.obranix.moonfire.bean.Datas;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.ninegride.NineView;
import com.obranix.moonfire.view.ninegride.RatioImageView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TroubleFeedInfoActivity extends BaseActivity implements NineView.NineViewShowCallBack {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.reply)
    EditText replys;
    @BindView(R.id.grid)
    GridView feedGrid;
    private List<String> imageList = new ArrayList<>();
    private List<Datas> feedList = new ArrayList<>();
    private TroubleFeedInfoAdapter troubleFeedInfoAdapter;
    /**
     * Id of the feedback to show. It stays 0 when the intent has no extras or no "feedbackId" key,
     * because Bundle.getInt falls back to 0, and 0 is then sent as feedback_id.
     */
    private int feedbackIds;

    @Override
    public int getContentViewId() {
        return R.layout.trouble_feed_info;
    }

    @Override
    public void initView() {
        customInit(true);
        if (getIntent() != null&&getIntent().getExtras()!=null) {
            feedbackIds = getIntent().getExtras().getInt("feedbackId");
        }
        title.setText("查看反馈信息");
        // The grid is handed imageList while it is still empty. Photos arrive later in the
        // response handler, which appends to this same list and passes it back with urlList.
        nine.maxCount(9).spacing(3).setNineViewShowCallBack(this).setUrlList(imageList);
        troubleFeedInfoAdapter = new TroubleFeedInfoAdapter(TroubleFeedInfoActivity.this, feedList);
        feedGrid.setAdapter(troubleFeedInfoAdapter);
        // Called last, after the adapter and grid exist, because the response handler writes into
        // both.
        getFeedBackTypeInfo();
    }

    /**
     * Posts feedback_id, and member_id only when one is stored, to Url.FEED_BACK_INFO. When the
     * status equals Constant.DATASUCCESS, the screen is filled from the "data" object. Any other
     * status leaves the views as laid out, and a failed request only shows the network-error
     * toast.
     */
    private void getFeedBackTypeInfo() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("feedback_id", feedbackIds);
        XHttpRequest.getInstance().postRequests(Url.FEED_BACK_INFO, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // isFinishing keeps the handler from writing to the views of an activity
                        // that is already closing when the response arrives.
                        if (jsonObject != null && !isFinishing()) {
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                // A missing or empty reply hides the reply field instead of
                                // showing a blank box; content below follows the same rule.
                                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))){
                                    replys.setVisibility(View.GONE);
                                } else {
                                    replys.setVisibility(View.VISIBLE);
                                    replys.setText(jsonObject.optJSONObject("data").optString("reply"));
                                }

                                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("content"))){
                                    input.setVisibility(View.GONE);
                                } else {
                                    input.setText(jsonObject.optJSONObject("data").optString("content"));
                                    // Lets long feedback text scroll inside the field.
                                    input.setMovementMethod(ScrollingMovementMethod.getInstance());
                                    input.setVisibility(View.VISIBLE);
                                }
                                // A missing or empty "photo" array hides the grid.
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("photo");
                                if (jsonArray != null && jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String str = jsonArray.optString(i);
                                        imageList.add(str);
                                    }
                                    nine.urlList(imageList);
                                    nine.setVisibility(View.VISIBLE);
                                } else {
                                    nine.setVisibility(View.GONE);
                                }
                                JSONArray feedArray = jsonObject.optJSONObject("data").optJSONArray("feedback_list");
                                // When the list is missing or empty, the adapter keeps the empty
                                // list it was built with and refresh is not called.
                                if (feedArray != null && feedArray.length()>0) {
                                    // Each item keeps form_id, name and is_check, which is stored
                                    // as isChecked. A missing key gives 0 or an empty string
                                    // through the opt getters.
                                    for (int i = 0; i < feedArray.length(); i++) {
                                        Datas datas = new Datas();
                                        datas.form_id = feedArray.optJSONObject(i).optInt("form_id");
                                        datas.name = feedArray.optJSONObject(i).optString("name");
                                        datas.isChecked = feedArray.optJSONObject(i).optInt("is_check");
                                        feedList.add(datas);
                                    }
                                    troubleFeedInfoAdapter.refresh(feedList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged, and the screen keeps whatever was
                        // filled before the exception.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int position, Context context) {
        if (!"default".equals(url)) {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView deleteImage, String url, int position, Context context) {
        // Loads images the same way as onDisplayOneImage; deleteImage is never touched on this
        // read-only screen.
        if (!"default".equals(url)) {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    /**
     * The clicked position counts cells in the grid, while bigList drops "default" entries; the
     * two agree only because this screen has none.
     */
    @Override
    public void onClickImage(int position, String url, List<String> imageList, Context context) {
        List<String> bigList = new ArrayList<>();
        for (int j = 0; j < this.imageList.size(); j++) {
            if (!"default".equals(this.imageList.get(j))) {
                bigList.add(this.imageList.get(j));
            }
        }
        // BigImageActivity receives the photo paths under "data" and the tapped index under
        // "current".
        startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) bigList).putExtra("current", position));
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> list, Context context) {

    }

    @Override
    public void onSamePhotos(List<String> list) {

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back button is bound here, so this switch has a single case.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
