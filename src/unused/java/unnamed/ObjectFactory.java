/*
 * Deferred source that, when get is called, builds one of several objects from two providers,
 * chosen by the selector given at construction. Every call to get resolves the providers again.
 * Both constructors store the EvaluatedValue in firstProvider and the LazyValue in secondProvider;
 * they differ only in the order of their parameters. Selector 11 goes to create, 0 to 2 build
 * context or paired objects, 3 to 10 all build an ExecutorComponent, 12 wraps a future in a
 * ScheduledFutureTask, and any other value calls MediaUtils.detectAbi.
 */
package unnamed;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ObjectFactory implements Deferred {
    public final int selector;

    public final EvaluatedValue firstProvider;
    public final LazyValue secondProvider;

    public ObjectFactory(EvaluatedValue firstProvider, LazyValue secondProvider, int selector) {
        this.selector = selector;

        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public ObjectFactory(LazyValue firstLazyProvider, EvaluatedValue secondProvider, int selector) {
        this.selector = selector;

        this.secondProvider = firstLazyProvider;
        this.firstProvider = secondProvider;
    }

    // Builds the object chosen by the selector passed to the constructor.
    @Override
    public final Object get() {
        switch (selector) {
            case 11: return create();
            default: {
                // Here secondProvider is resolved before firstProvider, while cases 3 to 10
                // resolve firstProvider first; keep this order if the providers have side effects.
                Object arg1 = secondProvider.get();
                Object arg0 = firstProvider.get();

                return MediaUtils.detectAbi((Context) arg1, (DetectionOptions) arg0);
            }
            case 0: {
                // Selector 0 reads the context straight from secondProvider, so for this selector
                // secondProvider must be a ContextModule or the cast throws ClassCastException.
                Context context = ((ContextModule) secondProvider).context();
                Object arg1 = firstProvider.get();
                return new ContextComponent(context, (ComponentSettings) arg1);
            }
            case 1: {
                Object arg1 = secondProvider.get();
                Object arg0 = firstProvider.get();
                return new PairedComponent((ComponentSource) arg1, (ComponentOptions) arg0);
            }
            case 2: {
                Object arg1 = secondProvider.get();
                Object arg0 = firstProvider.get();

                return new ContextFeature((Context) arg1, (FeatureOptions) arg0);
            }
            case 3: {
                // Cases 3 to 10 build the same kind of object, each from its own pair of
                // providers.
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 4: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 5: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 6: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 7: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 8: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 9: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 10: {
                Object arg0 = firstProvider.get();
                Object arg1 = secondProvider.get();

                return new ExecutorComponent((ComponentDelegate) arg0, (Executor) arg1);
            }
            case 12: {
                Object arg0 = firstProvider.get();

                FutureTransform transform = FutureTransforms.DEFAULT;
                // The default transform is checked before secondProvider is resolved, so a failed
                // check stops the call before the executor is fetched.
                NullChecks.checkNotNull(transform);

                Object arg1 = secondProvider.get();

                return new ScheduledFutureTask(0, (ListenableFuture<?>) arg0, transform, (ScheduledExecutorService) arg1);
            }
        }
    }

    /**
     * Resolves the package name provider first, then the signature provider, and builds a new
     * PackageSignature on each call.
     */
    public PackageSignature create() {
        Object packageNameProvider = firstProvider.get();
        Object signatureProvider = secondProvider.get();

        return new PackageSignature((PackageNameProvider) packageNameProvider, (SignatureProvider) signatureProvider);
    }
}
