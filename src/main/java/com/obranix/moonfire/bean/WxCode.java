package com.obranix.moonfire.bean;

/**
 * 微信授权登录返回的code, 由 WXEntryActivity 通过 EventBus 发出
 */
public class WxCode {
    public String code;

    /**
     * Wraps the code so EventBus subscribers can receive it by type.
     */
    public WxCode(String code) {
        this.code = code;
    }
}
