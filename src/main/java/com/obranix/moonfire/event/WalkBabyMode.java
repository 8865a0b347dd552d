/*
 * Carries no fields; an instance conveys nothing beyond its type.
 */
package com.obranix.moonfire.event;

public class WalkBabyMode {
    public WalkBabyMode() {
    }
}
