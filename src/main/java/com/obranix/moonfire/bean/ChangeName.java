/*
 * Wraps one name string given to the constructor; the field stays public and writable.
 */
package com.obranix.moonfire.bean;

public class ChangeName {

    public ChangeName(String name){
        this.name = name;
    }

    public String name;
}
