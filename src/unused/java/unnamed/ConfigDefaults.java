/*
 * Exposes ConfigValues.DEFAULT under the constant name DEFAULT_CONFIG.
 */
package unnamed;

public interface ConfigDefaults
{
    public static final ConfigValues DEFAULT_CONFIG = ConfigValues.DEFAULT;
}
