/*
 * Builds a new component on each create() call and chooses its type by kind. Kind 0 gives a
 * ContextComponent from the provider's context and the config identifier. Kind 1 gives a
 * ResourceComponent, and any other value gives a TranslatorComponent; both are built over the
 * shared default executor and the config from source.
 */
package unnamed;

public final class ComponentFactory implements InstanceProvider {
    public final ScopedProvider provider;
    public final int kind;
    public final ConfigProvider source;

    public ComponentFactory(ConfigProvider source, ScopedProvider provider, int kind) {
        this.kind = kind;
        this.source = source;
        this.provider = provider;
    }

    /**
     * Always kind 0, so create() casts provider to ContextProvider.
     */
    public ComponentFactory(ContextProvider contextProvider, ConfigProvider configProvider) {
        this.kind = 0;
        this.provider = contextProvider;
        this.source = configProvider;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return new ContextComponent(((ContextProvider) this.provider).getContext(), this.source.get().identifier);
            case 1:
                ExecutorHandle executor = SharedExecutors.DEFAULT;
                NullChecks.checkNotNull(executor);
                AppConfig config = this.source.get();
                // provider must match kind: here its result is cast to ResourceSet, and a mismatch
                // throws ClassCastException.
                ResourceSet resourceList = (ResourceSet) this.provider.create();
                ResourceComponent component = new ResourceComponent(executor, config, resourceList);
                return component;
            default:
                ExecutorHandle executor2 = SharedExecutors.DEFAULT;
                NullChecks.checkNotNull(executor2);
                AppConfig config2 = this.source.get();
                Translator translator = ((TranslatorProvider) this.provider).create();
                TranslatorComponent component2 = new TranslatorComponent(1, executor2, config2, translator);
                return component2;
        }
    }
}
