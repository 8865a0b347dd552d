/*
 * Mutable holder for one location fix: coordinates, accuracy radius, heading, and district, city
 * and province names. BaiDuUtils' listener overwrites all seven fields on each successful fix and
 * passes the same instance on, so a reader that needs an earlier value must copy it. Numbers start
 * at 0 and the names start at null until the first fix.
 */
package com.obranix.moonfire.bean;

/**
 * 定位信息（百度定位结果）
 */
public class TargetInfoModel {
    private double latitude;//纬度
    private double longitude;//经度
    private String district;//区
    private String city;//市
    private String province;//省
    private float accuracy;//精度（米）
    private float bearing;//方向

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
