/*
 * An immutable collection backed by two arrays. table holds the elements in order for iteration,
 * copying and asList. hashTable is an open-addressing index probed only by contains, and hash is a
 * precomputed hashCode. EMPTY uses one zero-length array for both, and iteration goes through
 * listView starting at 0.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableObjectList extends ImmutableObjectCollection
{
    public static final Object[] EMPTY_ARRAY;
    public static final ImmutableObjectList EMPTY;
    public final transient int hash;
    public final transient Object[] hashTable;
    /**
     * contains wraps indices with this mask, so hashTable's length must be a power of two equal to
     * mask + 1, and the table needs at least one null slot, or a lookup for an absent element
     * never ends.
     */
    public final transient int mask;
    public final transient int size;
    public final transient Object[] table;
    
    static {
        EMPTY_ARRAY = new Object[0];
        EMPTY = new ImmutableObjectList(0, 0, 0, ImmutableObjectList.EMPTY_ARRAY, ImmutableObjectList.EMPTY_ARRAY);
    }
    
    public ImmutableObjectList(final int hash, final int mask, final int size, final Object[] table, final Object[] hashTable) {
        this.table = table;
        this.hash = hash;
        this.hashTable = hashTable;
        this.mask = mask;
        this.size = size;
    }
    
    @Override
    public final ObjectIterator listIterator2() {
        return this.listView().listIterator(0);
    }
    
    @Override
    public final Object[] internalArray() {
        return this.table;
    }
    
    @Override
    public final boolean contains(final Object o) {
        if (o != null) {
            final Object[] hashTable = this.hashTable;
            // A zero-length hash table holds no elements, and probing it would index out of
            // bounds.
            if (hashTable.length != 0) {
                // Open addressing: probe linearly until the element or an empty slot is found.
                int i = this.mask & HashUtil.smearedHash(o);
                while (true) {
                    final Object candidate = hashTable[i];
                    if (candidate == null) {
                        return false;
                    }
                    if (candidate.equals(o)) {
                        return true;
                    }
                    ++i;
                    // The mask wraps the probe to the front: with mask 7, slot 7 is followed by (7
                    // + 1) & 7 = 0.
                    i &= this.mask;
                }
            }
        }
        return false;
    }
    
    @Override
    public final int copyIntoArray(final Object[] dest, final int n) {
        final Object[] table = this.table;
        final int size = this.size;
        // dest must have room for size slots from n onward; with n = 3 and size = 4 it fills slots
        // 3 to 6 and returns 7, the next free index.
        System.arraycopy(table, 0, dest, n, size);
        return n + size;
    }
    
    @Override
    public final int hashCode() {
        return this.hash;
    }
    
    @Override
    public final int internalArrayEnd() {
        return this.size;
    }
    
    @Override
    public final int internalArrayStart() {
        return 0;
    }
    
    @Override
    public final Iterator iterator() {
        return this.listView().listIterator(0);
    }
    
    @Override
    public final int size() {
        return this.size;
    }
    
    @Override
    public final ImmutableSequence asList() {
        final Object[] table = this.table;
        return ImmutableSequence.fromArray(this.size, table);
    }
    
    @Override
    public final boolean isPartial() {
        // Together with a start of 0 and an end of size, this reports that the backing array range
        // covers exactly the elements.
        return false;
    }
}
