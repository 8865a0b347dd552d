package com.obranix.moonfire.bean;

/**
 * 优惠券实体类
 */
public class CouponModel {
    public String mc_id;
    public String member_id;
    public String remark;
    public String name;
    public String money;
    public String is_disable;
    public String discount;
    public String type_name;
    public String statusName;
    public String endTime;
    public String activity_id;
    /**
     * Defaults to "0", unselected; the flag is a string, so compare it with "0" and "1", not as a
     * boolean.
     */
    public String is_check = "0";//0不选中 1选中
}
