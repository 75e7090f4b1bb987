/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package selbeza.newfrdappfunapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "selbeza.newfrdappfunapp.permission.C2D_MESSAGE";
  }
}
