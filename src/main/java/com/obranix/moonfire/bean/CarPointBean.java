package com.obranix.moonfire.bean;

import java.util.List;

/**
 * 网点(停车点/区域) JavaBean, GETNETWORK 返回的 data[] 元素
 */
public class CarPointBean {
    public String area_id;//区域id
    public double blat;//百度纬度
    public double blng;//百度经度
    public String city_path;//地址
    public String distance;//距离
    public int fixed_id;//网点id
    public String is_forbid;//0可停车 1禁停
    public String lat;
    public String lng;
    public String name;//网点名称
    public String network_range;//圆形网点半径(米)
    public String slogan;
    public String vehicle_number;//网点车辆数
    public String fixed_type;//0圆形网点 1区域网点
    /**
     * Only meaningful when fixed_type is 1. Circular points use network_range as the radius
     * instead.
     */
    public List<PathPoint> bfixed_path;//区域网点的顶点(百度坐标)

    public static class PathPoint {
        public double lat;
        public double lng;
    }
}
