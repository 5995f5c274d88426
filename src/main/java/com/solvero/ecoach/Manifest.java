/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.solvero.ecoach;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solvero.ecoach.permission.JPUSH_MESSAGE";
  }
}
