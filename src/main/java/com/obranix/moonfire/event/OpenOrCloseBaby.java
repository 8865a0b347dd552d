/*
 * Holds one boolean flag, set by its constructor, in a public field and nothing else.
 */
package com.obranix.moonfire.event;

public class OpenOrCloseBaby {
    public boolean isOpen;
    public OpenOrCloseBaby(boolean isOpen) {
        this.isOpen=isOpen;
    }
}
