/*
 * Holds one shared java.util.logging Logger named after this class.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class Logging {

    public static final Logger logger = Logger.getLogger(Logging.class.getName());
}
