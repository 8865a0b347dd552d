/*
 * Reuses CaptureActivity's camera and decoding, and changes the title and what happens to a
 * decoded code. A code must first yield a number through bikeNumber. That number is then posted
 * with is_remote "1" to BABYRULE. A success answer carrying a data object opens
 * WalkBabyDespoitActivity with the number and data.money, then closes this screen. Any other
 * outcome goes through refuse, which shows a message and rescans after a delay.
 */
package com.obranix.moonfire.view.babyzxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.zxing.activity.CaptureActivity;
import com.obranix.moonfire.walkbaby.WalkBabyDespoitActivity;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码用童车: reads a stroller's QR code like CaptureActivity, asks the server for the stroller's
 * price rule (BABYRULE) and opens the pay-and-unlock screen with the amount to pay.
 */
public class BabyCaptureActivity extends CaptureActivity {

    @Override
    public void initView() {
        // super first: it wires the back button, reads the location and attaches the preview
        // surface; the title set there is then overwritten.
        super.initView();
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.baby_scan_title));
    }

    @Override
    protected void onCode(String text) {
        final String number = bikeNumber(text, SPUtils.getInstance().getString(Constant.SCANURL));
        if (number == null) {
            refuse(getString(R.string.scan_refused));
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // Sent only when stored, so a scan without a signed-in member sends just number and
        // is_remote.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("number", number);
        jsonObject.addProperty("is_remote", "1");
        XHttpRequest.getInstance().postRequests(Url.BABYRULE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // The answer may come after the screen has closed; it is then dropped.
                if (isFinishing()) {
                    return;
                }
                // An empty answer is read as an empty object, which has no status and ends in the
                // refusal branch.
                JSONObject object = new JSONObject(StringUtils.isEmpty(result) ? "{}" : result);
                // Both checks are needed: a success status without a data object is refused too.
                if (Constant.DATASUCCESS.equals(object.optString("status")) && object.optJSONObject("data") != null) {
                    Intent intent = new Intent(BabyCaptureActivity.this, WalkBabyDespoitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("devicenumber", number);
                    bundle.putString("isRomote", "1");
                    // optString gives an empty string when the data has no money field.
                    bundle.putString("money", object.optJSONObject("data").optString("money"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // Uses the server's message when present, else the generic refusal.
                    refuse(object.optString("message", getString(R.string.scan_refused)));
                }
            }

            @Override
            public void failedRequest(String errMsg) {
                // A network failure is also refused, so scanning resumes two seconds later.
                if (!isFinishing()) {
                    refuse(getString(R.string.net_error));
                }
            }
        });
    }
}
