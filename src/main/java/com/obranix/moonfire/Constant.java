/*
 * Holds shared key names, relative server paths, status codes and a few mutable globals used
 * across the app. Most String fields here are not final, so any class can reassign them at
 * runtime. latLng and tip_time start unset and hold whatever a caller last stored.
 */
package com.obranix.moonfire;

import com.baidu.mapapi.model.LatLng;

public class Constant {
    public static final int ONES = 1;
    public static final int TWO = 2;
    /**
     * These are key names: each value is the key text itself, not the data stored under it.
     */
    public static String TOKEN = "token";
    public static String MEMBER_ID = "member_id";
    public static String JOINTEL = "join_tel";
    public static String SERVICETEL = "service_tel";
    public static String ISDEPOSIT = "is_deposit";
    public static String ISACCOUNT = "is_account";
    public static String ISBANKCARD = "is_bank_card";
    public static String SAFETYURL = "safety_url";
    public static String NICKENAME = "nickname";
    public static String MOBILE = "mobile";
    public static String STATE = "state";
    public static String ACCOUNT = "account";
    public static String EMAIL = "email";
    public static String CARD = "card";
    public static String FACE = "face";
    public static String REMARK = "remark";
    public static String NAME = "name";
    public static String ALIAS = "alias";
    public static String SCANURL = "scan_url";
    public static String ISPARTNER = "is_partner";
    /**
     * Relative paths. Callers prepend a base URL, and for these two they append the member id
     * after the trailing '='.
     */
    public static String my_coupon_url = "/index.php/Coupon/member?member_id=";
    public static String my_activity_url = "/index.php/Coupon/index?member_id=";
    public static String service = "/index.php/service/index";
    public static int TYPE = 1;
    public static int MODE = 1;
    public static final String STATUS = "status";
    public static final String TIMEOUT="连接超时";
    public static final String NET_WORK_ERROR="网络异常,请稍候再试";
    public static final String CAN_NOT_CONNECT_TO_SERVER="无法连接到服务器";
    public static final String net_permission="没有网络权限";
    /**
     * The caller appends the article id after the '='.
     */
    public static final String HELP_ARTICLE = "/index.php/Article/details?article_id=";
    public static final String SECRET = "/index.php/Explain/details?explain_id=3";//隐私协议
    public static final String SOFTWARE_URL="/index.php/Explain/details?explain_id=2";//使用协议
    public static final String INTRODUCTION = "/index.php/Explain/details?explain_id=9";//网站介绍
    public static final int CLICKTIME=3000;
    public static final String USE = "/index.php/Explain/details?explain_id=1";// 使用说明
    public static String PANTERURL = "http://portal.example/partner/";
    /**
     * Server status codes, compared as strings; AboutActivity compares DATASUCCESS with the
     * 'status' field of a reply.
     */
    public static final String BACKLOGIN = "1002";//退出登录
    public static String DATASUCCESS = "1000";//请求成功
    public static String DATAFAILED = "1001";//请求失败
    public static final double NO_LATITUDE=0.0;//定位得到的为0
    public static final double NO_LONGITUDE=0.0;//定位得到的为0
    /**
     * This field is null until some caller assigns it.
     */
    public static LatLng latLng;
    public static long tip_time;
    /**
     * String forms of small codes, kept separate from the int constants ONES and TWO.
     */
    public static final String ZERO="0";
    public static final String ONE="1";
    public static final String TWOS="2";
    public static final String THREE="3";
    /**
     * BIKE_POINT shares the value 1 with ONES, TYPE and MODE, so these codes must not be mixed in
     * one comparison.
     */
    public static final int RUTURN_CARS=6;
    public static final int BIKE_POINT=1;
    public static final int BIKE_CAR_POINT=2;
    public static final int WALK_BABY_POINT=3;
    public static String WXAppID="YOUR_WX_APP_ID";// 微信 appid
  public static String shop_score_url="http://shop.example";
    public static String cfgFileName = "MoonFire";
    /**
     * Kept as a String so it can be compared directly with string result codes.
     */
    public static final String ALIPAY_CODE = "9000";

    public static final String USE_AGREE = "/index.php/Explain/details?explain_id=1";//使用协议



}
