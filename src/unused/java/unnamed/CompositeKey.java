/*
 * Value key made of a string and a timestamp; equals and hashCode both use the two parts, so equal
 * keys hash alike in hash-based collections.
 */
package unnamed;

public final class CompositeKey {
    public final String key;
    public final Long timestamp;

    public CompositeKey(String key, long timestamp) {
        this.key = key;
        this.timestamp = Long.valueOf(timestamp);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompositeKey)) {
            return false;
        }
        CompositeKey compositeKey = (CompositeKey) obj;
        // key must be non-null, or equals and hashCode throw NullPointerException.
        if (!this.key.equals(compositeKey.key)) {
            return false;
        }
        Long l2 = this.timestamp;
        if (l2 != null) {
            return l2.equals(compositeKey.timestamp);
        }
        return compositeKey.timestamp == null;
    }

    @Override
    public final int hashCode() {
        return (this.key.hashCode() * 31) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
    }
}
