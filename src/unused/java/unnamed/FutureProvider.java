/*
 * Supplies an already-completed future holding TaggedValue(3, hasSource), where hasSource records
 * whether the constructor got non-null options; getTypeId returns a fixed 36.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureProvider implements FutureSource {
    public final boolean hasSource;

    public FutureProvider(SourceOptions options) {
        this.hasSource = options != null;
    }

    @Override
    public final ListenableFuture getFuture() {
        return FutureUtils.immediate(new TaggedValue(3, this.hasSource));
    }

    @Override
    public final int getTypeId() {
        return 36;
    }
}
