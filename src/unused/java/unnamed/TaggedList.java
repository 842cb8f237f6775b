/*
 * ArrayList that also carries one mutable, untyped tag object.
 */
package unnamed;

import java.util.ArrayList;

public final class TaggedList extends ArrayList {
    public Object tag;
}
