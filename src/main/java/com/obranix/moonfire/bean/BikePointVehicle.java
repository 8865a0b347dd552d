package com.obranix.moonfire.bean;

/*
*@Description: 车桩绑定 获取车辆JavaBean
*/

public class BikePointVehicle {
    /**
     * A String id, unlike the int vehicle_id in BikeModel.
     */
    public String vehicle_id;//车id
    public String number;//车辆编号
    public int fixed_id;//桩id
    public String battery;//电量
    public String device;//设备号
    public String journey;//行程
}
