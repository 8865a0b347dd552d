/*
 * Collects a problem report and posts it as JSON: free text, one or more categories picked from a
 * server-supplied grid, and up to nine photos. getFeedBackType loads the categories, and each tap
 * on one toggles its form id in idList. Photos live in imageList, which also holds the string
 * "default" as the add-photo cell that NineView draws through the display callbacks below.
 * onViewClicked checks that the text and at least one category are present. report then sends each
 * photo through ConvertUtils.bitmapToBase64 and posts everything, with the "mv_id" extra as
 * order_id. A success status posts a refresh event on EventBus and closes the screen.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.MyApplication;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.FeedBackAdapter;
import com.obranix.moonfire.bean.Data;
import com.obranix.moonfire.bean.FeedBackTypeBean;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.BitmapUtils;
import com.obranix.moonfire.util.ConvertUtils;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.GsonUtil;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.ninegride.NineView;
import com.obranix.moonfire.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TroubleFeedActivity extends BaseActivity implements NineView.NineViewShowCallBack {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nine)
    NineView nine;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.sub_feedback)
    Button subFeedback;
    @BindView(R.id.grid)
    GridView feedGrid;
    /**
     * Photo paths in display order, plus the "default" sentinel. When the sentinel is present it
     * is the last entry, and it is left out once nine real photos are held.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Categories from the last server answer, in the same order as the grid items.
     */
    private List<Data> feedList = new ArrayList<>();
    /**
     * Form ids of the categories currently selected. Each id appears at most once, because tapping
     * a selected id removes it.
     */
    private List<String> idList = new ArrayList<>();
    private FeedBackAdapter feedBackAdapter;
    private boolean hasChecked = false;
    private String formId;
    /**
     * Order id taken from the "mv_id" extra. It stays null when the intent has no extras.
     */
    private String mvIds;

    @Override
    public void initView() {
        customInit(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mvIds = bundle.getString("mv_id");
            }
        }
        title.setText(getString(R.string.tourble_title));
        // Runs before the sentinel is added, so any grid setup it performs sees an empty list. The
        // chain below passes the list again once it holds the add cell.
        checkCameraPermission();
        imageList.add("default");
        // The same grid setup runs again in checkCameraPermission and onRequestPermissionsResult,
        // so it runs whether or not camera permission is granted.
        nine.maxCount(9).CloseSize(70)
                .isShowCloseButton(true)
                .spacing(3)
                .setNineViewShowCallBack(this)
                .setUrlList(imageList);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, enables the button. The trimmed check in
                // onViewClicked still rejects text made only of spaces: "   " enables the button,
                // but tapping it shows the tourble_title1 toast.
                if (s.toString().length() > 0) {
                    subFeedback.setEnabled(true);
                    subFeedback.setBackgroundResource(R.drawable.blue_gradient);
                } else {
                    subFeedback.setEnabled(false);
                    subFeedback.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
        getFeedBackType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 1 must match onRequestPermissionsResult.
     */
    private void checkCameraPermission() {
        // Below Android 6.0 permissions are granted at install time, so the grid is set up
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                nine.maxCount(9).CloseSize(70)
                        .isShowCloseButton(true)
                        .spacing(3)
                        .setNineViewShowCallBack(this)
                        .setUrlList(imageList);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            nine.maxCount(9).CloseSize(70)
                    .isShowCloseButton(true)
                    .spacing(3)
                    .setNineViewShowCallBack(this)
                    .setUrlList(imageList);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.trouble_feed;
    }

    @Override
    public void initData() {

    }

    /**
     * Posts an empty body to Url.GETFEEDBACKTYPE and fills the category grid from the reply. The
     * tap listener below is attached right away, before the reply arrives.
     */
    private void getFeedBackType() {
        XHttpRequest.getInstance().postRequests(Url.GETFEEDBACKTYPE, "", new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String s) {

                if (!StringUtils.isEmpty(s)) {
                    FeedBackTypeBean feedBackTypeBean = GsonUtil.parseJsonToBean(s, FeedBackTypeBean.class);
                    if (feedBackTypeBean != null && !isFinishing()) {
                        // feedList is replaced by the server list. The adapter is created the
                        // first time a non-empty list arrives.
                        feedList = feedBackTypeBean.getData();
                        if (feedList.size() > 0) {
                            if (feedBackAdapter == null) {
                                feedBackAdapter = new FeedBackAdapter(TroubleFeedActivity.this, feedList);
                                feedGrid.setAdapter(feedBackAdapter);
                            } else {
                                feedBackAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // An empty body shows the network error. A failed request shows nothing.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String result) {

            }
        });

        feedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is recolored at once, and the Data item's checked flag is set to
                // match before the adapter is notified.
                LinearLayout linear = view.findViewById(R.id.choose_layout);
                TextView text = view.findViewById(R.id.feed_name);
                Data data = feedList.get(position);
                formId = data.getForm_id();
                // Example: tapping a category with form id "3" adds "3" and colors the row
                // main_color. Tapping it again removes "3" and turns the row white.
                if (!idList.contains(formId)) {
                    idList.add(formId);
                    data.setChecked(true);
                    linear.setBackgroundResource(R.color.main_color);
                    text.setTextColor(getResources().getColor(R.color.black));
                } else {
                    data.setChecked(false);
                    idList.remove(formId);
                    linear.setBackgroundResource(R.color.white);
                    text.setTextColor(getResources().getColor(R.color.black));
                }
                feedBackAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_feedback:
                // Both checks must pass before report runs: trimmed text is checked first, then at
                // least one selected category.
                if (StringUtils.isEmpty(input.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.tourble_title1));
                } else if (idList.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.tourble_title2));
                } else {
                    //提交
                    report();
                }
                break;
        }
    }

    private void report() {
        JSONArray photos = new JSONArray();
        // The sentinel is skipped so only real file paths are decoded. Each path is decoded with
        // the 480 and 960 arguments and converted by ConvertUtils.bitmapToBase64 into the "photo"
        // array.
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960);
                photos.put(ConvertUtils.bitmapToBase64(bitmap));
            }
        }
        JSONArray formIds = new JSONArray();
        for (int i = 0; i < idList.size(); i++) {
            formIds.put(idList.get(i));
        }
        // The dialog closes on every answer: an empty or unparseable one shows the network error.
        showLoadingDialog(getString(R.string.uploading));
        try {
            JSONObject jsonObjects = new JSONObject();
            // member_id is sent only when the stored value is non-empty. This SPUtils is the
            // utilcode class, not the app's own util.SPUtils used on the splash screen.
            if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                jsonObjects.put("member_id", SPUtils.getInstance().getString("member_id"));
            }
            jsonObjects.put("order_id", mvIds);
            jsonObjects.put("content", input.getText().toString().trim());
            jsonObjects.put("photo", photos);
            jsonObjects.put("form_id", formIds);
            XHttpRequest.getInstance().postRequests(Url.FEEDBACKS, jsonObjects.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String s) {
                    if (!StringUtils.isEmpty(s)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            if (jsonObject != null && !isFinishing()) {
                                // Whatever the status, the loading dialog is dismissed and the
                                // server "message" is shown. Only a success status also posts
                                // REFRESH_ORDER_DETAILS and finishes.
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    dismissLoadingDialog();
                                    EventBus.getDefault().post(EventBusConstants.REFRESH_ORDER_DETAILS);
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }
                }

                @Override
                public void failedRequest(String result) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (JSONException e) {
            // Covers the JSONObject.put calls above. If one throws, no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onSamePhotos(List<String> photos) {

    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int itemPosition, Context context) {
        // The sentinel draws the add_photo drawable. For a real path, the path is stored under
        // R.id.glide_tag before GlideUtil.downLoader loads into the view.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.drawable.add_photo));
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView closeView, String url, int itemPosition, Context context) {
        // Same as onDisplayOneImage, but it also hides the close button on the add cell and shows
        // it on real photos, so only photos offer removal.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.drawable.add_photo));
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> urlList, Context context) {
        if ("default".equals(url)) {
            // The picker may return nine minus the real photos already held. Example: three photos
            // plus the sentinel make size 4, giving 9 - 4 + 1 = 6. With only the sentinel the
            // count stays 9.
            int number = 9;
            if (imageList.size() > 1) {
                number = 9 - imageList.size() + 1;
            }
            MyUtil.createPhotoChooseDialog(0, number, this, MyApplication.getFunctionConfig(),
                    new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                            if (resultList == null || resultList.size() == 0) {
                                return;
                            }
                            // Drops the sentinel so new paths are appended after the existing
                            // photos. It is added back at the end only while fewer than nine
                            // entries exist; for example, six photos plus three picked give nine
                            // and no add cell.
                            for (int i = 0; i < imageList.size(); i++) {
                                if ("default".equals(imageList.get(i))) {
                                    imageList.remove(i);
                                }
                            }
                            for (int i = 0; i < resultList.size(); i++) {
                                imageList.add(resultList.get(i).getPhotoPath());
                            }
                            if (imageList.size() < 9) {
                                imageList.add("default");
                            }
                            nine.urlList(imageList);
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                        }
                    });
        } else {
            // The viewer gets the list without the sentinel. Because the sentinel is always last,
            // the tapped position is also the photo's index in this list.
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                if (!"default".equals(imageList.get(i))) {
                    urls.add(imageList.get(i));
                }
            }
            startActivity(new Intent(this, BigImageActivity.class)
                    .putStringArrayListExtra("data", (ArrayList<String>) urls)
                    .putExtra("current", position));
        }
    }

    @Override
    public void onClickImageColse(int position, String url, List<String> urls, Context context) {
        // Removes the entry at the tapped position. When the list had held nine photos and so no
        // sentinel, the count below is zero and the add cell comes back. Example: removing one of
        // nine photos leaves eight, then "default" is appended.
        imageList.remove(position);
        int number = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if ("default".equals(imageList.get(i))) {
                number += 1;
            }
        }
        if (number == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for request code 1 sets up the grid here. A denial changes nothing beyond
        // the setup already done in initView.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            nine.maxCount(9).CloseSize(70)
                    .isShowCloseButton(true)
                    .spacing(3)
                    .setNineViewShowCallBack(this)
                    .setUrlList(imageList);
        }
    }
}
