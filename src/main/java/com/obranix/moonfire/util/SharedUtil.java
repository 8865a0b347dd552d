package com.obranix.moonfire.util;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;

/**
 * 登录凭证的存取，与登录时写入的SPUtils同一存储
 */
public class SharedUtil {
    private static final String MEMBER_TOKEN = "member_token";

    /**
     * 用户登录认证token
     */
    public static String getToken() {
        return SPUtils.getInstance().getString(Constant.TOKEN);
    }

    public static String getMemberToken() {
        return SPUtils.getInstance().getString(MEMBER_TOKEN);
    }

    public static void setMemberToken(String memberToken) {
        SPUtils.getInstance().put(MEMBER_TOKEN, memberToken, true);
    }
}
