/*
 * String keys naming app events such as logout, payment status and list refreshes. The fields are
 * public static but not final, so any code can reassign one, and a sender and a receiver match
 * only while both read the same value.
 */
package com.obranix.moonfire.util;

public class EventBusConstants {

    public static String LOGIN_OUT = "LoginOut";//登出
    public static String REFRESH_UNREAD_MSG = "fresh_unread_msg";//刷新未读消息
    public static String RFRESHMYINFO = "rfresh_my_info";//刷新信息
    public static String PAYMENT_STATUS = "payment_status";//支付状态
    public static String REFRESH_CAR_LIST = "fresh_car_list";//刷新车辆列表
    public static String REFRESH_BABY_LIST = "fresh_baby_list";//刷新宝贝列表
    public static String REFRESH_MSG_LIST = "fresh_msg_list";//刷新消息列表
    public static String REFRESH_WALLET_LIST = "refresh_wallet_list";//刷新钱包列表
    public static String REFRESH_ORDER_DETAILS = "refresh_order_details";//刷新订单详情
    public static String RFRESHBACKLOCATION = "rfresh_back_location";//返程刷新位置
    public static String PAYSUCCESSRFRESHLOCATION = "paysuccess_rfresh_location";//支付成功后刷新位置
}
