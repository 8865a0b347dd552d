/*
 * Holds one boolean flag, set at construction and left public for reading or change.
 */
package com.obranix.moonfire.event;

public class OpenOrClose {
    public boolean isOpen;
    public OpenOrClose(boolean isOpen) {
        this.isOpen=isOpen;
    }
}
