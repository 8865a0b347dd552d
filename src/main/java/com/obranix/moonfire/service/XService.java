package com.obranix.moonfire.service;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送 JCommonService 的子类
 */
public class XService extends JCommonService {

}
