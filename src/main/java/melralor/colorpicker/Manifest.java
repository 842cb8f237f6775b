package melralor.colorpicker;

/** Constants for the permissions declared in the app manifest. */
public final class Manifest {
  /**
   * Lowercase name lets callers write Manifest.permission.C2D_MESSAGE.
   */
  public static final class permission {
    /**
     * Must match the manifest's declared permission name exactly.
     */
    public static final String C2D_MESSAGE = "example.colorpicker.permission.C2D_MESSAGE";
  }
}
