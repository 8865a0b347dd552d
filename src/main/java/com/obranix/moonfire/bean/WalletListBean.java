package com.obranix.moonfire.bean;

/**
 * 我的行程分类, BABYTRIPLIST 返回的 data[] 元素
 */
public class WalletListBean {
    /**
     * type_id identifies the category for the caller; the adapter shows only name.
     */
    public String type_id;//分类id
    public String name;//分类名称
}
