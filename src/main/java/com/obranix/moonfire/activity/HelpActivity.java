/*
 * Shows the help centre screen: a grid of help categories loaded from the server, a list of help
 * articles for the chosen category, and a button that dials a service number stored in SPUtils.
 * initView starts both requests (getHelpCate and getHelpList) before it creates the adapters. The
 * callbacks fill cateList and cateHelpListAll, which are the same list objects given to the
 * adapter constructors, and call refresh only when an adapter already exists. Tapping grid cell 0
 * to 3 sets cateId to "1" to "4" and fetches the list again. Dialling goes through callPhone,
 * which on Android M and later may first ask for CALL_PHONE with request code 1;
 * onRequestPermissionsResult then tries the call again.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.HelpCateAdapter;
import com.obranix.moonfire.adapter.HelpListAdapter;
import com.obranix.moonfire.bean.HelpCate;
import com.obranix.moonfire.bean.HelpList;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.help_grid_cate)
    GridView helpGridCate;
    @BindView(R.id.help_list)
    ListView helpList;
    @BindView(R.id.tel)
    Button tel;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;//空布局
    //帮助中心栏目列表适配器
    private HelpCateAdapter helpCateAdapter;
    //帮助中心内容列表适配器
    private HelpListAdapter helpListAdapter;

    //栏目列表
    private List<HelpCate> cateList = new ArrayList<>();
    //列表数据
    private List<HelpList> cateHelpListAll = new ArrayList<>();


    //栏目id
    private String cateId = "1";
    /**
     * Sent as "p" in every list request; nothing in this class changes it, so the list is always
     * page 1.
     */
    private int pageIndex = 1;
    private boolean hasChecked = false;

    @Override
    public int getContentViewId() {
        return R.layout.help;
    }

    @Override
    public void initView() {
        customInit(true);

        title.setText(getString(R.string.my_txt4));

        // Both requests are sent before the adapters exist; the null checks in the callbacks cover
        // a response that arrives first.
        getHelpCate();
        getHelpList();

        helpCateAdapter = new HelpCateAdapter(this, cateList);
        helpGridCate.setAdapter(helpCateAdapter);

        helpListAdapter = new HelpListAdapter(this, cateHelpListAll);
        helpList.setAdapter(helpListAdapter);

        helpGridCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position maps to cateId as position + 1, so tapping the third cell
                // (position 2) requests cate_id "3". Positions above 3 do nothing.
                switch (position) {
                    case 0:
                        cateId = "1";
                        getHelpList();
                        break;
                    case 1:
                        cateId = "2";
                        getHelpList();
                        break;
                    case 2:
                        cateId = "3";
                        getHelpList();
                        break;
                    case 3:
                        cateId = "4";
                        getHelpList();
                        break;
                }
            }
        });

        // The number is added to the button label only when one is stored; otherwise the button
        // keeps the text from the layout.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("service_tel"))) {
            tel.setText(getString(R.string.help_tel) + SPUtils.getInstance().getString("service_tel"));
        }
    }

    @Override
    public void initData() {

    }

    private void getHelpCate() {
        try {
            // The category request posts an empty body.
            XHttpRequest.getInstance().postRequests(Url.HELP_CATE, "", new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String responses) {
                    if (!StringUtils.isEmpty(responses)) {
                        try {
                            JSONObject json = new JSONObject(responses);
                            // The isFinishing check stops the callback from changing lists or
                            // adapters after the screen has started to close.
                            if (json != null && !isFinishing()) {
                                // Only a DATASUCCESS status is handled; any other status is
                                // ignored without a message.
                                if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                    JSONArray jsonArray = json.optJSONArray("data");
                                    // If "data" is absent, optJSONArray returns null and length()
                                    // throws; the catch (Exception) below absorbs it and the grid
                                    // stays empty.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HelpCate helpCate = new HelpCate();
                                            helpCate.cate_id = jsonArray.optJSONObject(i).optString("cate_id");
                                            helpCate.logo = jsonArray.optJSONObject(i).optString("logo");
                                            helpCate.name = jsonArray.optJSONObject(i).optString("name");
                                            // Categories are appended without clearing first;
                                            // getHelpCate is called only once, from initView.
                                            cateList.add(helpCate);
                                        }
                                        if (helpCateAdapter != null) {
                                            helpCateAdapter.refresh(cateList);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failedRequest(String error) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 帮助中心内容列表
     */
    private void getHelpList() {
        // Body example for the second category: {"member_id":…,"cate_id":"2","p":1,"is_top":1}.
        // member_id is left out entirely when no member_id is stored.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("cate_id", cateId);
        jsonObject.addProperty("p", pageIndex);
        jsonObject.addProperty("is_top", 1);

        XHttpRequest.getInstance().postRequests(Url.HELP_LIST, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String responses) {
                if (!StringUtils.isEmpty(responses)) {
                    try {
                        JSONObject json = new JSONObject(responses);
                        if (json != null && !isFinishing()) {

                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                // Clearing before the rebuild makes a category switch replace the
                                // rows instead of adding to them.
                                if (cateHelpListAll != null && cateHelpListAll.size() > 0) {
                                    cateHelpListAll.clear();
                                }
                                JSONArray jsonArray = json.optJSONArray("data");
                                // An empty or absent data array leaves the list cleared without
                                // calling refresh, so the adapter can keep showing stale rows until
                                // the empty view below hides it.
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
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // This runs after every response that is not a failure, including an empty body or
                // a non-success status; in those cases it reflects whatever the list still holds.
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
                // A network failure only shows a toast; the list and the empty/list visibility
                // keep their previous state.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * The back and tel views both route here through the view binding; the view id selects the
     * action.
     */
    @OnClick({R.id.back, R.id.tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tel:
                // With no stored service_tel, tapping the button does nothing.
                if (!StringUtils.isEmpty(SPUtils.getInstance().getString("service_tel"))) {
                    callPhone(SPUtils.getInstance().getString("service_tel"));
                }
                break;
        }
    }

    /**
     * 调用手机拨号功能
     *
     * @param phone 电话号码
     */
    public void callPhone(String phone) {
        // Runtime permission checks apply only from API 23 (M); below that, CALL_PHONE is granted
        // at install, so the call is placed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int callPhonePermission = ContextCompat.checkSelfPermission(HelpActivity.this,
                    Manifest.permission.CALL_PHONE);
            if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // No call is placed on this path; request code 1 is matched in
                // onRequestPermissionsResult, which dials once the user grants.
                ActivityCompat.requestPermissions(HelpActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                //拨打电话操作
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly rather than opening the dialer, which is
                // why CALL_PHONE is required.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            //拨打电话操作
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The number is read again from SPUtils because the permission callback does not receive
        // the number callPhone was given.
        if (requestCode == 1) {
            // grantResults is empty when the permission dialog is cancelled; nothing happens in
            // that case or when permission is denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!StringUtils.isEmpty(SPUtils.getInstance().getString("service_tel"))) {
                    callPhone(SPUtils.getInstance().getString("service_tel"));
                }
            }
        }

    }
}
