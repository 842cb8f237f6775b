/*
 * Client-side binder proxy for RemoteService. Each call obtains a data Parcel, writes the request
 * object and any extra arguments, and sends it through the base proxy with a transaction code
 * specific to the method. The receiving side must read fields in the same order and map the same
 * codes, so changing a code or the write order breaks the exchange.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteServiceProxy extends BaseBinderProxy implements RemoteService {
    public RemoteServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final void close(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        // Codes in use are initialize 1, stop 3, pause 4, resume 5, release 6, configure 7, reset
        // 8, setMode 9, open 11 and close 13; they must stay distinct.
        sendRequest(13, data);
    }

    @Override
    public final void configure(RemoteRequest request, RemoteCallback callback) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        // The callback binder is written after the request, so the receiver has to read them in
        // that order.
        ParcelHelper.writeInterface(data, callback);
        sendRequest(7, data);
    }

    @Override
    public final void initialize(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(1, data);
    }

    @Override
    public final void open(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(11, data);
    }

    @Override
    public final void pause(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(4, data);
    }

    @Override
    public final void release(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(6, data);
    }

    @Override
    public final void reset(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(8, data);
    }

    @Override
    public final void resume(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(5, data);
    }

    @Override
    public final void setMode(RemoteRequest request, int i) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        // The mode int follows the request object in the parcel.
        data.writeInt(i);
        sendRequest(9, data);
    }

    @Override
    public final void stop(RemoteRequest request) {
        Parcel data = obtainData();
        ParcelHelper.writeObject(data, request);
        sendRequest(3, data);
    }
}
