/*
 * Holds the server endpoint addresses used by the app as public static strings. Each one is built
 * by joining one of the two hosts with a path. Most paths sit under /api.php, and many carry a v2
 * or v3 version segment. The joins run once, in declaration order, when the class is first loaded.
 * Because the fields are not final, a caller could reassign them. Reassigning a host later would
 * not update the endpoints already built from it.
 */
package com.obranix.moonfire.util;

public class Url {
	/**
	 * This host is used only by the endpoints from BABYPOINT to BABYTRIPLISTS, which all use v3
	 * paths. Changing it after the class loads leaves those URLs pointing at the old host.
	 */
	public static String BABYBASE_URL= "https://staging.example";
	/**
	 * Both hosts must stay declared above the fields that use them. Java rejects a simple-name
	 * forward reference to a static field inside a static initializer.
	 */
	public static String BASE_URL = "https://service.example";
	/**
	 * GETNETWORK gets its full value when Url is initialised, using whatever BASE_URL held at that
	 * moment.
	 */
	public static String GETNETWORK = BASE_URL + "/api.php/Vehicle/network";//网点获取
	public static String ADV = BASE_URL +"/api.php/Ad/into";//广告
	public static String USERINFO = BASE_URL +"/api.php/Member/get_info";//获取用户信息
	public static String GETNETWORK_POINT = BASE_URL + "/api.php/Vehicle/networkVehicle";//网点车辆获取
	public static String AUTH = BASE_URL + "/api.php/Member/auth";
	public static String LOGIN =BASE_URL+ "/api.php/Login/into";//注册登录
	public static String GETCODE = BASE_URL+ "/api.php/v2.Sms/into";//获取验证码
	public static String CHECKUSEING = BASE_URL+"/api.php/Vehicle/using";//车辆使用状态查看
	public static String CHECK_BIKE = BASE_URL + "/api.php/Vehicle/info_prices";//查找车辆的单价等
	public static String FEEDBACK = BASE_URL +"/api.php/Member/feedback";//意见反馈
	public static String MESSGAE = BASE_URL +"/api.php/Messages/into";//消息获取
	public static String READMESSAGE = BASE_URL +"/api.php/Messages/readMessage";//设置消息已读
	public static String DELMESSGAE = BASE_URL +"/api.php/Messages/deleteMessage";//删除消息
	public static String STOP = BASE_URL +"/api.php/v2.order/lock";//车辆锁车
	/**
	 * PAUSE and CONTINUE hold identical URLs. The URL alone therefore does not say which of the
	 * two actions is wanted.
	 */
	public static String PAUSE = BASE_URL +"/api.php/v2.order/open_off";//车辆暂停
	public static String CONTINUE = BASE_URL +"/api.php/v2.order/open_off";//车辆继续
	public static String UNLOCK = BASE_URL +"/api.php/v2.order/unlock";//车辆解锁
	/**
	 * BLUEUNLOCKUNLOCK is final, but it is still not a compile-time constant, because BASE_URL is
	 * not final. Its value is fixed once, at class initialisation.
	 */
	public final static String BLUEUNLOCKUNLOCK = BASE_URL +"/api.php/v2.order/btUnLock";//蓝牙车解锁接口
	public static String UNREADNUMBER = BASE_URL +"/api.php/Messages/unreadNumber";//未读数量查看
	public static String ORDERPRICE = BASE_URL +"/api.php/Order/price";//没有插车检测
	public static String PAY = BASE_URL +"/api.php/Payment/into";//支付订单
	/**
	 * GETNEARBY_BIKE holds the same URL as NEAR, which is declared further down.
	 */
	public static String  GETNEARBY_BIKE = BASE_URL +"/api.php/Vehicle/nearby";//获取附近车辆
	public static String  GETWALKBABY = BASE_URL +"/api.php/Vehicle/walkbaby";//获取婴童车附近车辆
	public static String ORDER_LIST = BASE_URL +"/api.php/Order/into";//订单列表
	public static String ORDER_DETAILS = BASE_URL +"/api.php/Order/details";//订单详情
	public static String  DEPOSIT = BASE_URL +"/api.php/billing_setting/deposit";//保证金列表
	public static String  BALANCE = BASE_URL + "/api.php/Member/balance";//余额列表
	public static String  FINANCE = BASE_URL + "/api.php/Member/finance";//财务明细
	public static String  FINDCAR = BASE_URL + "/api.php/Vehicle/search";//找车回调
	public static String  SETINFO = BASE_URL +"/api.php/Member/set_info";//修改个人信息
	public static String  MESSAGEINFO = BASE_URL +"/api.php/Messages/details";

	public static String  GETFEEDBACKTYPE = BASE_URL +"/api.php/order_feedback/form";//反馈页面内容
	public static String  FEEDBACKS = BASE_URL +"/api.php/order_feedback/submit";//反馈
	public static String  FEED_BACK_INFO = BASE_URL +"/api.php/order_feedback/details";//反馈详情

