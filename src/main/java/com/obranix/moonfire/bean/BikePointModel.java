/*
 * Holds one network point for map markers. It has the same fields as CarPointBean except
 * fixed_type and the vertex path, so a copy loses the point's shape type and vertices.
 */
package com.obranix.moonfire.bean;

/**
 * 地图上的网点, 由 StationBean.CarToBikePoint 从 CarPointBean 复制而来
 */
public class BikePointModel {
    public String area_id;
    public double blat;
    public double blng;
    public String city_path;
    public String distance;
    public int fixed_id;
    public String is_forbid;//0可停车 1禁停
    public String lat;
    public String lng;
    public String name;
    public String network_range;
    public String slogan;
    public String vehicle_number;
}
