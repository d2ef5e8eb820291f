package com.valvirio.bdfejpn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Generated; C2D_MESSAGE is this package name followed by .permission.C2D_MESSAGE.
   */
  public static final class permission {
    /**
     * For example {@code com.google.samples.gcm.permission.C2D_MESSAGE}
     */
    public static final String C2D_MESSAGE = "com.valvirio.bdfejpn.permission.C2D_MESSAGE";
  }
}
