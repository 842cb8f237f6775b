/*
 * Default configuration state built from an empty list and a null second value.
 */
package unnamed;

public abstract class DefaultConstants {
    public static final ConfigState DEFAULT_CONFIG = new ConfigState(EmptyList.INSTANCE, null);
}
