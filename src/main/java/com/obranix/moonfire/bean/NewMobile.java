/*
 * Wraps one mobile number string, kept in the field named number.
 */
package com.obranix.moonfire.bean;

public class NewMobile {

    public NewMobile(String mobile){
        this.number = mobile;
    }

    public String number;
}