	/**
	 * MEMBER_INFO uses the /index.php/Mobile prefix instead of /api.php, unlike the other member
	 * endpoints.
	 */
	public static String  MEMBER_INFO = BASE_URL +"/index.php/Mobile/Member/info";//用户信息

	public static String  HELP_CATE = BASE_URL +"/api.php/Article/cate";//文章类别
	public static String  HELP_LIST = BASE_URL +"/api.php/Article/into";//文章
	public static String  AREA = BASE_URL +"/api.php/Area/into";//城市列表
	public static String  NEAR = BASE_URL +"/api.php/Vehicle/nearby";//附近单车
	public static String  WITH_DRAWS = BASE_URL +"/api.php/member_balance/withdraws";//退押金
	public static String  LOGIN_AGAIN = BASE_URL +"/api.php/Member/again_login";//重新登录
	public static String VIOLATIONLIST = BASE_URL +"/api.php/Violation/into";//违规列表
	public static String VIOLATIONINFO = BASE_URL +"/api.php/Violation/details";//违规单个信息
	public static String HANDING= BASE_URL +"/api.php/Violation/handing";//审核中
	public static String COUPON= BASE_URL +"/api.php/v2.member/depositCoupon";//保证金券
	public static String ALIFREEZEPAY= BASE_URL +"/api.php/Payment/aliFreezePay";//支付宝支付
	public static String SUBMIT_COOPERTION= BASE_URL +"/api.php/v2.Contract/submit";//申请代理
	public static String SUBMIT_COOPERTIONS= BASE_URL +"/api.php/v2.Contract/submits";//申请代理
	public static String INVEST= BASE_URL +"/api.php/v2.Invest/info";//投资管理
	public static String CONTRACT= BASE_URL +"/api.php/v2.Contract/into";//合同
	public static String CONTRACT_MEMBER= BASE_URL +"/api.php/v2.Contract/memberInfo";//合同
	public static String CONTRACT_INVEST= BASE_URL +"/api.php/v2.Invest/into";//合同
	public static String SHOWCONTRACT = BASE_URL +"/api.php/v2.Contract/showContract";//合同
	public static String CANCLECONTRACT = BASE_URL +"/api.php/v2.Contract/cancelContract";//合同
	public static String WITHDRAWSUBMIT = BASE_URL +"/api.php/v2.Withdraw/submit";//提现接口
	public static String WITHDRAWLIST = BASE_URL +"/api.php/v2.Withdraw/into";//提现列表
	public static String WITHDRAWBALANCE = BASE_URL +"/api.php/v2.Withdraw/balance";//提现余额
	public static String ZFBAUTH = BASE_URL +"/api.php/v2.Withdraw/getAuth";//支付宝授权
	public static String COUPONLIST = BASE_URL +"/api.php/Order/coupon";//优惠券
	public static String DEPOSITAREALIST = BASE_URL +"/api.php/Member/depositList";//保证金静候

	/**
	 * REFUNDFAILED calls the Member controller on the main host, like DEPOSITAREALIST above it.
	 */
	public static String REFUNDFAILED = BASE_URL +"/api.php/Member/depositFeedback";//保证金静候
	public static String JOURNEY_DETAILS = BASE_URL +"/api.php/Vehicle/journey_details";//骑行信息

	public static String CURRENT_PRICE = BASE_URL +"/api.php/Vehicle/current";//骑行信息
	/**
	 * From here to BABYTRIPLISTS, the endpoints switch to BABYBASE_URL and the v3 path segment.
	 * TOPUP, the last field, goes back to BASE_URL.
	 */
	public static String BABYPOINT = BABYBASE_URL+"/api.php/v3.Vehicle/network";//婴童车网点
	public static String BABYRULE = BABYBASE_URL+"/api.php/v3.Vehicle/info_prices";//婴童车规则
	public static String BABYPAYUNLOCK = BABYBASE_URL+"/api.php/v3.Vehicle/unlock";//婴童车解锁
	public static String BABYPAY = BABYBASE_URL+"/api.php/v3.Payment/into";//婴童车支付
	public static String BABYPAYRIDING = BABYBASE_URL+"/api.php/v3.Vehicle/current";//婴童车支付中
	public static String BABYCHECKUSEING = BABYBASE_URL+"/api.php/v3.Vehicle/using";//婴童车骑行曹操
	public static String BABYORDEREND = BABYBASE_URL +"/api.php/v3.order_baby/current_end";//婴童车骑行曹操
	/**
	 * PAYUNLOCK builds exactly the same URL as BABYPAYUNLOCK.
	 */
	public static String PAYUNLOCK= BABYBASE_URL +"/api.php/v3.Vehicle/unlock";//婴童车解锁
	public static String BABYTRIPLIST = BABYBASE_URL +"/api.php/v3.order_baby/member_trip";//婴童车行程列表
	public static String BABYTRIPLISTS = BABYBASE_URL +"/api.php/v3.order_baby/trip_list";//小蜜蜂婴童车行程列表
	/**
	 * TOPUP is final, like BLUEUNLOCKUNLOCK, so it cannot be reassigned at runtime.
	 */
	public final static String TOPUP = BASE_URL+"/api.php/v2.member/topUp";//充值
}
