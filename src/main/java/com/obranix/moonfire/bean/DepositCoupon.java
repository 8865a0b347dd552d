/*
 * Holds one deposit coupon record, with all seven fields stored as strings.
 */
package com.obranix.moonfire.bean;

public class DepositCoupon {
    public String type, ids, name, describe, sell_price, total, activity;
}
