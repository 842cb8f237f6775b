/*
 * Key pairing a ComponentType with a ComponentValue for hash-based lookup. The type is matched by
 * reference and the value with Objects.equals, so two null values count as equal, and hashCode
 * uses the same two fields.
 */
package unnamed;

import java.util.Objects;

public final class ComponentKey
{
    public final ComponentType type;
    public final ComponentValue value;

    public ComponentKey(final ComponentType type, final ComponentValue value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean equals;
        if (this == o) {
            equals = true;
        }
        else {
            if (o instanceof ComponentKey) {
                final ComponentKey other = (ComponentKey)o;
                if (this.type == other.type && Objects.equals(this.value, other.value)) {
                    return true;
                }
            }
            equals = false;
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.type, this.value);
    }
}
