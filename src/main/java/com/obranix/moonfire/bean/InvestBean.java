/*
 * Holds one investment record; money, years and every id are plain strings.
 */
package com.obranix.moonfire.bean;

/**
 * 投资记录实体类
 */

public class InvestBean {
    public String money, number, invest_id, contract_id, order_code, create_time, years;
}
