/*
 * Declares the app's custom permission name as a constant for use in code.
 */
package com.obranix.moonfire;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obranix.moonfire.permission.JPUSH_MESSAGE";
  }
}
