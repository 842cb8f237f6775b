/*
 * A GenericArrayType that keeps a normalized component type. Equality, hashing and printing are
 * all driven by that component.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(Type type) {
        Objects.requireNonNull(type);
        // Null is rejected before normalization, so the component is never null.
        this.componentType = TypeUtils.normalize(type);
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares equal to any GenericArrayType implementation that the shared helper judges
        // equal, not only to this class.
        return obj instanceof GenericArrayType && TypeUtils.typesEqual(this, (GenericArrayType) obj);
    }

    @Override
    public final Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public final int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.componentType) + "[]";
    }
}
