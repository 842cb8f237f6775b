/*
 * Remote control interface for a playback session. Calls that cross the binder can throw
 * RemoteException. The listener getter and setter declare no such exception.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface PlaybackController extends IInterface {

    PlaybackListener getListener();

    void setListener(PlaybackListener videoLifecycleCallbacks);

    boolean isReady() throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    boolean isActive() throws RemoteException;

    void stop() throws RemoteException;

    void setMuteStatus(boolean muteStatus) throws RemoteException;

    float getRatio() throws RemoteException;

    float getPosition() throws RemoteException;

    int getState() throws RemoteException;

    float getLength() throws RemoteException;

    boolean isEnabled() throws RemoteException;
}
