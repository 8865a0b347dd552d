/*
 * Carries one feedback type plus a checked flag kept only on the client. Only the flag has a
 * setter; form_id and name have none in this class.
 */
package com.obranix.moonfire.bean;

/**
 * 故障反馈类型: form_id 和 name, 另加选中状态
 */
public class Data {
    private String form_id;
    private String name;
    //***自定义
    private boolean isChecked;//选中状态

    public String getForm_id() {
        return form_id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
