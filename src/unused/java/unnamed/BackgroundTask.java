/*
 * Defers one of several unrelated jobs to a Runnable: the constructor captures an owner, three
 * arguments and an action code, and run() casts them to the types that code's branch expects.
 * Codes 0 and 1 forward a camera capture result or failure to the owner's callback, and 2
 * schedules a transport event through a registered backend. Code 7 releases a preview surface and
 * clears the owner's matching pending state, and every other code writes session metadata to
 * files. A mismatch between the action and the captured objects' types surfaces as a
 * ClassCastException when run() executes, not at construction.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Chooses the branch in run(); only 0, 1, 2 and 7 have their own, so any other value, negative
     * ones included, takes the metadata-writing default.
     */
    public final int action;
    /**
     * The owner and the three arguments are positional, and what each must hold depends on the
     * action.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public BackgroundTask(Object owner, Object firstArg, Object secondArg, Object thirdArg, int action) {
        this.action = action;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.thirdArg;
        Object obj2 = this.secondArg;
        Object obj3 = this.firstArg;
        Object obj4 = this.owner;
        // The action selects which deferred task runs with the captured arguments.
        switch (i) {
            case 0:
                ((ExecutorCaptureCallback) obj4).callback.onCaptureCompleted((CameraCaptureSession) obj3, (CaptureRequest) obj2, (TotalCaptureResult) obj);
                return;
            case 1:
                ((ExecutorCaptureCallback) obj4).callback.onCaptureFailed((CameraCaptureSession) obj3, (CaptureRequest) obj2, (CaptureFailure) obj);
                return;
            case 2:
                EventScheduler scheduler = (EventScheduler) obj4;
                TransportTarget target = (TransportTarget) obj3;
                String backendName = target.backendName;
                ScheduleCallback scheduleCallback = (ScheduleCallback) obj2;
                TransportEvent event = (TransportEvent) obj;
                // Its only effect is to throw NullPointerException when the scheduler is null,
                // before the lookup.
                scheduler.getClass();
                Logger logger = EventScheduler.logger;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    // An unknown backend name fails the request through the callback rather than
                    // by throwing, and no event reaches the executor.
                    if (backend == null) {
                        String str = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(str);
                        scheduleCallback.onScheduled(new IllegalArgumentException(str));
                        return;
                    }
                    // The registered backend is cast to DecoratingBackend; any other type throws
                    // ClassCastException, which the catch below reports to the callback like any
                    // other failure.
                    event = ((DecoratingBackend) backend).decorate(event);
                    scheduler.executor.execute(new SwitchTask(1, scheduler, target, event));
                    // Success is signalled as soon as execute() returns; what the queued
                    // SwitchTask later does is not reflected in this callback.
                    scheduleCallback.onScheduled(null);
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.onScheduled(e);
                    return;
                }
            case 7:
                TexturePreview texturePreview = (TexturePreview) obj4;
                Surface surface = (Surface) obj3;
                SurfaceFuture surfaceFuture = (SurfaceFuture) obj2;
                SurfaceRequestHandle requestHandle = (SurfaceRequestHandle) obj;
                CameraLog.debug("TextureViewImpl", "Safe to release surface.");
                // The listener is cleared right after it is invoked, so a later release finds null
                // and does not run it a second time.
                SwitchTask listener = texturePreview.surfaceListener;
                if (listener != null) {
                    listener.invoke();
                    texturePreview.surfaceListener = null;
                }
                surface.release();
                // Pending state is cleared only while it still refers to the objects captured for
                // this release; if a newer future or request has replaced them, the newer one is
                // kept.
                if (texturePreview.pendingFuture == surfaceFuture) {
                    texturePreview.pendingFuture = null;
                }
                if (texturePreview.pendingRequest == requestHandle) {
                    texturePreview.pendingRequest = null;
                    return;
                }
                return;
            default:
                UserMetadataState metadataState = (UserMetadataState) obj4;
                String sessionId = (String) obj3;
                Map map = (Map) obj2;
                List list = (List) obj;
                MetadataFileStore store = (MetadataFileStore) metadataState.store;
                AtomicMarkableReference userIdRef = (AtomicMarkableReference) metadataState.userIdRef;
                // The user-data file is written only when a user id is set; a null id leaves any
                // earlier file untouched.
                if (((String) userIdRef.getReference()) != null) {
                    String userId = (String) userIdRef.getReference();
                    File userDataFile = store.files.getSessionFile(sessionId, "user-data");
                    BufferedWriter userDataWriter = null;
                    try {
                        JSONObject json = new MetadataJson();
                        json.put("userId", userId);
                        String serialized = json.toString();
                        // FileOutputStream without an append flag truncates the file, so each
                        // write replaces the previous content.
                        userDataWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userDataFile), MetadataFileStore.CHARSET));
                        userDataWriter.write(serialized);
                        userDataWriter.flush();
                    } catch (Exception e7) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e7);
                    } finally {
                        IoUtils.closeOrLog(userDataWriter, "Failed to close user metadata file.");
                    }
                }
                // An empty map or list skips its write entirely rather than clearing the stored
                // file.
                if (!map.isEmpty()) {
                    store.writeKeyData(sessionId, map, false);
                }
                if (!list.isEmpty()) {
                    List list2 = list;
                    File rolloutsFile = store.files.getSessionFile(sessionId, "rollouts-state");
                    if (list2.isEmpty()) {
                        MetadataFileStore.removeFile(rolloutsFile, "Rollout state is empty for session: " + sessionId);
                        return;
                    }
                    BufferedWriter rolloutsWriter = null;
                    try {
                        String serializedRollouts = MetadataFileStore.serializeRollouts(list2);
                        rolloutsWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(rolloutsFile), MetadataFileStore.CHARSET));
                        rolloutsWriter.write(serializedRollouts);
                        rolloutsWriter.flush();
                    } catch (Exception e10) {
                        Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e10);
                        MetadataFileStore.deleteFile(rolloutsFile);
                    } finally {
                        IoUtils.closeOrLog(rolloutsWriter, "Failed to close rollouts state file.");
                    }
                }
                return;
        }
    }
}
