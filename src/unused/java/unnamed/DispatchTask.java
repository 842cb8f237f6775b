/*
 * Runnable that holds an action code and three argument slots, so one class can carry many posted
 * actions. These include callback delivery, upload setup, state delivery, camera attachment with
 * future completion, emoji font loading, encoder stop and restart, observer registration, output
 * release, and recorder surface-request handling that builds a new encoder session. Typed
 * constructors fix the code and slot order for some cases, and the general constructor takes any
 * code. run() switches on the code and casts the slots to the types that case needs. Any code with
 * no case of its own falls into default, which reads the slots as a cancel flag, an update handler
 * and a listener.
 */
package unnamed;

import android.content.Context;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.google.common.util.concurrent.ListenableFuture;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.repositories.TranslationRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class DispatchTask implements Runnable {
	// Selects which action run() performs with the three stored values.
	public final int type;
	/**
	 * Slot meanings depend on type; the matching case in run() shows how each slot is cast.
	 */
	public final Object first;
	public final Object second;
	public final Object third;

	/**
	 * General constructor; it stores the code and slots as given, and run() casts them later.
	 */
	public DispatchTask(int type, Object first, Object second, Object third)
	{
		this.type = type;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * Fills the slots in the order cases 2 and 3 read them: connection, service state, then the
	 * third-slot object, which run() treats as a listener or receiver.
	 */
	public DispatchTask(StateConnection connection, DesiredState curDesiredState, ServiceState serviceState,
										Object synchronizer, int id)
	{
		this.type = id;
		this.first = connection;
		this.second = serviceState;
		this.third = synchronizer;
	}

	/**
	 * Builds a type 6 task: attach the camera through the primary holder's registry, then complete
	 * the completer.
	 */
	public DispatchTask(PrimaryCameraHolder cameraInternal, CameraNode zoomState, FutureCompleter completer)
	{
		this.type = 6;
		Map<CameraNode, Executor> executors = Collections.emptyMap();
		this.first = cameraInternal;
		this.second = zoomState;
		this.third = completer;
	}

	/**
	 * Builds a type 8 task, which does the same as type 6 through the secondary holder's registry.
	 */
	public DispatchTask(SecondaryCameraHolder cameraInternal, CameraNode zoomState, FutureCompleter completer)
	{
		this.type = 8;
		Map<CameraNode, Executor> executors = Collections.emptyMap();
		this.first = cameraInternal;
		this.second = zoomState;
		this.third = completer;
	}

	/**
	 * Builds a type 12 task with the throwable in the first slot, the callback in the second and
	 * the message in the third.
	 */
	public DispatchTask(EncoderCallback completer, int id, String msg, Throwable ex)
	{
		this.type = 12;
		this.second = completer;
		this.third = msg;
		this.first = ex;
	}

	/**
	 * Logs why a surface request is skipped, including whether its surface future is done and
	 * which encoder session the recorder holds.
	 */
	private static void logIgnoredRequest(RecorderHandle handle, SurfaceRequestInfo surfaceRequest)
	{
		CallbackLogger.warn("Recorder",
			"Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.surfaceSlot.future.isDone()
			+ " VideoEncoderSession: " + ((VideoRecorder) handle.recorder).encoderSession
			+ " has been configured with a persistent in-progress recording.");
	}

	@Override
	public final void run()
	{
		switch (this.type)
		{
			case 0:
			{
				Throwable th = (Throwable) this.first;
				PendingRequest request = (PendingRequest) this.second;
				List list = (List) this.third;
				// A non-null throwable takes precedence: onError gets it and the list is ignored.
				// Otherwise onResult gets the list, which may itself be null.
				if (th != null)
				{
					request.callback.onError(th);
				} else
				{
					request.callback.onResult(list);
				}
				break;
			}
			case 1:
			{
				final UploadRequest upload = (UploadRequest) this.first;
				final DataBuffer dataBuffer = (DataBuffer) this.second;
				final String filename = (String) this.third;
				// The buffer size is saved on the upload and sent as Content-Length; for example,
				// a 2048-byte buffer gives the header value "2048".
				long contentLength = upload.contentLength = dataBuffer.size;
				final TaggedWrapper httpURLConnectionWrapper = upload.connection;
				httpURLConnectionWrapper.setHeader("Content-Length", Long.toString(contentLength));
				// The third slot is sent as the Content-Type header value.
				httpURLConnectionWrapper.setHeader("Content-Type", filename);

				final PaletteEditHost host = new PaletteEditHost(2, upload);
				final HistoryRepository task = new HistoryRepository(16, upload, dataBuffer, host);
				// The task is submitted to the upload first and then started.
				upload.submit(task);
				task.start();
				break;
			}
			case 2:
			{
				final StateConnection connection = (StateConnection) this.first;
				final ServiceState serviceState = (ServiceState) this.second;
				final StateListener listener = (StateListener) this.third;
				// Derives the desired state from the service state and delivers it to the listener
				// through the connection.
				connection.deliver(DesiredState.from(serviceState), listener);
				break;
			}
			case 3:
			{
				final StateConnection connection = (StateConnection) this.first;
				final ServiceState serviceState = (ServiceState) this.second;
				final StateReceiver receiver = (StateReceiver) this.third;
				// Same derivation as case 2, delivered to a receiver instead of a listener.
				connection.deliverTo(DesiredState.from(serviceState), receiver);
				break;
			}
			case 4:
			{
				final ArrayList items = (ArrayList) this.first;
				final TargetListener listener = (TargetListener) this.second;
				final String key = (String) this.third;
				try
				{
					// Linear search for the first item whose key equals the given key. If no key
					// matches, match stays null and nothing is registered.
					Object match = null;
					for (Object item : items) {
						if (EqualityUtil.areEqual(((KeyedItem) item).getKey(), key)) {
							match = item;
							break;
						}
					}
					KeyedItem currentPermissions = (KeyedItem) match;
					if (currentPermissions != null) {
						final OutputTarget owner = currentPermissions.getTarget();
						// An item without a target is skipped, so the listener is registered only
						// on an existing target.
						if(owner != null)
						{
							owner.register(listener);
						}
					}
				} catch(IllegalArgumentException e)
				{
					// An IllegalArgumentException from the search or the registration ends the
					// task quietly.
					return;
				}
				break;
			}
			case 5:
			{
				final ContainerHolder holder = (ContainerHolder) this.first;
				final View view = (View) this.second;
				final TransitionOperation operation = (ViewTransitionOperation) this.third;
				// The view transition is ended on the container before the operation is marked
				// complete.
				holder.container.endViewTransition(view);
				operation.complete();
				break;
			}
			case 6:
			{
				final PrimaryCameraHolder cameraHolder = (PrimaryCameraHolder) this.first;
				final CameraNode camera = (CameraNode) this.second;
				Map<CameraNode, Executor> executors = Collections.emptyMap();
				final FutureCompleter completer = (FutureCompleter) this.third;
				try
				{
					// Success completes the future with null; a RuntimeException from attach is
					// routed into the completer instead of escaping to the executor.
					cameraHolder.registry.attach(camera);
					completer.set(null);
				} catch(RuntimeException ex)
				{
					completer.setException(ex);
				}
				break;
			}
			case 7:
			{
				final PrimaryCameraHolder cameraHolder = (PrimaryCameraHolder) this.first;
				Runnable runnable = (Runnable) this.second;
				Runnable alternativeRunnable = (Runnable) this.third;
				// The holder's active flag at run time picks which runnable runs; exactly one of
				// the two runs.
				if(cameraHolder.active)
				{
					runnable.run();
				} else
				{
					alternativeRunnable.run();
				}
				break;
			}
			case 8:
			{
				final SecondaryCameraHolder cameraHolder = (SecondaryCameraHolder) this.first;
				final CameraNode camera = (CameraNode) this.second;
				Map<CameraNode, Executor> executors = Collections.emptyMap();
				final FutureCompleter completer = (FutureCompleter) this.third;
				try
				{
					cameraHolder.registry.attach(camera);
					completer.set(null);
				} catch(RuntimeException ex)
				{
					completer.setException(ex);
				}
				break;
			}
			case 9:
			{
				final SecondaryCameraHolder cameraHolder = (SecondaryCameraHolder) this.first;
				Runnable runnable = (Runnable) this.second;
				Runnable alternativeRunnable = (Runnable) this.third;
				if(cameraHolder.active)
				{
					runnable.run();
				} else
				{
					alternativeRunnable.run();
				}
				break;
			}
			case 10:
			{
				final FontLoadTask task = (FontLoadTask) this.first;
				final CallbackLogger completer = (CallbackLogger) this.second;
				ThreadPoolExecutor localExecutor = (ThreadPoolExecutor) this.third;
				try
				{
					// A null config is turned into an exception so the missing-provider case takes
					// the same failure path as other errors.
					FontEmojiConfig fontRequestEmojiCompatConfig = DefaultEmojiCompatConfig.create(task.context);
					if (fontRequestEmojiCompatConfig != null) {
						FontMetadataLoader mMetadataRepoLoader = (FontMetadataLoader) fontRequestEmojiCompatConfig.loader;
						// The loader's executor is replaced under its lock before load() is
						// called, so loading uses the supplied pool.
						synchronized (mMetadataRepoLoader.lock) {
							mMetadataRepoLoader.executor = localExecutor;
						}
						((MetadataLoader) fontRequestEmojiCompatConfig.loader).load(new LoadCallbackWrapper(completer, localExecutor));
					} else
					{
						throw new RuntimeException("EmojiCompat font provider not available on this device.");
					}
				} catch (Throwable th)
				{
					// Any failure is reported to the callback, and then the supplied pool is shut
					// down.
					completer.onFailed(th);
					localExecutor.shutdown();
				}
				break;
			}
			case 11:
			{
				final CodecEncoder encoder = (CodecEncoder) this.first;
				final ArrayList list = (ArrayList) this.second;
				final Runnable onStopped = (Runnable) this.third;
				int state = encoder.state;
				// State 8 skips every codec call; other states stop or flush the codec before
				// onStopped runs.
				if (state != 8)
				{
					if (!list.isEmpty())
					{
						CallbackLogger.debug(encoder.tag, "encoded data and input buffers are returned");
					}
					// Surface input that is not yet stopped, with no crash quirk registered, uses
					// stop() or flush() as useStop chooses and sets codecStopped. Every other case
					// calls stop() without setting the flag.
					if (encoder.input instanceof SurfaceEncoderInput
						&& !encoder.inputStopped
						&& ((StopCodecAfterSurfaceRemovalCrashMediaServerQuirk)
						QuirkRegistry.quirks
						.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class)) == null)
					{
						if (encoder.useStop)
						{
							CallbackLogger.debug(encoder.tag, "mMediaCodec.stop()");
							encoder.codec.stop();
						} else
						{
							CallbackLogger.debug(encoder.tag, "mMediaCodec.flush()");
							encoder.codec.flush();
						}
						encoder.codecStopped = true;
					} else
					{
						CallbackLogger.debug(encoder.tag, "mMediaCodec.stop()");
						encoder.codec.stop();
					}
				}
				// onStopped runs in every state, including state 8.
				onStopped.run();
				int state2 = encoder.state;
				// The state is read again after onStopped. State 7 releases the encoder at once.
				// Other states reset the codec unless it was already stopped and move to state 1.
				// States 5 and 6 also post timed tasks stamped with the current uptime; for
				// example, state 6 posts code 1 and then code 0.
				if (state2 == 7) {
					encoder.releaseNow();
				} else {
					if (!encoder.codecStopped) {
						encoder.resetCodec();
					}
					encoder.setState(1);
					if (state2 == 5 || state2 == 6) {
						long currentTime = encoder.timeSource.uptimeMicros();
						encoder.executor.execute(
							new TimedEncoderTask(encoder, currentTime, 1));
						if (state2 == 6) {
							long currentTime2 = encoder.timeSource.uptimeMicros();
							encoder.executor.execute(
								new TimedEncoderTask(encoder, currentTime2, 0));
						}
					}
				}
				break;
			}
			case 12:
			{
				EncoderCallback callback = (EncoderCallback) this.second;
				String msg = (String) this.third;
				Throwable ex = (Throwable) this.first;
				// Wraps the message and throwable in an event with code 4 and dispatches it to the
				// callback.
				callback.dispatch(new CodedEvent(4, msg, ex));
				break;
			}
			case 13:
			{
				final ObserverRegistry registry = (ObserverRegistry) this.first;
				final StateObserver observer = (StateObserver) this.second;
				final Executor executor = (Executor) this.third;
				Map map = registry.executors;
				// getClass() serves as a null check, so a null observer or executor fails before
				// anything is stored in the map.
				observer.getClass();
				executor.getClass();
				map.put(observer, executor);
				final ObservedValue captureConfig = registry.latestValue;
				// Right after registration, the latest value is pushed to the observer on its own
				// executor through a type 8 DispatchRunnable.
				executor.execute(
					new DispatchRunnable(
						8,
						observer,
						captureConfig));
				break;
			}
			case 14:
			{
				final EncoderCallbackBridge bridge = (EncoderCallbackBridge) this.first;
				Executor executor = (Executor) this.second;
				final EncoderCallback callback = (EncoderCallback)((EncoderCallback) this.third);
				final CodecEncoder encoder = bridge.encoder;
				int state = encoder.state;
				// Nothing is posted in state 8; otherwise a code 2 callback task goes to the
				// executor, and a rejection is only logged.
				if (state != 8)
				{
					try
					{
						Objects.requireNonNull(callback);
						executor.execute(
							new CallbackTask(callback, 2));
					} catch (RejectedExecutionException ex)
					{
						CallbackLogger.warnWithError(encoder.tag, "Unable to post to the supplied executor.", ex);
					}
				}
				break;
			}
			case 17:
			{
				final OutputTarget surface = (OutputTarget) this.first;
				final ProcessorNode node = (ProcessorNode) this.second;
				final ResultListener listener = (ResultListener) this.third;
				// If the surface has an entry in the node's outputs, its owner releases that
				// entry; a null surface or a missing entry skips this step.
				if(surface != null)
				{
					OutputEntry surfaceOutputImpl = (OutputEntry) node.outputs.lookup(surface);
					if(surfaceOutputImpl != null)
					{
						surfaceOutputImpl.owner.release(surfaceOutputImpl);
					}
				}
				// Whatever happened above, a code 16 node task wrapped with code 2 is enqueued for
				// the listener.
				final NodeTask createResultFailedException = new NodeTask(16, node);
				node.enqueue(listener, new WrappedTask(2,
					createResultFailedException));
				break;
			}
			case 21:
			{
				final RecorderHandle handle = (RecorderHandle) this.first;
				final SurfaceRequestInfo surfaceRequest = (SurfaceRequestInfo) this.second;
				final EncoderTimebase timebase = (EncoderTimebase) this.third;
				// A request whose surface future is already done is logged and dropped.
				if(surfaceRequest.surfaceSlot.future.isDone())
				{
					logIgnoredRequest(handle, surfaceRequest);
					return;
				}
				final VideoRecorder recorder = (VideoRecorder) handle.recorder;
				final EncoderSession videoSession = recorder.encoderSession;
				// Ordinals 1 and 3 drop a request that is the session's current one, and 0, 2 and
				// 4 continue. Any other ordinal goes to Errors.throwWithMessage and the task
				// returns.
				final int state = StateOrdinals.ordinal(videoSession.state);
				switch (state)
				{
					case 0:
						break;
					case 1:
						if (videoSession.surfaceRequest == surfaceRequest)
						{
							logIgnoredRequest(handle, surfaceRequest);
							return;
						}
						break;
					case 2:
					case 4:
						break;
					case 3:
						if(videoSession.surfaceRequest == surfaceRequest)
						{
							logIgnoredRequest(handle, surfaceRequest);
							return;
						}
						break;
					default:
						Errors.throwWithMessage(StateNames.name(videoSession.state), " is not handled", "State ");
						return;
				}
				// The new session uses the recorder's encoder factory and both executors. It
				// replaces the old session further down, whether or not configuration can start.
				final EncoderSession newSession = new EncoderSession(
					recorder.encoderFactory,
					recorder.executor,
					recorder.backgroundExecutor);
				final OutputSpec videoOutput = (OutputSpec) VideoRecorder.unwrap(((VideoRecorder) handle.recorder).mediaSpec);
				final CameraNode cameraInfoInternal = surfaceRequest.camera;
				EncoderInfo videoEncoderInfo = EncoderInfoResolver.resolve(((VideoRecorder) handle.recorder)
					.encoderInfoSource, cameraInfoInternal, videoOutput);
				VideoSpecInfo videoSpec = videoOutput.videoSpec;
				Size size = surfaceRequest.resolution;
				Range bitrateRange = surfaceRequest.frameRange;
				// getClass() null checks on the inputs the config suppliers read.
				timebase.getClass();
				videoSpec.getClass();
				size.getClass();
				bitrateRange.getClass();
				EncoderProfile audioVideoSourceTimebaseConverter =
					videoEncoderInfo.profile;
				// If an encoder profile was resolved, the profile-based supplier is used.
				// Otherwise the default supplier builds the config from the same inputs without a
				// profile.
				EncoderConfig encoderConfig = (EncoderConfig) (audioVideoSourceTimebaseConverter != null
					? new ProfileConfigSupplier(
					videoEncoderInfo.encoderType,
					timebase,
					videoSpec,
					size,
					audioVideoSourceTimebaseConverter,
					cameraInfoInternal,
					bitrateRange)
					: new DefaultConfigSupplier(
					videoEncoderInfo.encoderType,
					timebase,
					videoSpec,
					size,
					cameraInfoInternal,
					bitrateRange)).get();
				boolean dataSpaceQuirkEnabled = recorder.dataSpaceQuirkEnabled;
				DataSpace colorStandard = encoderConfig.dataSpace;
				// Only a config with the default data space is rebuilt, and only when the recorder
				// flag is set and the quirk is registered. The builder copies every field and then
				// overwrites dataSpace with the replacement space.
				if(EqualityUtil.areEqual(
					colorStandard,
					DataSpace.DEFAULT_SPACE))
				{
					MediaCodecDefaultDataSpaceQuirk mediaCodecDefaultDataSpaceQuirk =
						(MediaCodecDefaultDataSpaceQuirk) QuirkRegistry.quirks
							.get(MediaCodecDefaultDataSpaceQuirk.class);
					if(dataSpaceQuirkEnabled && mediaCodecDefaultDataSpaceQuirk != null)
					{
						DataSpace dataSpace = DataSpace.REPLACEMENT_SPACE;
						EncoderConfigBuilder builder = new EncoderConfigBuilder(1);
						builder.mimeType = encoderConfig.mimeType;
						builder.profile = encoderConfig.profile;
						builder.inputTimebase = encoderConfig.inputTimebase;
						builder.resolution = encoderConfig.resolution;
						builder.colorFormat = encoderConfig.colorFormat;
						builder.dataSpace = encoderConfig.dataSpace;
						builder.frameRate = encoderConfig.frameRate;
						builder.captureFrameRate = encoderConfig.captureFrameRate;
						builder.keyFrameInterval = encoderConfig.keyFrameInterval;
						builder.bitrate = encoderConfig.bitrate;
						builder.dataSpace = dataSpace;
						encoderConfig = builder.build();
					}
				}
				ListenableFuture future;
				// Configuration needs a new session at ordinal 0; any other state produces an
				// already failed future instead.
				if(StateOrdinals.ordinal(newSession.state) != 0)
				{
					IllegalStateException ex = new IllegalStateException(
						"configure() shouldn't be called in ".concat(StateNames.name(newSession.state)));
					future = new FailedFuture(1, ex);
				} else
				{
					// State 2 and the request are set on the session before its futures are built.
					newSession.state = 2;
					newSession.surfaceRequest = surfaceRequest;
					CallbackLogger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);
					// The released and ready-to-release futures each pair with a completer that
					// refers back to its future; both are stored on the session, and an error
					// while tagging fails that future.
					FutureCompleter releasedCompleter = new FutureCompleter();
					releasedCompleter.cancellationFuture = new ResolvableResult();
					AdapterFuture releasedFuture = new AdapterFuture(releasedCompleter);
					releasedCompleter.future = releasedFuture;
					releasedCompleter.tag = StateOrdinals.class;
					try
					{
						newSession.releasedCompleter = releasedCompleter;
						releasedCompleter.tag = "ReleasedFuture " + newSession;
					} catch (Exception ex)
					{
						releasedFuture.setException(ex);
					}
					newSession.releasedFuture = releasedFuture;
					FutureCompleter readyCompleter = new FutureCompleter();
					readyCompleter.cancellationFuture = new ResolvableResult();
					AdapterFuture readyFuture = new AdapterFuture(readyCompleter);
					readyCompleter.future = readyFuture;
					readyCompleter.tag = StateOrdinals.class;
					try
					{
						newSession.readyToReleaseCompleter = readyCompleter;
						readyCompleter.tag = "ReadyToReleaseFuture " + newSession;
					} catch (Exception ex)
					{
						readyFuture.setException(ex);
					}
					newSession.readyToReleaseFuture = readyFuture;
					// Surface input configuration runs as a code 7 task bundle, and its result
					// goes to a host callback on the session's executor.
					AdapterFuture configureSurfaceEncoderInputFuture = FutureAdapter.create(
						new TaskBundle(
							7,
							newSession,
							surfaceRequest,
							encoderConfig));
					HostCallback configureCallback = new HostCallback(newSession);
					Executor executor = newSession.executor;
					configureSurfaceEncoderInputFuture
						.addListener(new ListenerTask(0,
							configureSurfaceEncoderInputFuture, configureCallback),
							executor);
					// The caller's listener gets a non-cancellable view of the configuration
					// future.
					future = FutureWrappers.nonCancellable(configureSurfaceEncoderInputFuture);
				}
				// The recorder switches to the new session before configuration finishes; the code
				// 29 result task then runs on the recorder's executor when the future completes.
				recorder.encoderSession = newSession;
				SessionResultTask resultTask = new SessionResultTask(
					29,
					handle,
					newSession,
					false);
				SerialExecutor callbackExecutor = recorder.executor;
				future.addListener(
					new ListenerTask(0, future,
						resultTask),
					callbackExecutor);
				break;
			}
			case 22:
			{
				final AppSession session = (AppSession) this.first;
				final SurfaceTarget surface = (SurfaceTarget) this.second;
				final Map.Entry entry = (Map.Entry) this.third;
				// Hands the surface and map entry to the session.
				session.handleEntry(surface, entry);
				break;
			}
			case 23:
			{
				final SurfaceViewOwner owner = (SurfaceViewOwner) this.first;
				final SurfaceRequestInfo surfaceRequest = (SurfaceRequestInfo) this.second;
				final TaskBundle listener = (TaskBundle) this.third;
				final SurfaceRequestCallback surfaceViewImpl = owner.callback;
				// The callback's state is reset first. If a cancel was pending, the new request is
				// consumed: it is cancelled and its completion signal is set to null.
				surfaceViewImpl.reset();
				if (surfaceViewImpl.pendingCancel) {
					surfaceViewImpl.pendingCancel = false;
					surfaceRequest.cancel();
					surfaceRequest.completionSignal.set(null);
				} else {
					// Otherwise the request, listener and size are stored. If the surface cannot
					// be completed yet, the holder is sized to the request (for example 1280x720)
					// so a matching surface gets created.
					surfaceViewImpl.request = surfaceRequest;
					surfaceViewImpl.listener = listener;
					Size size = surfaceRequest.resolution;
					surfaceViewImpl.targetSize = size;
					surfaceViewImpl.surfaceProvided = false;
					if (!surfaceViewImpl.tryToComplete()) {
						CallbackLogger.debug("SurfaceViewImpl", "Wait for new Surface creation.");
						surfaceViewImpl.owner.surfaceView.getHolder().setFixedSize(
							size.getWidth(), size.getHeight());
					}
				}
				break;
			}
			default:
			{
				// Every code without its own case ends here. It must run on the main thread, sets
				// the cancel flag, and removes the listener from both the registry's updates and
				// the handler's listeners.
				final AtomicBoolean cancelled = (AtomicBoolean) this.first;
				final SurfaceUpdateHandler handler = (SurfaceUpdateHandler) this.second;
				final UpdateListener listener = (UpdateListener) this.third;
				Checks.checkState("Surface update cancellation should only occur on main thread.",
					CoroutineIntrinsics.isMainThread());
				cancelled.set(true);
				((ArrayList) handler.registry.updates)
					.remove(listener);
				handler.listeners.remove(listener);
			}
		}
	}
}
