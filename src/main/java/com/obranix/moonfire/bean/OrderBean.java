package com.obranix.moonfire.bean;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderBean implements Serializable {
    /**
     * Serializable, so it can be passed in an Intent or Bundle; every field must also stay
     * serializable.
     */
    public String order_id;
    public String order_code;//订单编号
    public String vehicle_id;//车ID
    public String number;//车辆编号
    public String start_time;//开始时间
    public String start_path;//出发网点
    public String end_time;//结束时间
    public String end_path;//归还网点
    public String duration_time;//时长
    public String distance;//距离
    /**
     * money holds the discounted price, not the original amount.
     */
    public String money;//折后价
    public String status;//状态
}
