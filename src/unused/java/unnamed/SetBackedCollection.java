/*
 * Collection that can also hand out its elements as a Set.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public abstract interface SetBackedCollection<T>
  extends Collection<T>
{
  public abstract Set<T> asSet();
}
