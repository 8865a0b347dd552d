package com.obranix.moonfire.bean;

/**
 * 赞成列表bean
 */

public class Agree {
    public String contract_id;//合同id
    public String number;//合同编号
    /**
     * Kept as a string, so compare against "0" or "1", not numbers.
     */
    public String is_payment;//是否结算（ 0：未结算 1：已结算）
    public String status;//转让状态（  0：未转让 1：已转让）
    public String money;//金额
    public String order_code;//抵押单号
    public String create_time;//投资时间
    /**
     * Values 2 and 4 are the settlement steps that follow 1 and 3.
     */
    public String type;//1：转让  2：转让结算  3：续投  4：续投结算
}
