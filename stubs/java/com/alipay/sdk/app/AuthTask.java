// Stand-in for Alipay's AuthTask (not served by any registry): sign-in is not available, so every
// request answers "6001" (refused).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> answer = PayTask.answer(null);
        // The refusal's result is the text the app shows when authorisation fails.
        answer.put("result", "支付宝授权不可用");
        return answer;
    }
}
