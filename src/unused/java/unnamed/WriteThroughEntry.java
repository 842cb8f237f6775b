/*
 * Map entry produced by a snapshot iterator. It captures the iterator's current key and value and
 * writes changes through to the underlying map. setValue succeeds only while the map's
 * modification marker equals the one the iterator expects. It then stores the value and updates
 * both the iterator's expected marker and the entry's own copy.
 */
package unnamed;

import java.util.Map;

public final class WriteThroughEntry implements Map.Entry, MutableEntryMarker {
   public final Object key;
   public final SnapshotMapIterator owner;
   public Object value;

   public WriteThroughEntry(SnapshotMapIterator iterator) {
      this.owner = iterator;
      Map.Entry current = iterator.current;
      // Each read of the iterator's current entry is null-checked, so creating an entry before the
      // iterator has a current element throws NullPointerException.
      current.getClass();
      this.key = current.getKey();
      Map.Entry currentAgain = iterator.current;
      currentAgain.getClass();
      this.value = currentAgain.getValue();
   }

   @Override
   public Object getKey() {
      return this.key;
   }

   @Override
   public Object getValue() {
      return this.value;
   }

   @Override
   public Object setValue(Object newValue) {
      SnapshotMapIterator iterator = this.owner;
      ObservableStateMap map = iterator.map;
      if (map.readState().modification == iterator.expectedModification) {
         Object previous = this.value;
         map.put(this.key, newValue);
         // The iterator's own write is expected, so iteration and further writes go on.
         iterator.expectedModification = map.readState().modification;
         this.value = newValue;
         return previous;
      } else {
         // A marker that no longer matches means the map changed outside this iterator, so a
         // concurrent-modification report is made instead of a write.
         CrashReporter.throwConcurrentModification();
         return null;
      }
   }
}
