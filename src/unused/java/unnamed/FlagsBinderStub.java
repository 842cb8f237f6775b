/*
 * Handles only binder transaction code 1. It reports coded event 11 saying flags were read before
 * initialization, then writes a no-exception reply; other codes return false.
 */
package unnamed;

import android.os.Parcel;

public final class FlagsBinderStub extends BinderStub {
	public FlagsBinderStub(String string) {
		super(string);
	}

	@Override
	public final boolean onTransact(int transactionCode, Parcel data, Parcel reply)
	{
		if (transactionCode != 1) {
			return false;
		}
		ServiceRegistry.INSTANCE.reporter.report("FlagsAccessedBeforeInitialized", new CodedEvent(11,
			"Flags were accessed before initialized."));
		reply.writeNoException();
		return true;
	}
}
