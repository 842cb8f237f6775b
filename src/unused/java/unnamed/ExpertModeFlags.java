/*
 * Holds one shared expert mode flag, initially false, updated atomically across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ExpertModeFlags {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
}
