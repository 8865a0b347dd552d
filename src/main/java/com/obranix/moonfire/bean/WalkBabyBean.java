/*
 * Holds one parking point's Baidu coordinates, address, range and counts in public fields, with no
 * logic.
 */
package com.obranix.moonfire.bean;

/**
 * 走路宝(婴童车)停放点
 */
public class WalkBabyBean {
    public double blat;
    public double blng;
    public String city_path;//地址
    public int can_number;//可用数量
    public int network_range;//停放范围(米)
    public int vehicle_number;//车辆数
}
