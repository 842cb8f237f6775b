package unnamed;

public final class LazyHolder implements Supplier {
	public static final LazyHolder INSTANCE = new LazyHolder();
	public final LazyValue lazyValue;

	public LazyHolder() {
		DefaultConfig initialValue = new DefaultConfig();
		this.lazyValue = new LazyValue(initialValue);
	}

	@Override
	public final Object get() {
		return (DefaultConfig) this.lazyValue.value;
	}
}
