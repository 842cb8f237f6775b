/*
 * Exposes the inherited values map; EMPTY is one shared instance built from MapPrototype.DEFAULT
 * and mode 0.
 */
package unnamed;

import java.util.Map;

public final class ValueMapHolder extends ValueMapBase {

    public static final ValueMapHolder EMPTY = new ValueMapHolder(MapPrototype.DEFAULT, 0);

    @Override
    public final Map getValues() {
        return this.values;
    }

    public ValueMapHolder(MapPrototype suggestedPrototype, int mode) {
        super(suggestedPrototype, mode);
    }
}
