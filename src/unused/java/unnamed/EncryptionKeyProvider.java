/*
 * Implements KeyProvider by passing key bytes through KeyHolder objects and returning futures.
 * Each holder future is reported to the shared FutureLogger under an event code before anything is
 * built on it. decryptPair and decryptSingle finish by transforming the holder results with a
 * DecryptStep that gets this provider and the request, run on SameThreadExecutor. fetchPublicKey
 * instead submits a KeyTask to the primary holder's own executor.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;

public final class EncryptionKeyProvider implements KeyProvider {
    public final KeyHolder primaryKeyProvider;
    public final KeyHolder secondaryKeyProvider;
    public final KeySupplier keySupplier;
    public final ExecutorService executor;
    public final FutureLogger eventLogger;

    public EncryptionKeyProvider(KeyHolder primary, KeyHolder secondary, KeySupplier supplier, ExecutorService executorService, FutureLogger logger) {
        this.primaryKeyProvider = primary;
        this.secondaryKeyProvider = secondary;
        this.keySupplier = supplier;
        this.eventLogger = logger;
        this.executor = executorService;
    }

    @Override
    public final ListenableFuture initialize() {
        Boolean value = Boolean.TRUE;
        return FutureUtils.immediate(value);
    }

    @Override
    public final ListenableFuture decryptPair(final KeyRequest request, final byte[] firstKey, final byte[] secondKey) {
        // The first key goes through a holder obtained from keySupplier on every call, not through
        // primaryKeyProvider; the second key always uses secondaryKeyProvider.
        KeyHolder holder = (KeyHolder)this.keySupplier.obtain();

        final KeyFuture firstFuture = holder.process(firstKey);
        final FutureLogger eventLogger = this.eventLogger;
        eventLogger.track((20307), firstFuture);

        final KeyFuture secondFuture = this.secondaryKeyProvider.process(secondKey);
        final FutureLogger eventLogger2 = this.eventLogger;
        eventLogger2.track((20305), secondFuture);

        // The first key's future sits before the second's, and that order is what the
        // CombinedFuture hands on to DecryptStep.
        final ListenableFuture[] array = { firstFuture, secondFuture };

        CombinedFuture combined = new CombinedFuture(FrozenLists.fromArray(array), true);
        return FutureUtils.transform(ChainedFuture.of(combined),
                new DecryptStep(this, request, 1), SameThreadExecutor.INSTANCE);
    }

    @Override
    public final KeyFuture fetchPublicKey() {
            final KeyHolder holder = this.primaryKeyProvider;
            {
                // The task runs on the holder's executor, not on this provider's executor field,
                // and the future is logged before it is returned.
                final KeyFuture future = FutureUtils.submit(new KeyTask(9, holder), holder.executor);
                final FutureLogger eventLogger = this.eventLogger;
                eventLogger.track((20302), future);
                return future;
            }


    }

    @Override
    public final ListenableFuture decryptSingle(final KeyRequest request, final byte[] key) {
        final KeyFuture future = this.secondaryKeyProvider.process(key);
        final FutureLogger eventLogger = this.eventLogger;
        eventLogger.track((20305), future);
        return FutureUtils.transform(ChainedFuture.of(future),
                new DecryptStep(this, request, 0), SameThreadExecutor.INSTANCE);
    }
}
