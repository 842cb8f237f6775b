/*
 * Builds an empty EnumSet or EnumMap for a generic collection type, taking the enum class from the
 * type's first type argument. kind 0 picks EnumSet.noneOf and every other kind picks EnumMap. A
 * type that is not parameterized, or whose first argument is not a plain Class, throws
 * InvalidTypeException with code 4.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumCollectionFactory implements ObjectConstructor
{
    public final int kind;
    public final Type elementType;

    public EnumCollectionFactory(Type elementType, int kind) {
        this.kind = kind;
        this.elementType = elementType;
    }

    @Override
    public final Object construct() {

        // Example: for EnumMap<Color, String> the first argument is Color.class, which gives new
        // EnumMap(Color.class). A wildcard or type-variable argument is not a Class, so it throws.
        switch (kind) {
            default: {
                Type type = this.elementType;
                if (type instanceof ParameterizedType) {
                    type = ((ParameterizedType)type).getActualTypeArguments()[0];
                    if (type instanceof Class) {
                        return new EnumMap((Class)type);
                    }
                    throw new InvalidTypeException(4, "Invalid EnumMap type: " + elementType);
                }

                throw new InvalidTypeException(4, "Invalid EnumMap type: " + elementType);
            }
            case 0: {
                final Type type = this.elementType;
                if (type instanceof ParameterizedType) {
                    final Type type2 = ((ParameterizedType)type).getActualTypeArguments()[0];
                    if (type2 instanceof Class) {
                        return EnumSet.noneOf((Class)type2);
                    }
                    throw new InvalidTypeException(4, "Invalid EnumSet type: " + elementType);

                }
                throw new InvalidTypeException(4, "Invalid EnumSet type: " + elementType);
            }
        }
    }
}
