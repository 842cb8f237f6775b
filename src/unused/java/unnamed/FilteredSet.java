/*
 * Presents a live filtered view of a delegate set. Only elements that pass the predicate are
 * visible, and every operation reads or writes the delegate directly. Adding an element is checked
 * against the predicate first, while clear, removeAll and retainAll touch only elements that pass
 * it and leave the rest of the delegate alone. Nothing is cached, so size, isEmpty and contains
 * reflect the delegate's current contents, and size walks the whole delegate on each call.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredSet extends AbstractCollection implements Set {
   public final Set delegate;
   public final ElementFilter predicate;

   public FilteredSet(Set set, ElementFilter predicate) {
      this.delegate = (Set)set;
      this.predicate = predicate;
   }

   @Override
   public final boolean add(Object element) {
      // An element that fails the predicate is rejected before the delegate sees it.
      Assertions.checkArgument(this.predicate.test(element));
      return this.delegate.add(element);
   }

   @Override
   public final boolean addAll(Collection elements) {
      // Every element is checked before the delegate's addAll runs.
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         Assertions.checkArgument(this.predicate.test(element));
      }

      return this.delegate.addAll(elements);
   }

   // Removes only the elements that pass the predicate
   @Override
   public final void clear() {
      Iterable source = this.delegate;
      ElementFilter filter = this.predicate;
      List list;
      int kept;
      int index;
      Object element;
      // This branch applies only when the delegate also implements List and RandomAccess, and it
      // compacts the list in place. Kept elements slide to the front and the tail is cut off. For
      // example, with [a, B, c] where only B matches, c moves to index 1, kept ends at 2, and
      // sublist 2 to 3 is cleared, leaving [a, c].
      if (source instanceof RandomAccess && source instanceof List) {
         list = (List)source;
         filter.getClass();
         kept = 0;

         for(index = 0; index < list.size(); ++index) {
            element = list.get(index);
            if (!filter.test(element)) {
               if (index > kept) {
                  try {
                     list.set(kept, element);
                  } catch (IllegalArgumentException | UnsupportedOperationException e) {
                     // If the list refuses set, the rest of the work goes to
                     // ListMutations.clearFallback with the current positions.
                     ListMutations.clearFallback(list, filter, kept, index);
                     return;
                  }
               }

               ++kept;
            }
         }

         list.subList(kept, list.size()).clear();
      } else {
         // Any other delegate has its matching elements removed through its own iterator.
         Iterator iterator = source.iterator();
         filter.getClass();

         while(iterator.hasNext()) {
            Object next = iterator.next();
            if (filter.test(next)) {
               iterator.remove();
            }
         }
      }

   }

   @Override
   public final boolean contains(Object element) {
      Set set = (Set)this.delegate;
      set.getClass();
      boolean found = false;
      try {
         found = set.contains(element);
      } catch (ClassCastException | NullPointerException e) {
         // An element the set cannot hold counts as not contained
      }

      // The predicate is tested only for elements the delegate holds, so hidden elements read as
      // absent.
      if (found) {
         return this.predicate.test(element);
      } else {
         return false;
      }
   }

   @Override
   public final boolean containsAll(Collection elements) {
      // An empty argument returns true.
      Iterator iterator = elements.iterator();

      while(iterator.hasNext()) {
         if (!this.contains(iterator.next())) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean equals(Object other) {
      return CollectionEquality.equalsImpl((Set)this, other);
   }

   @Override
   public final int hashCode() {
      return CollectionEquality.hashCodeImpl((Set)this);
   }

   @Override
   public final boolean isEmpty() {
      // Returns false at the first element that passes the predicate. An empty delegate, or one
      // where no element passes, gives true.
      Iterator iterator = this.delegate.iterator();
      ElementFilter filter = this.predicate;
      Assertions.checkNotNull(filter, "predicate");
      int index = 0;

      // Looks for the index of the first element that passes the predicate
      while(iterator.hasNext()) {
         if (!filter.test(iterator.next())) {
            ++index;
            continue;
         }

         if (index != -1) {
            return false;
         }

         break;
      }

      return true;
   }

   @Override
   public final Iterator iterator() {
      // Filtering is done lazily by FilteringIterator as the caller advances; the getClass calls
      // only reject null.
      Iterator iterator = this.delegate.iterator();
      iterator.getClass();
      ElementFilter filter = this.predicate;
      filter.getClass();
      return new FilteringIterator(iterator, filter);
   }

   @Override
   public final boolean remove(Object element) {
      // Hidden elements are never removed, even when the delegate holds them.
      return this.contains(element) && this.delegate.remove(element);
   }

   @Override
   public final boolean removeAll(Collection elements) {
      // Removes elements that both pass the predicate and appear in the argument, and returns
      // whether any were removed.
      Iterator iterator = this.delegate.iterator();
      boolean changed = false;

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.test(element) && elements.contains(element)) {
            iterator.remove();
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public final boolean retainAll(Collection elements) {
      boolean changed = false;
      // Only visible elements missing from the argument are removed; elements that fail the
      // predicate stay no matter what.
      Iterator iterator = this.delegate.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.test(element) && !elements.contains(element)) {
            iterator.remove();
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public final int size() {
      // Counted afresh on every call by walking the whole delegate.
      Iterator iterator = this.delegate.iterator();
      int count = 0;

      while(iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.test(element)) {
            ++count;
         }
      }

      return count;
   }

   @Override
   public final Object[] toArray() {
      // The array holds only visible elements, in the delegate's iteration order.
      return CollectionUtils.toList((BaseIterator)this.iterator()).toArray();
   }

   @Override
   public final Object[] toArray(Object[] array) {
      return CollectionUtils.toList((BaseIterator)this.iterator()).toArray(array);
   }
}
