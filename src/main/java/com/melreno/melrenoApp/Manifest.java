/*
 * Exposes a single permission name as a string constant for code.
 */
package com.melreno.melrenoApp;

@SuppressWarnings("all")
public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE="com.melreno.melrenoApp.permission.JPUSH_MESSAGE";
  }
}
