/*
 * Wraps a deferred source so its value is computed on the first get and cached, dropping the
 * source afterwards.
 */
package unnamed;

    public final class LazyValue implements Lazy {
        public static final Object UNSET = new Object();
        public volatile Deferred source;
        public volatile Object value;

        public static Lazy ofSupplier(Deferred deferred) {
            // Values that are already a LazyValue or EvaluatedValue are returned as they are,
            // avoiding a second wrapper.
            if (!((Object) deferred instanceof LazyValue) && !((Object) deferred instanceof EvaluatedValue)) {
                LazyValue value = new LazyValue();
                value.value = UNSET;
                value.source = deferred;
                return value;
            }
            return deferred;
        }

        @Override
        public final Object get() {
            Object result = this.value;
            if (result == UNSET) {
                Lazy deferred = this.source;
                // Value is stored before source is cleared, so a null source means the value is
                // already set, and it is read again.
                if (deferred == null) {
                    return this.value;
                }
                result = deferred.get();
                this.value = result;
                this.source = null;
            }
            return result;
        }
    }
