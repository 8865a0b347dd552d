package com.obranix.moonfire.bean;

/**
 * 充值金额选项, TOPUP 返回的 data[] 元素
 */
public class TopUp {
    /**
     * A string, shown unchanged with 元 appended by TopUpAdapter.
     */
    public String money;//金额
}
