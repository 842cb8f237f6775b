package unnamed;

public final class LazyHolder implements Supplier {
	public static final LazyHolder INSTANCE = new LazyHolder();
	public final LazyValue lazyValue;

	public LazyHolder() {
		DefaultConfig initialValue = new DefaultConfig();
		// Already evaluated: the value is set and there is no source.
		this.lazyValue = new LazyValue();
		this.lazyValue.value = initialValue;
	}

	@Override
	public final Object get() {
		return (DefaultConfig) this.lazyValue.value;
	}
}
