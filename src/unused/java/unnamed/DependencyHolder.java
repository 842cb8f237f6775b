/*
 * Builds a table of providers keyed by integer, each created with a reference back to this holder
 * so it can reach the context and dependency modules. Most are plain ProviderFactory entries.
 * Indices 7 and 18 are wrapped in a caching provider that starts out holding the shared
 * UNINITIALIZED marker, and index 4 is kept as a bare IndexedProvider. The no-argument constructor
 * leaves every field null, and storeBytes then reuses two of the fields as a byte buffer and its
 * kind.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class DependencyHolder {
    public Object self;
    public Object contextModule;
    public Object dependencies;
    public Object provider1;
    public Object provider0;
    public Object provider5;
    public Object cachedProvider7;
    public Object provider8;
    public Object provider9;
    public Object provider10;
    public Object provider6;
    public Object provider12;
    public Object provider13;
    public Object provider11;
    public Object provider17;
    public Object provider16;
    public Object cachedProvider18;
    public Object provider19;
    public Object provider15;
    public Object provider20;
    public Object provider14;
    public Object indexedProvider4;
    public Object provider3;
    public Object provider2;
    public Object provider21;
    public Object provider22;
    public Object provider23;

    public DependencyHolder(ContextModule contextModule, DependencyModule dependencies) {
        // Both caching providers below start from this one shared marker as their instance, with
        // the indexed provider as their delegate.
        Object uninitialized = CachingProvider.UNINITIALIZED;
        this.self = this;
        this.contextModule = contextModule;
        this.dependencies = dependencies;
        provider1 = ProviderFactory.create(this, 1);
        provider0 = ProviderFactory.create(this, 0);
        provider5 = ProviderFactory.create(this, 5);
        IndexedProvider indexed7 = new IndexedProvider(7, 4, this);
        CachingProvider cached7 = new CachingProvider();
        cached7.instance = uninitialized;
        cached7.delegate = indexed7;
        cachedProvider7 = cached7;
        provider8 = ProviderFactory.create(this, 8);
        provider9 = ProviderFactory.create(this, 9);
        provider10 = ProviderFactory.create(this, 10);
        provider6 = ProviderFactory.create(this, 6);
        provider12 = ProviderFactory.create(this, 12);
        provider13 = ProviderFactory.create(this, 13);
        provider11 = ProviderFactory.create(this, 11);
        provider17 = ProviderFactory.create(this, 17);
        provider16 = ProviderFactory.create(this, 16);
        IndexedProvider indexed18 = new IndexedProvider(18, 4, this);
        CachingProvider cached18 = new CachingProvider();
        cached18.instance = uninitialized;
        cached18.delegate = indexed18;
        cachedProvider18 = cached18;
        provider19 = ProviderFactory.create(this, 19);
        provider15 = ProviderFactory.create(this, 15);
        provider20 = ProviderFactory.create(this, 20);
        provider14 = ProviderFactory.create(this, 14);
        indexedProvider4 = new IndexedProvider(4, 4, this);
        provider3 = ProviderFactory.create(this, 3);
        provider2 = ProviderFactory.create(this, 2);
        provider21 = ProviderFactory.create(this, 21);
        provider22 = ProviderFactory.create(this, 22);
        provider23 = ProviderFactory.create(this, 23);
    }

    public Context getContext() {
        // Reaches the Context through the context module's holder, and NullChecks rejects a
        // missing one rather than returning null.
        Context context = ((ContextHolder) ((ContextModule) this.contextModule).contextHolder).context;
        NullChecks.checkNotNull(context);
        return context;
    }

    // Instances made with the no-argument constructor keep a byte buffer and its kind in these two fields.
    // Bytes already stored with kind 3 are only replaced by bytes of kind 3.
    public void storeBytes(int kind, byte[] bytes) {
        // Trace: with bytes stored under kind 3, a call with kind 1 returns here and leaves them
        // as they are, while a call with kind 3 replaces them; when nothing is stored yet, any
        // kind is stored.
        if ((byte[]) provider5 != null && kind != 3 && Objects.equals((Integer) cachedProvider7, Integer.valueOf(3))) {
            return;
        }
        // Cloning stores a separate array, so later writes to the caller's array do not change the
        // stored bytes.
        provider5 = (byte[]) bytes.clone();
        cachedProvider7 = kind;
    }

    /**
     * Every field starts null, so the first storeBytes call always stores its bytes.
     */
    public DependencyHolder() {}
}
