/*
 * Shared static defaults for the prefix style and the display mode.
 */
package unnamed;

public abstract class Defaults {
   public static final PrefixStyle defaultPrefix = PrefixStyle.DEFAULT;
   public static final DisplayMode defaultMode = DisplayMode.DEFAULT;
}
