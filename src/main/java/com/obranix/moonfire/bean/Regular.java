/*
 * Serializable record of name, title, type and money strings plus a local isChecked flag; the flag
 * is not transient, so it is serialized too.
 */
package com.obranix.moonfire.bean;

import java.io.Serializable;

public class Regular implements Serializable {
    //定期宝
    public String name, title, type, money;

//- - - 以下为自定义 - - -
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
