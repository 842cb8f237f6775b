/*
 * Holds one static, insertion-ordered set of listeners shared by every user of the class.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ListenerRegistry {
   /**
    * Adding an element already present leaves the set and its iteration order unchanged.
    */
   public static final LinkedHashSet listeners = new LinkedHashSet<>();
}
