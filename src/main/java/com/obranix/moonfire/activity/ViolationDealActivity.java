/*
 * Lets the user write an explanation for a violation, attach up to nine photos and submit both.
 * imageList drives the nine-image grid and holds local photo paths plus at most one "default"
 * entry, which the grid draws as an add-photo tile. Picking, removing and displaying photos keep
 * that tile at the end of the list and drop it once nine photos are held. On send, the text is
 * checked, each real photo is downscaled and Base64-encoded, and one request posts them with
 * violation_id; a success status closes the screen.
 */
package com.obranix.moonfire.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.MyApplication;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.BitmapUtils;
import com.obranix.moonfire.util.ConvertUtils;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.ninegride.NineView;
import com.obranix.moonfire.view.ninegride.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViolationDealActivity extends BaseActivity implements NineView.NineViewShowCallBack {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.nine)
    NineView nine;
    private List<String> imageList = new ArrayList<>();
    /**
     * Sent as violation_id. It stays null when the intent carries no "violations_id" string.
     */
    private String violationsIds;

    @Override
    public int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        customInit(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle!=null)
            violationsIds = bundle.getString("violations_id");
        }
        title.setText(getString(R.string.handing_txt));
        // The tile starts as the only entry, so the grid first shows just the add-photo tile.
        imageList.add("default");
        nine.maxCount(9).CloseSize(70).isShowCloseButton(true).spacing(3).isShowAll(true).setNineViewShowCallBack(this).setUrlList(imageList);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button's look follows the raw length while the send check trims the text.
                // Whitespace-only input, for example three spaces, turns the button blue, yet
                // tapping it still shows the prompt toast.
                if (editable.length()>0){
                    send.setBackgroundResource(R.drawable.blue_gradient);
                } else {
                    send.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.back, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Whitespace-only input counts as empty, so no request is made.
                if (!StringUtils.isEmpty(input.getText().toString().trim())) {
                    violationDeal();
                } else {
                    ToastUtil.showToast("请您输入内容");
                }
                break;
        }
    }

    /**
     * Builds the request body on the calling thread. Each entry that is not the tile is decoded
     * with sampling bounds of 480 by 960, converted to Base64 and added to the "handing" array, so
     * with no photos the array is sent empty. The loading dialog shown first is dismissed in the
     * success, error-status, parse-error and failure branches.
     */
    private void violationDeal() {
        showLoadingDialog(getString(R.string.feedback_submit_txt));
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < imageList.size(); i++) {
            if (!"default".equals(imageList.get(i))) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(imageList.get(i), 480, 960);
                String base64 = ConvertUtils.bitmapToBase64(bitmap);
                jsonArray.put(base64);
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                jsonObject.put("member_id", SPUtils.getInstance().getString("member_id"));
            }
            jsonObject.put("violation_id", violationsIds);
            jsonObject.put("explain", input.getText().toString().trim());
            jsonObject.put("handing", jsonArray);
            XHttpRequest.getInstance().postRequests(Url.HANDING, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // isFinishing keeps the handler from touching an activity that is
                            // already closing.
                            if (jsonObject != null && !isFinishing()) {
                                String status = jsonObject.optString("status");
                                if (Constant.DATASUCCESS.equals(status)) {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            // A response that is not valid JSON is reported to the user as a
                            // network error.
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }
                }

                @Override
                public void failedRequest(String error) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));

                }
            });
        } catch (Exception e) {
            // An exception while building the body, such as a JSONException from put, is only
            // logged, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplayOneImage(RatioImageView imageView, String url, int position, Context context) {
        // The tile loads the add_photo drawable. Real entries are local paths that reach
        // downLoader through the R.id.glide_tag view tag.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.drawable.add_photo));
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
        }
    }

    @Override
    public void onDisplayImage(RatioImageView imageView, RatioImageView deleteImage, String url, int position, Context context) {
        // The tile hides its delete button so that it cannot be removed, while photos show theirs.
        if ("default".equals(url)) {
            addImageViewList(GlideUtil.glideLoad(false, imageView, this, R.drawable.add_photo));
            if (deleteImage != null) {
                deleteImage.setVisibility(View.GONE);
            }
        } else {
            imageView.setTag(R.id.glide_tag, url);
            addImageViewList(GlideUtil.downLoader(false, imageView, this));
            if (deleteImage != null) {
                deleteImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickImage(int position, String url, List<String> imageList, Context context) {
        if ("default".equals(url)) {
            // The picker limit is the number of free slots. With three photos plus the tile (size
            // 4) it is 9 - 4 + 1 = 6, so the total can reach nine; with only the tile (size 1) it
            // is 9.
            MyUtil.createPhotoChooseDialog(0, this.imageList.size() > 1 ? 9 - this.imageList.size() + 1 : 9, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() != 0) {
                        // 移除添加项
                        for (int i = 0; i < ViolationDealActivity.this.imageList.size(); i++) {
                            if ("default".equals(ViolationDealActivity.this.imageList.get(i))) {
                                ViolationDealActivity.this.imageList.remove(i);
                            }
                        }
                        for (int i = 0; i < resultList.size(); i++) {
                            ViolationDealActivity.this.imageList.add(resultList.get(i).getPhotoPath());
                        }
                        // The tile returns only below nine photos. For example, 3 + 6 = 9 leaves
                        // no tile, so the grid offers no further picks.
                        if (ViolationDealActivity.this.imageList.size() < 9) {
                            ViolationDealActivity.this.imageList.add("default");
                        }
                        nine.urlList(ViolationDealActivity.this.imageList);
                    } else {
                        // A null or empty result is reported as a picker error.
                        ToastUtil.showToast("照片选择错误");
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }

            });
        } else {
            List<String> bigList = new ArrayList<>();
            for (int j = 0; j < this.imageList.size(); j++) {
                // The viewer receives only real paths. The position passed with them stays correct
                // because the tile is always last.
                if (!"default".equals(this.imageList.get(j))) {
                    bigList.add(this.imageList.get(j));
                }
            }
            startActivity(new Intent(this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) bigList).putExtra("current", position));
        }
    }

    @Override
    public void onSamePhotos(List<String> list) {

    }

    @Override
    public void onClickImageColse(int position, String url, List<String> list, Context context) {
        // position is used directly as the index into imageList.
        imageList.remove(position);
        int addTiles = 0;
        for (int j = 0; j < imageList.size(); j++) {
            if ("default".equals(imageList.get(j))) {
                addTiles++;
            }
        }
        // A full list has no tile, so removing one of nine photos leaves 8 and appends the tile.
        // When a tile is already present, nothing is added.
        if (addTiles == 0) {
            imageList.add("default");
        }
        nine.urlList(imageList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
