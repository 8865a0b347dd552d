package com.obranix.moonfire.bean;

/**
 * 钱包明细(财务记录), FINANCE 返回的 data[] 元素
 */
public class WalletBean {
    public String remark;//说明, 如 充值/骑行消费/提现
    /**
     * Strings displayed unchanged; WalletAdapter does no number parsing.
     */
    public String money;//金额
    public String create_time;//时间
}
