// Stand-in for Alipay's AuthTask (not served by any registry): sign-in is not available, so every
// request answers "6001" (refused) unless a test has set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    private static volatile Map<String, String> testAnswer;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.answer(testAnswer);
    }

    /** For tests only: the map authV2 answers from now on; null restores the refusal. */
    public static void setTestAnswer(Map<String, String> answer) {
        testAnswer = answer;
    }
}
