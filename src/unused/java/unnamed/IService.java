/*
 * Declares the operations of an Android binder interface for a controllable service. Callers can
 * register handlers, listeners, callbacks and observers, and start, pause, resume, seek, stop and
 * reset it. They can also read its id, status, position, session and settings, and set
 * configuration, filters, volume and mute state. The interface itself fixes no order of calls.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface IService extends IInterface {
   void addHandler(ServiceHandler handler);

   void addListener(ServiceListener listener);

   void bindRequest(ServiceRequest request, RequestCallback callback);

   void clearQueue();

   void close();

   String getId();

   ServiceInfo getInfo();

   long getPosition();

   StateCallback getState();

   ServiceStatus getStatus();

   SessionController getSession();

   Bundle getExtras();

   void pause();

   String getName();

   void reset();

   /**
    * Volume is set from a session controller rather than from a numeric level.
    */
   void setVolume(SessionController controller);

   void start();

   boolean isAllowed(ServiceRequest request);

   void setListener(StateCallback callback);

   void flush();

   void setMuted(boolean muted);

   void setFilter(FilterState filter);

   boolean isActive();

   void stop();

   void setObserver(ServiceObserver observer);

   void setProfile(ServiceProfile profile);

   void setCallback(ServiceCallback callback);

   boolean isReady();

   void releaseSession();

   void setOptions(ServiceOptions options);

   void setTag(String tag);

   void registerCallback(RegistrationCallback callback);

   void setPolicy(ServicePolicy policy);

   void resume();

   String getLabel();

   /**
    * The position is a long, matching the type returned by getPosition.
    */
   void seekTo(long position);

   void setEnabled(boolean enabled);

   void setConfig(ServiceConfig config);

   void setSettings(ServiceSettings settings);

   boolean isEnabled();

   void prepare();

   ServiceSettings getSettings();

   FilterState getFilterState();
}
