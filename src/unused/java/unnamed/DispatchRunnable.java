/*
 * Runnable that stores an action code and two arguments, so one class can be posted to executors
 * and handlers for many unrelated deferred actions. run() switches on the code and casts first and
 * second to the types that case expects. The cases cover GL-backed input surfaces, output surface
 * registration, encoder bookkeeping removals, value delivery to observers, codec error and
 * format-change routing by encoder state, handle release and surface release. Arguments must match
 * the code: a mismatch fails with ClassCastException only when run() executes. A code with no case
 * makes run() do nothing.
 */
package unnamed;

import android.app.job.JobParameters;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.activities.ImageActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {
    public final Object second;
    public final Object first;
    /**
     * Action selector read by run(); it decides how first and second are cast and used.
     */
    public final int type;

    /**
     * Stores the code and both arguments as given; nothing is checked until run() casts them.
     */
    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DualSurfaceProcessor processor = (DualSurfaceProcessor) this.first;
                SurfaceRequestInfo surfaceRequest = (SurfaceRequestInfo) this.second;
                // Counts this input surface request on the processor before its surface is built.
                processor.inputSurfaceCount++;
                final GlRenderer renderer = processor.renderer;
                boolean isPrimary = surfaceRequest.isPrimary;
                Size resolution = surfaceRequest.resolution;
                // Renderer initialization and the GL thread are checked before any texture is
                // created from the renderer's texture ids.
                GlChecks.checkInitialized((AtomicBoolean) renderer.initialized, true);
                GlChecks.checkGlThread((Thread) renderer.glThread);
                // Primary and secondary requests each bind to their own texture; for example,
                // isPrimary true uses primaryTextureId.
                final int textureName = isPrimary ? renderer.primaryTextureId : renderer.secondaryTextureId;
                final SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
                // The buffer size follows the requested resolution, so a 1920x1080 request gives
                // the texture 1920x1080 buffers.
                surfaceTexture.setDefaultBufferSize(resolution.getWidth(),
                        resolution.getHeight());
                final Surface surface = new Surface(surfaceTexture);
                // The release listener gets both the texture and the surface so they can be
                // released together; its callbacks run on the processor's GL executor.
                surfaceRequest.provideSurface(surface, processor.glExecutor,
                        new SurfaceReleaseListener(processor, surfaceTexture, surface));
                // Only the secondary texture gets a frame-available listener, with the processor
                // as listener on the GL handler; the primary texture is only stored.
                if (isPrimary) {
                    processor.primarySurfaceTexture = surfaceTexture;
                } else {
                    processor.secondarySurfaceTexture = surfaceTexture;
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                }
                break;
            case 1:
                DualSurfaceProcessor processor2 = (DualSurfaceProcessor) this.first;
                OutputSurfaceInfo output = (OutputSurfaceInfo) this.second;
                // The output builds its surface with a callback that carries the processor and the
                // output, run on the GL executor.
                Surface surface2 = output.getSurface(processor2.glExecutor, new IndexedCallback(2,
                        processor2, output));
                GlRenderer renderer2 = processor2.renderer;
                // The surface is registered with the renderer and also mapped from its output, so
                // it can be found again by output.
                renderer2.registerOutputSurface(surface2);
                processor2.outputSurfaces.put(output, surface2);
                break;
            case 2:
                VideoEncoder encoder = (VideoEncoder) this.first;
                EncoderBuffer inputBuffer = (EncoderBuffer) this.second;
                // Drops this buffer from the encoder's list of input buffers.
                encoder.inputBuffers.remove(inputBuffer);
                break;
            case 3:
                Executor executor = (Executor) this.first;
                CodecCallback codecCallback = (CodecCallback) this.second;
                Objects.requireNonNull(codecCallback);
                // Posts a follow-up runnable for the codec callback onto the given executor
                // instead of running it on this thread.
                executor.execute(new UpdateRunnable(24, codecCallback));
                break;
            case 4:
                VideoEncoder encoder2 = (VideoEncoder) this.first;
                ResultCompleter completer = (ResultCompleter) this.second;
                // Drops this completer from the encoder's pending completers.
                encoder2.pendingCompleters.remove(completer);
                break;
            case 5:
                Map.Entry entry = (Map.Entry) this.first;
                StateValue event = (StateValue) this.second;
                ((ValueObserver) entry.getKey()).onValue(event);
                break;
            case 6:
                ObservableValue observed = (ObservableValue) this.first;
                ValueObserver observer = (ValueObserver) this.second;
                Map map = observed.observers;
                Objects.requireNonNull(observer);
                // Unregisters the observer from the observable's observer map.
                map.remove(observer);
                break;
            case 7:
                ObservableValue observed2 = (ObservableValue) this.first;
                ResultCompleter observer2 = (ResultCompleter) this.second;
                // Completes the completer with the observable's value as read when this runs.
                observer2.set(observed2.value);
                break;
            case 8:
                ValueObserver observer3 = (ValueObserver) this.first;
                StateValue event2 = (StateValue) this.second;
                observer3.onValue(event2);
                break;
            case 9:
                CodecCallback errorCallback = (CodecCallback) this.first;
                Throwable error = (MediaCodec.CodecException) this.second;
                VideoEncoder errorEncoder = errorCallback.encoder;
                // Errors are ignored in state ordinals 0, 7 and 8 and passed to handleError with
                // code 1 in ordinals 1 through 6. Any other ordinal is reported as an unknown
                // state.
                switch (EnumOrdinals.ordinal(errorEncoder.state)) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        errorEncoder.handleError(1, error.getMessage(), error);
                        break;
                    default:
                        Diagnostics.report("Unknown state: ".concat(MessageFormatter.stateName(
                                errorEncoder.state)));
                        break;
                }
                break;
            case 10:
                CodecCallback formatCallback = (CodecCallback) this.first;
                MediaFormat mediaFormat = (MediaFormat) this.second;
                boolean onOutputFormatChanged = formatCallback.isReset;
                VideoEncoder formatEncoder = formatCallback.encoder;
                // A format change that arrives after reset is only logged and is not forwarded.
                if (onOutputFormatChanged) {
                    CodecLog.warn(formatEncoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                } else {
                    switch (EnumOrdinals.ordinal(formatEncoder.state)) {
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            VideoEncoder lockedEncoder = formatCallback.encoder;
                            EncoderCallback callback;
                            Executor callbackExecutor;
                            // Callback and executor are read together under the encoder lock so
                            // they form one pair; the post itself happens outside the lock.
                            synchronized (lockedEncoder.lock) {
                                callback = lockedEncoder.callback;
                                callbackExecutor = lockedEncoder.callbackExecutor;
                            }
                            // If the executor rejects the task, the error is logged and this
                            // format change is not delivered.
                            try {
                                callbackExecutor.execute(new FormatChangedTask(callback,
                                        mediaFormat));
                            } catch (RejectedExecutionException e) {
                                CodecLog.error(formatCallback.encoder.tag,
                                        "Unable to post to the supplied executor.", e);
                            }
                            break;
                        default:
                            Diagnostics.report("Unknown state: ".concat(MessageFormatter.stateName(
                                    formatCallback.encoder.state)));
                            break;
                    }
                }
                break;
            case 11:
                EncoderCallback onInputBufferEnqueuedListener = (EncoderCallback) this.first;
                OutputConfig value = (OutputConfig) this.second;
                onInputBufferEnqueuedListener.onOutputConfigUpdate(value);
                break;
            case 12:
                EventSink sink = (EventSink) this.first;
                EventPayload throwable = (EventPayload) this.second;
                sink.dispatch(throwable);
                break;
            case 18:
                ReleaseHandle querySpec = (ReleaseHandle) this.first;
                ReleaseHandle fetchSpec = (ReleaseHandle) this.second;
                // The first handle is always released; the second is optional and is released only
                // when it is not null.
                querySpec.release();
                if (fetchSpec != null) {
                    fetchSpec.release();
                    break;
                }
                break;
            case 19:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int serviceConstant = JobInfoSchedulerService.X;
                // Reports the job as finished with false, so no reschedule is asked for.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                break;
            case 20:
                TaggedWrapper wrapper = (TaggedWrapper) this.first;
                ConfigHolder configHolder = (ConfigHolder) this.second;
                Set collected = new HashSet<>();
                if (wrapper != null) {
                    collected.addAll((LinkedHashSet) wrapper.delegate);
                }
                ((ConfigValue) configHolder.config).getClass();
                break;
            case 21:
                HistoryRepository observable = (HistoryRepository) this.first;
                ValueObserver observer4 = (ValueObserver) this.second;
                // A null box means the repository has no value yet, and in that case the observer
                // is not called.
                ValueBox current = (ValueBox) ((ValueHolder) observable.liveValue).getValue();
                if (current != null) {
                    observer4.onValue(current.value);
                    break;
                }
                break;
            case 22:
                HistoryRepository observable2 = (HistoryRepository) this.first;
                ResultCompleter consumer = (ResultCompleter) this.second;
                ValueBox current2 = (ValueBox) ((ValueHolder) observable2.liveValue).getValue();
                // With no value yet, the completer fails at once with IllegalStateException
                // instead of waiting.
                if (current2 == null) {
                    consumer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                    break;
                } else {
                    consumer.set(current2.value);
                    break;
                }
            case 23:
                Map.Entry entry1 = (Map.Entry) this.first;
                ValueBox entitiesAsList = (ValueBox) this.second;
                ValueObserver key = (ValueObserver) entry1.getKey();
                // getClass() serves as a null check on the box before its value is delivered.
                entitiesAsList.getClass();
                key.onValue(entitiesAsList.value);
                break;
            case 24:
                OwnerHandle lifecycleOwner = (OwnerHandle) this.first;
                ((LifecycleController) this.second).attach(lifecycleOwner);
                break;
            case 25:
                Surface surface3 = (Surface) this.first;
                SurfaceTexture surfaceTexture2 = (SurfaceTexture) this.second;
                // The surface is released before the texture that backs it.
                surface3.release();
                surfaceTexture2.release();
                break;
        }
    }
}
