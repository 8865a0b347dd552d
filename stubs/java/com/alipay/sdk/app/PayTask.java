// Stand-in for Alipay's PayTask (not served by any registry): billing is not available, so every
// payment answers "6001" (not paid) unless a test has set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testAnswer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored here, while Alipay's PayTask pays the order it is
        // given.
        return answer(testAnswer);
    }

    /** For tests only: the map payV2 answers from now on; null restores the refusal. */
    public static void setTestAnswer(Map<String, String> answer) {
        testAnswer = answer;
    }

    static Map<String, String> answer(Map<String, String> testAnswer) {
        if (testAnswer != null) {
            return new HashMap<>(testAnswer);
        }
        Map<String, String> refusal = new HashMap<>();
        refusal.put("resultStatus", "6001");
        refusal.put("result", "");
        refusal.put("memo", "支付宝不可用");
        return refusal;
    }
}
