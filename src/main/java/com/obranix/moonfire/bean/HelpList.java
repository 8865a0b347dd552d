package com.obranix.moonfire.bean;

/**
 * 使用帮助
 */
public class HelpList {
    public String title;//标题
    /**
     * article_id is the key for opening an article.
     */
    public String article_id;//id
}
