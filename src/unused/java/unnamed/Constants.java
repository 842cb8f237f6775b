/*
 * Holds one shared ColorKey, built once by ColorUtils2.colorKey from zero.
 */
package unnamed;

public abstract class Constants {
   public static final ColorKey defaultKey = ColorUtils2.colorKey(0);
}
