/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for use in code.
 */
package com.app.post_co2r_client;

public final class Manifest {

  @SuppressWarnings("all")
  public static final class permission {

    public static final String C2D_MESSAGE = "com.app.post_co2r_client.permission.C2D_MESSAGE";
  }
}
