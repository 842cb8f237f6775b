/*
 * Builds JSON value adapters for types annotated with JsonAdapterSpec, in the manner of Gson's
 * @JsonAdapter support. create reads the annotation from the token's raw type.
 * createFromAnnotation instantiates the named class through the DataProvider, then uses it
 * directly when it is an adapter or asks it for one when it is a factory. Factories can be cached
 * per raw type, so repeated lookups share one instance.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterFactory implements AdapterFactory {
    public static final StubFactory FACTORY = new StubFactory(0);
    public final DataProvider gson;
    public final ConcurrentHashMap<Class<?>, AdapterFactory> adapterCache = new ConcurrentHashMap<>();

    static {
        new StubFactory(0);
    }

    public JsonAdapterFactory(DataProvider provider) {
        this.gson = provider;
    }

    @Override
    public final ValueAdapter create(JsonEngine jsonEngine, TypeToken typeToken) {
        JsonAdapterSpec jsonAdapterAnnotation = (JsonAdapterSpec) typeToken.getRawType().getAnnotation(JsonAdapterSpec.class);
        // Types without the annotation get null from this factory.
        if (jsonAdapterAnnotation == null) {
            return null;
        }
        return createFromAnnotation(this.gson, jsonEngine, typeToken, jsonAdapterAnnotation, true);
    }

    public final ValueAdapter createFromAnnotation(DataProvider provider, JsonEngine jsonEngine, TypeToken typeToken, JsonAdapterSpec spec, boolean cacheFactory) {
        ValueAdapter adapter;
        Object instance = provider.getConstructor(TypeToken.get(spec.value()), true).construct();
        boolean nullSafe = spec.nullSafe();
        if (instance instanceof ValueAdapter) {
            adapter = (ValueAdapter) instance;
        } else if (instance instanceof AdapterFactory) {
            AdapterFactory factory = (AdapterFactory) instance;
            if (cacheFactory) {
                Class<?> rawType = typeToken.getRawType();
                // putIfAbsent keeps the first factory stored for a raw type; when another caller
                // stored one first, that one is used and the new instance is dropped.
                AdapterFactory putIfAbsent = this.adapterCache.putIfAbsent(rawType, factory);
                if (putIfAbsent != null) {
                    factory = putIfAbsent;
                }
            }
            adapter = factory.create(jsonEngine, typeToken);
        } else {
            StringBuilder sb = new StringBuilder("Invalid attempt to bind an instance of ");
            sb.append(instance.getClass().getName());
            sb.append(" as a @JsonAdapter for ");
            sb.append(typeToken.toString());
            sb.append(". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            throw new IllegalArgumentException(sb.toString());
        }
        // nullSafe wrapping applies only when the annotation asks for it and an adapter was
        // produced; a null adapter from a factory is returned unchanged.
        return (adapter == null || !nullSafe) ? adapter : adapter.nullSafe();
    }
}
