package com.obranix.moonfire.alipay;

import java.util.Map;

/**
 * 支付宝支付结果: the map PayTask.payV2 returns, with keys resultStatus and result.
 * resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so "9000".equals(getResultStatus()) is the null-safe
        // check.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
