package com.obranix.moonfire.push;

/**
 * Helpers for the push receivers.
 */
public class ExampleUtil {

    /**
     * True for null and for text that is empty or only whitespace, such as a push without extras.
     */
    public static boolean isEmpty(String s) {
        // trim() does not remove the full-width space U+3000, so text made of it counts as
        // non-empty.
        return s == null || s.trim().length() == 0;
    }
}
