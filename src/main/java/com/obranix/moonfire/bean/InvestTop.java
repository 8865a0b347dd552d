/*
 * Groups a total and creation time with investment records; list starts empty, never null.
 */
package com.obranix.moonfire.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录实体类
 */

public class InvestTop {
    public String total, createTime;
    public List<InvestBean> list = new ArrayList<>();
}
