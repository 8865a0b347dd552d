/*
 * Holds one nearby pile and vehicle record; every field, coordinates included, is a string.
 */
package com.obranix.moonfire.bean;

public class BlueNearBean {
    public String fixed_id;//桩id
    public String lng;//经度
    public String lat;//纬度
    public String vehicle_id, device, number, journey, battery;

}
