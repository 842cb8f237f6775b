/*
 * Represents a generic type, such as a raw class with arguments, as a ParameterizedType built from
 * an owner, a raw class and type arguments. The constructor checks its inputs and passes every
 * part through wu.d, and equality, hashing and printing use the stored results. equals accepts any
 * ParameterizedType and compares it through wu.j.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Class rawType,
                                 Type... typeArguments) {
        Objects.requireNonNull(rawType);
        // A non-static nested class needs its enclosing type
        if (ownerType == null && !Modifier.isStatic(rawType.getModifiers())
                && rawType.getDeclaringClass() != null) {
            ErrorLogger.fail(rawType, "Must specify owner type for ");
            throw null;
        }
        this.ownerType = ownerType == null
                ? null : wu.d(ownerType);
        this.rawType = wu.d(rawType);
        // The array is cloned so later edits by the caller cannot change this type. Any null
        // argument then fails requireNonNull.
        this.typeArguments = typeArguments.clone();
        for (int t = 0, length = this.typeArguments.length; t < length; t++) {
            Objects.requireNonNull(this.typeArguments[t]);
            wu.f(this.typeArguments[t]);
            this.typeArguments[t] = wu.d(this.typeArguments[t]);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ParameterizedType
                && wu.j(this,
                (ParameterizedType) obj);
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy so callers cannot change the stored arguments.
        return typeArguments.clone();
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public int hashCode() {
        // XORs the raw type's hash with the arguments' hash. The owner's hash is mixed in only
        // when an owner exists, so a null owner adds nothing.
        int result = rawType.hashCode()
                ^ Arrays.hashCode(typeArguments);
        Type ownerType = this.ownerType;
        if (ownerType != null)
            result ^= ownerType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        int typeArgCount = typeArguments.length;
        if (typeArgCount == 0)
            return wu.K(rawType);

        // The capacity guesses about 30 characters per type name. The output is the raw name, then
        // "<", the argument names joined by ", ", and ">".
        StringBuilder builder = new StringBuilder((1 + typeArgCount) * 30);
        builder.append(wu.K(rawType)).append("<");
        builder.append(wu.K(typeArguments[0]));
        for (int i = 1; i < typeArgCount; i++)
            builder.append(", ").append(wu.K(typeArguments[i]));
        return builder.append(">").toString();
    }
}
