package com.obranix.moonfire.bean;

public class NewMobile {

    /**
     * The only constructor takes the mobile number.
     */
    public NewMobile(String string){
        this.number = string;
    }

    public String number;
}
