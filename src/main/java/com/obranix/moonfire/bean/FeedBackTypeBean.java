/*
 * data starts as an empty list, so a freshly built instance returns an empty list rather than
 * null.
 */
package com.obranix.moonfire.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障反馈类型, GETFEEDBACKTYPE 的返回
 */
public class FeedBackTypeBean {
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }
}
