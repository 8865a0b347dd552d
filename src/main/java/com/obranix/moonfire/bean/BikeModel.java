package com.obranix.moonfire.bean;

/**
 * 实体类
 */
public class BikeModel {
    /**
     * vehicle_id is an int here but a String in BikePointVehicle.
     */
    public int vehicle_id;//车id
    public String device;//设备号
    public String member_id;//用户ID
    public String number;//车辆编号
    public String journey;//行程:未使用 已使用上锁 未使用 使用中
    public String remark;//备注
    /**
     * distance is numeric here, unlike the string distance in OrderBean.
     */
    public double distance;//距离
    public int batterys;//电量状态 1充满
    public String battery;//电量
    public String status;//状态
    public String red_packet;//红包
    public int low_voltage;//0没有低电量
    public double lng;//经度
    public double lat;//纬度

}
