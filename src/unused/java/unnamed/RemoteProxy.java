/*
 * A binder proxy that passes its binder, interface descriptor and version straight to its base
 * class.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteProxy extends BaseBinderProxy implements IInterface{
    public RemoteProxy(IBinder iBinder, String interfaceDescriptor, int version) {
        super(iBinder, interfaceDescriptor, version);
    }
}
