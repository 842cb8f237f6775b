/*
 * Bundles many unrelated callbacks behind one class whose only state is the untyped target field,
 * set by whichever constructor is used or assigned directly. Each method casts target to the type
 * it needs, such as a content resolver, a menu popup, a codec encoder, a crash controller or a
 * camera info handle, so a method called on an adapter built for another role fails with
 * ClassCastException. The methods read or update the target and return, with no required order of
 * calls between them. The static findUnmetRequirement and the recursive resolveByPriority carry
 * the camera feature-group checks, while onPostMessage routes web messages into session start and
 * finish calls.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.models.HistoryEntry;

import java.lang.reflect.InvocationHandler;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class CallbackAdapter implements WebMessageListenerBoundaryInterface, ThumbnailQuery, ProgressCallback, MenuHoverListener, DurationProvider, ResultCallback, InstallDiagnostics, ActionModeCallback, StateListener, DataHandler, SignalListener, ResultFactory {

    /**
     * Holds the one object every method works on; its runtime type is fixed by the constructor,
     * and the no-argument constructor leaves it null.
     */
    public Object target;

    /**
     * Codes 19, 20, 22 and 29 each build their own target; default is listed first but still only
     * matches the other codes, which look up SmallDisplaySizeQuirk.
     */
    public CallbackAdapter(int cameraId) {
        switch (cameraId) {
            default: {
                QuirkSet lockHolder = QuirkRegistry.current;
                this.target = QuirkRegistry.get().find(SmallDisplaySizeQuirk.class);
                break;
            }
            case 19: {
                ValuesStore recomposer = new ValuesStore();
                this.target = recomposer;
                // A disposed store is kept as target without being entered; an undisposed one that
                // is already entered triggers RuntimeErrors.raise before enter() is called.
                if (!recomposer.disposed) {
                    if (recomposer.entered) {
                        RuntimeErrors.raise("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    recomposer.enter();
                    recomposer.entered = true;
                }
                break;
            }
            case 20: {
                ExtraCroppingQuirk quirk = (ExtraCroppingQuirk) QuirkRegistry.get().find(ExtraCroppingQuirk.class);
                this.target = quirk;
                break;
            }
            case 22: {
                // API level 28 and above gets a PlatformHelper, earlier levels an
                // ObjectPoolHolder.
                this.target = Build.VERSION.SDK_INT >= 28 ? new PlatformHelper(6) : new ObjectPoolHolder(7);
                break;
            }
            case 29: {
                this.target = new ArrayList();
                break;
            }
        }
    }

    public CallbackAdapter(BottomSheetBehavior behavior) {
        this.target = behavior;
        new TaggedTask(3, this);
    }

    // Returns the use case combination the feature needs when the given use cases provide none of it
    public static UnmetRequirement findUnmetRequirement(GroupFeature feature, List useCases) {
        // Each of the four scans stops at its first match, and an empty list leaves all four flags
        // false.
        boolean hasImageCapture = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (BaseUseCase useCase : (List<BaseUseCase>) useCases) {
                if (useCase instanceof CaptureUseCase) {
                    hasImageCapture = true;
                    break;
                }
            }
        }
        boolean hasPreviewOrVideo = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (BaseUseCase useCase : (List<BaseUseCase>) useCases) {
                if (useCase instanceof PreviewUseCase || UseCaseChecks.isVideoCapture(useCase)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        boolean hasAnyStream = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (BaseUseCase useCase : (List<BaseUseCase>) useCases) {
                if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase
                        || UseCaseChecks.isVideoCapture(useCase)) {
                    hasAnyStream = true;
                    break;
                }
            }
        }
        boolean hasVideo = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (BaseUseCase useCase : (List<BaseUseCase>) useCases) {
                if (UseCaseChecks.isVideoCapture(useCase)) {
                    hasVideo = true;
                    break;
                }
            }
        }
        // The feature type's ordinal picks the rule: 0 needs a preview or video use case; 1 needs
        // preview, video or analysis; 2 defers to the mode (2 needs video, 3 any stream, others
        // nothing); 3 needs image capture; 4 needs video. Any other ordinal goes to
        // Failures.unexpected and returns null. For example, ordinal 3 with only a preview leaves
        // hasImageCapture false, so the result names IMAGE_CAPTURE.
        int ordinal = feature.getType().ordinal();
        UseCaseKind preview = UseCaseKind.PREVIEW;
        UseCaseKind videoCapture = UseCaseKind.VIDEO_CAPTURE;
        String required;
        if (ordinal != 0) {
            UseCaseKind imageAnalysis = UseCaseKind.IMAGE_ANALYSIS;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            Failures.unexpected();
                            return null;
                        }
                        required = videoCapture.toString();
                        if (hasVideo) {
                            required = null;
                        }
                    } else {
                        required = UseCaseKind.IMAGE_CAPTURE.toString();
                        if (hasImageCapture) {
                            required = null;
                        }
                    }
                } else {
                    int modeOrdinal = ((ModeFeature) feature).mode.ordinal();
                    if (modeOrdinal != 2) {
                        if (modeOrdinal == 3) {
                            // The kinds are concatenated with no separator, so the requirement
                            // text is their toString values run together.
                            required = preview + "" + videoCapture + "" + imageAnalysis;
                            if (hasAnyStream) {
                                required = null;
                            }
                        } else {
                            required = null;
                        }
                    } else {
                        required = videoCapture.toString();
                        if (hasVideo) {
                            required = null;
                        }
                    }
                }
            } else {
                required = preview + "" + videoCapture + "" + imageAnalysis;
                if (hasAnyStream) {
                    required = null;
                }
            }
        } else {
            required = preview + "" + videoCapture;
            if (hasPreviewOrVideo) {
                required = null;
            }
        }
        // A null required string means the use cases already cover the feature, so no requirement
        // is returned.
        if (required != null) {
            return new UnmetRequirement(required, feature);
        }
        return null;
    }

    @Override
    public void onStateChanged(int newState) {}

    @Override
    public void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void reportResult(int resultCode, Object extra) {
        String logName;
        switch (resultCode) {
            case 1:
                logName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                logName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                logName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                logName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                logName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                logName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                logName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                logName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                logName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                logName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                logName = "";
                break;
        }
        // Codes 6, 7 and 8 go to the error log with extra cast to Throwable, so for them extra
        // must be a Throwable or null; code 9 and unknown codes log an empty message at debug
        // level.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", logName);
        } else {
            Log.e("ProfileInstaller", logName, (Throwable) extra);
        }
    }

    @Override
    public Cursor queryThumbnail(Uri uri) {
        // The image id comes from the URI's last path segment and is bound to the ? placeholder
        // instead of being spliced into the clause; with PROJECTION the cursor carries only the
        // _data column.
        String imageId = uri.getLastPathSegment();
        String where = "kind = 1 AND image_id = ?";
        String[] selectionArgs = {imageId};
        return ((ContentResolver) this.target).query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION, where, selectionArgs, null);
    }

    @Override
    public void onSignal(SignalSource emitter, SignalSink dataBuffer) {
        GraphicsController adapter = (GraphicsController) ((ControllerHolder) this.target).controller;
        // Passes the controller's current state straight to the sink; the emitter argument is not
        // consulted.
        dataBuffer.accept(adapter.state);
    }

    @Override
    public void onItemHovered(MenuBuilder builder, MenuItemRef item) {
        CascadingPopup popup = (CascadingPopup) this.target;
        Handler handler = popup.handler;
        // A null token drops every pending hover action, so hovering a new item cancels the
        // previous item's delayed work even when the hovered menu isn't found below.
        handler.removeCallbacksAndMessages(null);
        ArrayList menuInfos = popup.menuInfos;
        int size = menuInfos.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (builder == ((MenuInfo) menuInfos.get(i)).menu) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        index++;
        // The runnable receives the menu that follows the hovered one, or null when it is the
        // last: with three menus and the hovered one at index 2, index becomes 3 and next is null.
        MenuInfo next = index < menuInfos.size() ? (MenuInfo) menuInfos.get(index) : null;
        // The builder is the token, which lets onItemRemoved cancel exactly this menu's pending
        // hover during the 200 ms delay.
        handler.postAtTime(new HoverRunnable(this, next, item, builder, 0), builder, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onItemRemoved(MenuBuilder parent, MenuItem item) {
        CascadingPopup popup = (CascadingPopup) this.target;
        popup.handler.removeCallbacksAndMessages(parent);
    }

    @Override
    public void onBufferSubmitted(Object buffer) {
        QueuedInputBuffer megaBuffer = (QueuedInputBuffer) buffer;
        BufferEncoder baseBuffer = (BufferEncoder) this.target;

        // The presentation time is the time source's current value, passed through alignTimestamp
        // while the encoder reports its timestamps as not yet aligned.
        long desyncOffset = baseBuffer.timeSource.now();
        BufferEncoder owner = megaBuffer.encoder;
        if (!owner.timestampsAligned) {
            desyncOffset = owner.alignTimestamp(desyncOffset);
        }
        AtomicBoolean buffInUse = megaBuffer.submitted;
        // The submitted flag is checked before and after setting the timestamp; a buffer already
        // submitted or canceled is rejected through StateChecks.fail without touching the codec.
        if (buffInUse.get()) {
            StateChecks.fail("The buffer is submitted or canceled.");
            return;
        }

        ArgChecks.require(desyncOffset >= 0L);

        megaBuffer.presentationTime = desyncOffset;
        if (buffInUse.get()) {
            StateChecks.fail("The buffer is submitted or canceled.");
            return;
        }

        megaBuffer.endOfStream = true;
        ResultCompleter completer = megaBuffer.completer;
        Buffer byteBuffer = megaBuffer.data;
        // getAndSet lets the buffer be queued at most once even if two callers reach this point;
        // the second skips straight to the termination listener.
        if (!buffInUse.getAndSet(true)) {
            try {
                int bufferIndex = megaBuffer.index;
                int pos = byteBuffer.position();
                int limit = byteBuffer.limit();
                long pts = megaBuffer.presentationTime;
                // 4 marks the end of the stream
                megaBuffer.codec.queueInputBuffer(bufferIndex, pos, limit, pts, megaBuffer.endOfStream ? 4 : 0);
                completer.set(null);
            }
            catch (IllegalStateException ex) {
                // A codec in the wrong state fails the buffer's completer instead of propagating
                // the exception.
                completer.setException(ex);
            }
        }

        ListenableFuture signalEos = FutureUtils.wrap(megaBuffer.termination);
        TaggedWrapper updateSubmitStats = new TaggedWrapper(15, this);
        // The listener runs on the encoder's executor once the termination future completes,
        // whatever the outcome of the queueing above.
        signalEos.addListener(new FutureCallbackRunnable(0, signalEos, updateSubmitStats), baseBuffer.executor);
    }

    @Override
    public String[] getSupportedFeatures() {
        // The two feature names this listener reports; a new array is built on every call.
        String[] features = {"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
        return features;
    }

    public void ensureReleased() {
        ReleaseRef ref = (ReleaseRef) this.target;
        // getClass() is called only for its side effect: a null target throws
        // NullPointerException, and a target of another type throws ClassCastException at the
        // cast.
        ref.getClass();
    }

    /**
     * Searches subsets of features by priority: at each index it first tries including
     * features[index], then excluding it, so earlier features win. With features [A, B] the
     * candidates are tried as {A, B}, {A}, {B}, {}, each joined with spec.requiredFeatures, and
     * the first Supported result is returned; up to 2^n candidates are checked.
     */
    public ResolveResult resolveByPriority(SessionSpec spec, ArrayList features, int index, List selected) {
        if (index >= features.size()) {
            LinkedHashSet set = SetOps.plus((Set) spec.requiredFeatures, selected);
            CamLogger.debug("DefaultFeatureGroupResolver",
                    "getFeatureListResolvedByPriority: features = " + set + ", useCases = " + (List) spec.useCases);
            ArrayList types = new ArrayList<>(SizeOps.sizeOrDefault(set, 10));
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                types.add(((GroupFeature) iterator.next()).getType());
            }
            // Two features of the same type cannot be combined
            Iterator typeIterator = ListOps.toList(ListOps.toSet(types)).iterator();
            while (typeIterator.hasNext()) {
                FeatureType type = (FeatureType) typeIterator.next();
                ArrayList sameType = new ArrayList<>();
                Iterator featureIterator = set.iterator();
                while (featureIterator.hasNext()) {
                    Object feature = featureIterator.next();
                    if (((GroupFeature) feature).getType() == type) {
                        sameType.add(feature);
                    }
                }
                if (sameType.size() > 1) {
                    return Unsupported.INSTANCE;
                }
            }
            CameraInfoHandle cameraInfo = (CameraInfoHandle) this.target;
            TaggedWrapper featureWrapper = new TaggedWrapper(1, set);
            Iterator checkIterator = set.iterator();
            while (checkIterator.hasNext()) {
                GroupFeature feature = (GroupFeature) checkIterator.next();
                // Each feature is checked on its own first; only a set passing all those checks is
                // verified as a whole, and a verification exception counts as Unsupported instead
                // of propagating.
                if (!feature.isSupportedBy(cameraInfo, spec)) {
                    CamLogger.debug("CameraInfoInternal", feature + " is not supported.");
                    return Unsupported.INSTANCE;
                }
            }
            try {
                FeatureSupport.verify(cameraInfo, spec, featureWrapper);
            } catch (IllegalArgumentException | CameraAccessFailure e) {
                CamLogger.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                return Unsupported.INSTANCE;
            }
            return new Supported(new TaggedWrapper(1, set));
        }
        int nextIndex = index + 1;
        ResolveResult result = resolveByPriority(spec, features, nextIndex, ListOps.plus(selected, features.get(index)));
        if (result instanceof Supported) {
            return result;
        }
        return resolveByPriority(spec, features, nextIndex, selected);
    }

    /**
     * If wanted already accepts source, only wanted is returned. Otherwise every registered pair
     * whose from accepts source and whose to is a subtype of wanted adds its to once, in list
     * order, and no match gives an empty list.
     */
    public synchronized ArrayList findTargetClasses(Class source, Class wanted) {
        ArrayList list = new ArrayList<>();
        if (wanted.isAssignableFrom(source)) {
            list.add(wanted);
            return list;
        }
        for (ClassPair pair : (ArrayList<ClassPair>) this.target) {
            if (pair.from.isAssignableFrom(source) && wanted.isAssignableFrom(pair.to) && !list.contains(pair.to)) {
                list.add(pair.to);
            }
        }
        return list;
    }

    public void handleUncaughtException(SettingsProvider settingsProvider, Thread thread, Throwable ex) {
        CrashController controller = (CrashController) this.target;
        // Locking the controller makes concurrent uncaught exceptions pass through this block one
        // at a time.
        synchronized (controller) {
            String msg1 = "Handling uncaught exception \"" + ex + "\" from thread " + thread.getName();
            // Level 3 is Log.DEBUG, so the message is only logged when debug logging is enabled
            // for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", msg1, null);
            }
            ZipEocdLocator.checkThread();
            long now = System.currentTimeMillis();
            CrashReportTask reportTask = new CrashReportTask(controller, now, ex, thread, settingsProvider);
            PendingTask task = ((WorkerQueue) controller.workers.common).submit(reportTask);
            try {
                // The crashing thread blocks until the report task finishes; a timeout and any
                // other failure are logged separately, and nothing is rethrown.
                Awaiter.await(task);
            } catch (TimeoutException te) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception exc) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", exc);
            }
        }
    }

    @Override
    public void onDataWritten(Object encryptedData) {
        byte[] data = (byte[]) encryptedData;
        SessionHolder holder = (SessionHolder) ((HostHolder) this.target).host;
        boolean isActive = holder.active;
        
        // Only an active holder feeds the bytes into its digest, but complete() is called either
        // way.
        if (isActive) {
            HashingState state = (HashingState) holder.state;
            state.digest.update(data, 0, data.length);
        }
        holder.complete();
    }

    public static final String[] PROJECTION = {"_data"};

    @Override
    public void onProgressChanged(int flag, float progress) {}

    public AppSettings parseSettings(JSONObject json) throws JSONException {
        SettingsTransform factory;
        
        int settingsVersion = json.getInt("settings_version");
        // Version 3 selects the ObjectPoolHolder transform, and any other version logs an error
        // and falls back to FallbackFactory. A missing or non-numeric settings_version makes
        // getInt throw JSONException out of this method.
        if (settingsVersion == 3) {
            factory = new ObjectPoolHolder(18);
        } else {
            String msg = "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.";
            Log.e("FirebaseCrashlytics", msg, null);
            FallbackFactory defaultFactory = new FallbackFactory(29);
            factory = defaultFactory;
        }
        
        return factory.build((ObjectPoolHolder) this.target, json);
    }

    @Override
    public void onError(int flags) {}

    @Override
    public void onFailure(Throwable error) {
        BufferEncoder buffer = (BufferEncoder) this.target;
        // The failure is reported with code 0 and the acquisition message, and the error is passed
        // along with them.
        buffer.reportError(0, "Unable to acquire InputBuffer.", error);
    }

    public CallbackAdapter(View view) {
        // API 30 and above wraps the view in a TaggedHolder that also records it in its view
        // field; earlier levels use a TaggedWrapper.
        if (Build.VERSION.SDK_INT >= 30) {
            TaggedHolder windowCompat = new TaggedHolder(26, view);
            windowCompat.view = view;
            this.target = windowCompat;
        } else {
            this.target = new TaggedWrapper(26, view);
        }
    }

    public CallbackAdapter(Object credential) {
        this.target = credential;
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler reply) {
        Class<WebMessageBoundaryInterface> wmClazz = WebMessageBoundaryInterface.class;
        WebMessageBoundaryInterface castObj = (WebMessageBoundaryInterface) BoundaryReflection.cast(wmClazz, invocationHandler);
        
        InvocationHandler[] invchandlers = castObj.getPorts();
        PortWrapper[] ports = new PortWrapper[invchandlers.length];
        
        // Every port handler is wrapped in its own PortWrapper, so the array matches the handlers
        // one to one.
        for (int i = 0; i < invchandlers.length; i++) {
            PortWrapper port = new PortWrapper(2);
            Class<WebMessagePortBoundaryInterface> portClass = WebMessagePortBoundaryInterface.class;
            port.delegate = (WebMessagePortBoundaryInterface) BoundaryReflection.cast(portClass, invchandlers[i]);
            ports[i] = port;
        }

        MessagePayload wrapper;
        // With payload support, type 0 is read as a string and type 1 as an array buffer; any
        // other type leaves wrapper null and the message is dropped. Without payload support, the
        // string data is read instead.
        if (WebFeatures.messagePayload.isSupported()) {
            Class<WebMessagePayloadBoundaryInterface> payloadClass = WebMessagePayloadBoundaryInterface.class;
            WebMessagePayloadBoundaryInterface payloadInterface = (WebMessagePayloadBoundaryInterface) BoundaryReflection.cast(payloadClass, castObj.getMessagePayload());
            int messageType = payloadInterface.getType();
            if (messageType != 0) {
                if (messageType != 1) {
                    wrapper = null;
                } else {
                    byte[] data = payloadInterface.getAsArrayBuffer();
                    wrapper = new MessagePayload(data);
                }
            } else {
                String data = payloadInterface.getAsString();
                wrapper = new MessagePayload(data);
            }
        } else {
            String strMessage = castObj.getData();
            wrapper = new MessagePayload(strMessage);
        }

        if (wrapper != null) {
            Class<JsReplyProxyBoundaryInterface> jsReplyClass = JsReplyProxyBoundaryInterface.class;
            JsReplyProxyBoundaryInterface replyInterface = (JsReplyProxyBoundaryInterface) BoundaryReflection.cast(jsReplyClass, reply);
            
            CrashlyticsTask peerFactory = new CrashlyticsTask(1, replyInterface);
            
            ReplyProxy replyProxy = (ReplyProxy) replyInterface.getOrCreatePeer(peerFactory);
            
            ModuleHolder moduleHolder = (ModuleHolder) this.target;
            JsSessionService jsService = (JsSessionService) moduleHolder.service;
            
            int dataType = wrapper.type;
            // Only a wrapper whose type is 0 is parsed; any other type throws
            // IllegalStateException out of this callback.
            if (dataType != 0) {
                String dataTypeDisp;
                switch (dataType) {
                    case 1:
                        dataTypeDisp = "ArrayBuffer";
                        break;
                    default:
                        dataTypeDisp = "Unknown";
                        break;
                }

                StringBuilder builder = new StringBuilder("Wrong data accessor type detected. ");
                builder.append(dataTypeDisp);
                builder.append(" expected, but got ");
                String dataAccessorType = "String";
                builder.append(dataAccessorType);
                String dataAccessorDesc = builder.toString();
                throw new IllegalStateException(dataAccessorDesc);
            }
            
            String stringPayload = wrapper.text;
            // The message must be JSON with a method string and a data object holding adSessionId.
            // Missing keys or bad JSON are logged and ignored, and methods other than startSession
            // and finishSession do nothing.
            try {
                JSONObject jsonPayload = new JSONObject(stringPayload);
                String type = jsonPayload.getString("method");
                
                JSONObject data = jsonPayload.getJSONObject("data");
                String adSessionId = data.getString("adSessionId");
                if (type.equals("startSession")) {
                    jsService.startSession(adSessionId);
                } else if (type.equals("finishSession")) {
                    HashMap<String, AdSession> sessions = jsService.sessions;
                    AdSession session = sessions.get(adSessionId);
                    // Finishing an unknown session id does nothing; a known one is finished and
                    // removed, so a second finish for it also does nothing.
                    if (session != null) {
                        session.finish();
                        sessions.remove(adSessionId);
                    }
                }
            } catch (JSONException e) {
                String errMsg = "Error parsing JS message in JavaScriptSessionService.";
                Logger2.logError(errMsg, e);
            }
        }
    }

    @Override
    public long getDuration() {
        StyledNode stream = (StyledNode) this.target;
        long length = stream.durationProvider.getDuration();
        
        // 16 means the value is unspecified
        if (length != 16L) {
            return length;
        }

        // After the provider's own value, the timings local is tried, then the content defaults:
        // provider 16 with timings 300 gives 300, while timings 16 falls through to the defaults.
        Timings timings = (Timings) LocalReader.read(stream, TimingsLocal.KEY);
        if (timings != null) {
            long contentTimings = timings.value;
            if (contentTimings != 16L) {
                return contentTimings;
            }
        }
        
        ContentDefaults globals = (ContentDefaults) LocalReader.read(stream, DefaultsLocal.KEY);
        return globals.value;
    }

    @Override
    public UriLoader create(LoaderRegistry dataSourceFactory) {
        Class<Uri> uriClazz = Uri.class;
        Class<AssetFileDescriptor> fileDescriptorClazz = AssetFileDescriptor.class;
        Class<AssetFileDescriptor> cast = fileDescriptorClazz;
        // Loads URIs as AssetFileDescriptors through the registry's loader for that pair of types,
        // using the resources target.
        return new ResourceAssetLoader((Resources) this.target, dataSourceFactory.build(uriClazz, cast));
    }

    /**
     * Leaves target null, so it must be assigned before any method that casts it is called.
     */
    public CallbackAdapter() {
    }
}
