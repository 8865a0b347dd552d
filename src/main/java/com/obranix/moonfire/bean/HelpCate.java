/*
 * Describes one help category: logo, id, name and sort key, all strings.
 */
package com.obranix.moonfire.bean;

/**
 * 帮助中心实体类
 */
public class HelpCate {
    public String logo;//logo
    public String cate_id;
    public String name;
    public String sort;
}
