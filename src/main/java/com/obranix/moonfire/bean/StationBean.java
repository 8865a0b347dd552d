/*
 * Holds one static converter that builds a bike-point model from a car-point bean field by field.
 */
package com.obranix.moonfire.bean;

public class StationBean {

    /**
     * Copies area id, both coordinate pairs (blat/blng and lat/lng), city path, distance, fixed
     * id, forbid flag, name, network range, slogan and vehicle number as they are. Any field not
     * set here keeps the value new BikePointModel() gives it. A null argument throws
     * NullPointerException on the first read.
     */
    public static BikePointModel CarToBikePoint(CarPointBean carPointBean) {
        BikePointModel bean = new BikePointModel();
        bean.area_id = carPointBean.area_id;
        bean.blat = carPointBean.blat;
        bean.blng = carPointBean.blng;

        bean.city_path = carPointBean.city_path;
        bean.distance = carPointBean.distance;
        bean.fixed_id = carPointBean.fixed_id;
        bean.is_forbid = carPointBean.is_forbid;
        bean.lat = carPointBean.lat;
        bean.lng = carPointBean.lng;

        bean.name = carPointBean.name;
        bean.network_range = carPointBean.network_range;
        bean.slogan = carPointBean.slogan;

        bean.vehicle_number = carPointBean.vehicle_number;
        return bean;
    }

}
