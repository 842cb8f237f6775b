/*
 * Keeps one lazily loaded config snapshot per named instance. The first getConfig call loads it
 * from a store under a lock and checks its status. It may then queue follow-up tasks and register
 * the values with the app registry. Later calls return the cached snapshot. refresh reads the
 * store remotely and feeds the result back through the store and a completion task.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

public final class ConfigManager {
    public final ConfigApp app;
    public final String instanceName;
    public final String instanceId;
    public final boolean persist;
    public final ConfigScope scope;
    // mutable variables
    public volatile ConfigSnapshot cached;
    public final ConfigStore fetcher;
    public final ConfigLock lock;

    public static final InstanceProvider SINGLE = new InstanceProvider(1);
    public static final ConfigOptions DEFAULT_OPTIONS;

    static {
        ConfigFunctions resolver = ConfigFunctions.NAME_RESOLVER;
        int defaultScope = ConfigScope.DEFAULT_VALUE;
        ConfigValues defaults = ConfigDefaults.DEFAULT_CONFIG;
        // Options built from the shared name resolver and default config values, with false as the
        // second argument.
        DEFAULT_OPTIONS = new ConfigOptions(resolver, false, defaults);
    }

    /**
     * Creates a config component.
     *
     * @param app        App instance
     * @param configdata component specified options
     */
    public ConfigManager(ConfigApp app, ConfigOptions configdata) {
        this.app = app;
        Context context = app.context;
        String name = configdata.resolvedName;
        // Resolving stores the name back into the options, so instances sharing these options
        // reuse the first result.
        if (name == null) {
            // the name is resolved once and kept in the options
            name = (String) configdata.nameResolver.apply(context);
            configdata.resolvedName = name;
        }
        this.instanceName = name;
        this.instanceId = "";
        this.persist = configdata.persist;
        this.scope = configdata.scope;
        this.lock = new ConfigLock();
        this.cached = null;
        this.fetcher = new ConfigStore(app, this.instanceName);
    }

    /**
     * Retrieves the cached config data, loading it on first use.
     *
     * @return the config snapshot
     */
    public final ConfigSnapshot getConfig() {
        // Double-checked locking: a second read inside the monitor stops two threads from both
        // loading.
        ConfigSnapshot local = this.cached;
        if (local == null) {
            synchronized (this) {
                local = this.cached;
                if (local == null) {
                    ConfigSnapshot fetched;
                    // The store load touches disk on the calling thread. The old policy is
                    // restored in finally, even if the load throws.
                    StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
                    try {
                        fetched = this.fetcher.load();
                    } finally {
                        StrictMode.setThreadPolicy(old);
                    }
                    boolean isGone = 1 == 0;
                    // Codes 17 and 18 become 15 and 16 after subtracting 2. For example, code 17
                    // gives 15 and marks the snapshot as gone. Every other code leaves isGone
                    // false.
                    switch (((ConfigStatus) fetched.status).code - 2) {
                        case 15:
                        case 16:
                            isGone = 1 == 1;
                        default:
                            break;
                    }
                    if (!isGone) {
                        ConfigApp app = this.app;
                        // Blocks until app startup is ready, before any task is queued or values
                        // are registered.
                        app.startup.awaitReady();
                        // Applies to a non-persistent instance whose store is not registered and
                        // whose loaded version is empty. Task 0 is queued and an empty value map
                        // is returned with the loaded status.
                        boolean localIsValid = !this.persist && !this.fetcher.isRegistered() && ((String) fetched.version).isEmpty();
                        if (localIsValid) {
                            app.executor().execute(new ConfigTask(this, 0));
                            fetched = new ConfigSnapshot(ValueMap.empty(), ((ConfigStatus) fetched.status));
                        } else {
                            app.executor().execute(new ConfigTask(this, 3));
                            // The loaded values are published under this instance's scope and name
                            // before the snapshot is cached.
                            app.registry.register((ConfigValues) fetched.values, this.scope, this.instanceName);
                            if (!this.instanceId.equals("")) {
                                app.executor().execute(new ConfigTask(this, 1));
                            }
                            if (this.fetcher.isRegistered()) {
                                app.executor().execute(new ConfigTask(this, 2));
                            }
                        }
                    }
                    // A persistent instance with status 17 is returned but not cached, so the next
                    // call loads again.
                    if (!persist || ((ConfigStatus) fetched.status).code != 17) {
                        this.cached = fetched;
                    }
                    local = fetched;
                }
            }
        }
        return local;
    }

    /**
     * Runs asynchronously and returns at once. A remote read of kind 5 for the store's name is
     * mapped on the app executor, passed to the store function, and then a completion task runs
     * with the mapped result.
     */
    public final void refresh() {
        ConfigStore fetcher = this.fetcher;
        ConfigApp app = (ConfigApp) fetcher.app;
        FlagStore store = (FlagStore) app.storeProvider.get();
        String name = (String) fetcher.name;
        ApiClient api = store.api;
        ApiCallBuilder builder = ApiCall.builder();
        builder.call = new StoreRemoteCall(5, name);
        PendingTask task = api.doRead(builder.build());
        ResultContinuation continuation = new ResultContinuation(0);
        AsyncResult result = FutureUtils.transform(FlagStore.toFuture(task.continueWith(InlineExecutor.INSTANCE, continuation)), ConfigFunctions.RESULT_MAPPER, app.executor());
        StoreFunction function = new StoreFunction(1, fetcher);
        ConfigApp ownApp = this.app;
        FutureUtils.transformAsync(result, function, ownApp.executor()).addListener(new CallbackTask(14, this, result), ownApp.executor());
    }
}
