/*
 * Gathers independent static helpers for playback media checks, Android accessibility and
 * lifecycle wiring, exception inspection, buffer draining and byte-level parsing; none of them
 * needs another to be called first. The only lazily built shared state is backgroundExecutor,
 * created under the class lock. The flag, pool and buffer constants are set once when the class
 * loads.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PlayerUtil {
    public static final AspectRatio unitAspectRatio = new AspectRatio(1.0f, 1.0f);

    /**
     * The raw float bits go into the upper 32 bits and the flags into bits 0 and 1. Because &
     * binds tighter than |, the mask applies only to the second flag term. Example: 1.0f with true
     * and false gives 0x3F80000000000001; the shift by 32 drops any sign extension from the
     * int-to-long widening.
     */
    public static final long packFloatAndFlags(float value, boolean firstFlag, boolean secondFlag) {
        return (firstFlag ? 1L : 0L) | (secondFlag ? 2L : 0L) & 0xFFFFFFFFL | ((long) Float.floatToRawIntBits(value)) << 32;
    }

    /**
     * Only enabled nodes count. When their properties hold an ActionValue under setProgress, the
     * platform set-progress action is added with that value's label.
     */
    public static final void addProgressAction(ActionQueue node, AccessibilityNode semanticsNode) {
        if(NodeUtil.isEnabled(semanticsNode)) {
            NodeInfo nodeInfo = semanticsNode.info;
            PropertyKey key = NodeProperties.setProgress;
            Object value = nodeInfo.properties.find(key);
            if (value == null) value = null;
            ActionValue result = (ActionValue) value;
            if (result != null) {
                node.add(new NodeAction(android.R.id.accessibilityActionSetProgress, result.label));
            }
        }
    }

    public static final void attachLifecycleObserver(CloseableOwner owner, StateRegistry registry, LifecycleSource lifecycle) {
        SavedStateController closeable = (SavedStateController) owner.getCloseable("androidx.lifecycle.savedstate.vm.tag");
        // Returns early when the owner holds no controller under this tag or the controller is
        // already attached.
        if (closeable == null || closeable.isAttached) {
            return;
        }
        closeable.attach(lifecycle, registry);
        LifecycleHost host = (LifecycleHost) lifecycle;
        LifecycleState mCurrentState = host.state;
        // A lifecycle at INITIALIZED, or at STARTED or later, triggers requestRecreation at once;
        // any other state registers an ObserverWrapper on the lifecycle instead.
        if (mCurrentState == LifecycleState.INITIALIZED || mCurrentState.compareTo(LifecycleState.STARTED) >= 0) {
            registry.requestRecreation();
        }
        else {
            lifecycle.addObserver(new ObserverWrapper(lifecycle, registry));
        }
    }

    /**
     * Hands the buffer to the emitter's data handler until the emitter pauses, no handler is set
     * or the buffer is empty. The handler is fetched again on each pass because onData may replace
     * it.
     */
    public static void drainDataHandlers(Emitter emitter, DataBuffer buffer) {
        DataHandler current = null;
        while (!emitter.isPaused()) {
            current = emitter.getDataHandler();
            if (current == null) {
                break;
            }
            int before = buffer.remaining;
            if (before <= 0) {
                break;
            }
            current.onData(emitter, buffer);
            // If a pass consumed nothing while the same handler stays and the emitter is unpaused,
            // the loop would repeat forever, so the buffer is recycled and Preconditions2.fail is
            // called instead.
            if (before == buffer.remaining && current == emitter.getDataHandler() && !emitter.isPaused()) {
                System.out.println("handler: " + current);
                buffer.recycle();
                Preconditions2.fail("mDataHandler failed to consume data, yet remains the mDataHandler.");
                return;
            }
        }
        // Leftover data with an unpaused emitter means the loop stopped for lack of a handler, so
        // the remaining bytes are recycled rather than kept.
        if (buffer.remaining != 0 && !emitter.isPaused()) {
            System.out.println("handler: " + current);
            System.out.println("emitter: " + emitter);
            buffer.recycle();
        }
    }


    /**
     * Recurses down the cause chain and returns true if any message contains the no-space text; a
     * null throwable ends the chain with false. Example: an outer exception without the text whose
     * cause has it returns true on the second call.
     */
    public static final boolean isOutOfSpace(Throwable error) {
        int i;
        if (error == null) {
            return false;
        }
        String message = error.getMessage();
        if (message == null) {
            i = 0;
        }
        else {
            i = StringHelper.contains(message, "No space left on device") ? 1 : 0;
        }
        return i != 0 || isOutOfSpace(error.getCause());
    }

    /**
     * Ends groups on the cursor until index lies strictly between inner.parent and
     * inner.currentEnd, or both are 0. eventSink.up is sent before endGroup, while parent still
     * names the group being closed.
     */
    public static final void advanceUntilIndex(Cursor2 inner, EventSink eventSink, int index) {
        int v;
        while (true) {
            v = inner.parent;
            if (index > v && index < inner.currentEnd) {
                break;
            }
            if(v == 0 && index == 0) {
                break;
            }
            inner.skipToGroupEnd();
            if(inner.isNode(inner.parent)) {
                eventSink.up();
            }
            inner.endGroup();
        }
    }

    /**
     * Returns true only when the supplier yields an unhandled result with items; a ResultException
     * wrapping that result is then added to error as suppressed.
     */
    public static final boolean reportSuppressedErrors(Throwable error, ThrowingSupplier resultSupplier) {
        List suppressed;
        ReportResult result;
        boolean reported = false;
        Throwable failure = null;
        Integer sdkInt = ApiLevel.sdkInt;
        // Below API 19 the suppressed list comes from the cached reflective method, and is empty
        // when the method is missing or returns null; a null sdkInt takes the direct getSuppressed
        // path.
        if (sdkInt != null && ((int) sdkInt) < 19) {
            final Method getSuppressed = ReflectionCache.getSuppressedMethod;
            Throwable[] array;
            List list;
            if (getSuppressed != null) {
                final Object invoke;
                try {
                    invoke = getSuppressed.invoke(error, new Object[0]);
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
                if (invoke != null) {
                    array = (Throwable[])invoke;
                    list = Arrays.asList((Throwable[])array);
                }
                else {
                    list = EmptyListHolder.INSTANCE;
                }
            }
            else {
                list = EmptyListHolder.INSTANCE;
            }
            suppressed = list;
        }
        else {
            final Throwable[] suppressed2 = error.getSuppressed();
            suppressed = Arrays.asList(suppressed2);
        }
        final int count = suppressed.size();
        // A ResultException already among the suppressed throwables means a result was attached
        // before, so the supplier is not called and false is returned.
        for (int i = 0; i < count; ++i) {
            if (suppressed.get(i) instanceof ResultException) {
                return false;
            }
        }
        try {
            result = (ReportResult)resultSupplier.invoke();
            if (result != null) {
                if (result.handled) {
                    final int itemCount = result.items.size();
                    // Handled results only have each item dereferenced. A null item throws
                    // NullPointerException, which the catch attaches to error while reported stays
                    // false.
                    for (int j = 0; j < itemCount; ++j) {
                        ((ResultItem)result.items.get(j)).getClass();
                    }
                } else if (!result.items.isEmpty()) {
                    reported = true;
                }
            }
            if (reported) {
                failure = new ResultException(Objects.requireNonNull(result));
            }
        }
        catch (Throwable t) {
            failure = t;
        }
        if (failure != null) {
            ThrowableUtils.addSuppressed(error, failure);
        }
        return reported;
    }

    public static void feedBytes(Pipe pipe, byte[] bytes, Callback callback) {
        // The bytes are copied into a pooled buffer, which is flipped to position 0 and limit
        // bytes.length so it can be read from the start.
        ByteBuffer byteBuffer = DataBuffer.obtain(bytes.length);
        byteBuffer.put(bytes);
        ((Buffer) byteBuffer).flip();
        DataBuffer dataBuffer = new DataBuffer();
        dataBuffer.add(byteBuffer);
        HistoryRepository mHandler = new HistoryRepository(16, pipe, dataBuffer, callback);
        // The handler is both posted to the pipe and run directly on the calling thread.
        pipe.post(mHandler);
        mHandler.execute();
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3, the entry whose value minus one equals the argument; any
     * other value, such as 5 or -1, gives 1.
     */
    public static int findOneBasedMatch(int value) {
        final int[] elements = { 1, 2, 3 };
        for (int i = 0; i < 3; ++i) {
            final int n = elements[i];
            int ordinal;
            if (n != 0) {
                ordinal = n - 1;
            }
            else {
                throw null;
            }
            if (ordinal == value) {
                return n;
            }
        }
        return 1;
    }

    /**
     * Builds the single-thread executor on the first call and returns that instance afterwards;
     * synchronized stops two first calls from each creating one.
     */
    public static synchronized Executor getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            backgroundExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2, "ExoPlayer:BackgroundExecutor" ));
        }
        return backgroundExecutor;
    }
    /**
     * Reads box headers with peekFully, each a 32-bit unsigned size followed by a 32-bit type. The
     * first box must be the type checked below, with at least 8 payload bytes and the expected
     * 4-byte brand. If firstAtomIsFtyp is false that alone returns true; otherwise the scan goes
     * on until the later type checked in the loop is found.
     */
    public static boolean seekToMoovAtom(PeekableInput extractorInput, boolean firstAtomIsFtyp) throws IOException {
        final ByteReader parsableByteArray = new ByteReader(16);
        boolean firstAtom = true;
        while (true) {
            parsableByteArray.reset(8);
            if (!extractorInput.peekFully(parsableByteArray.data, 0, 8, true)) {
                return false;
            }
            long atomSize = parsableByteArray.readUnsignedInt();
            final int atomType = parsableByteArray.readInt();
            int headerSize = 8;
            // A size field of 1 means a 64-bit size follows and the header is 16 bytes; e.g. an
            // extended size of 4096 leaves a payload of 4080.
            if (atomSize == 1L) {
                if (!extractorInput.peekFully(parsableByteArray.data, 8, 8, true)) {
                    return false;
                }
                atomSize = parsableByteArray.readUnsignedLong();
                headerSize = 16;
            }
            // Sizes below the header length, including 0, end the scan with false.
            if (atomSize < headerSize) {
                return false;
            }
            final int payloadSize = (int)(atomSize - headerSize);
            if (firstAtom) {
                // 'ftyp'
                if (atomType != 1718909296 || payloadSize < 8) {
                    return false;
                }
                parsableByteArray.reset(4);
                extractorInput.peekBytes(parsableByteArray.data, 0, 4);
                // 'heic'
                if (parsableByteArray.readInt() != 1751476579) {
                    break;
                }
                if (!firstAtomIsFtyp) {
                    return true;
                }
                firstAtom = false;
                // The 4 brand bytes were already peeked, so only the rest of the payload is
                // skipped before the next header.
                extractorInput.skipPeek(payloadSize - 4);
            }
            else {
                // 'mpvd'
                if (atomType == 1836086884) {
                    return true;
                }
                // Other boxes are skipped by payload size so the next pass reads the following
                // header.
                if (payloadSize != 0) {
                    extractorInput.skipPeek(payloadSize);
                }
                firstAtom = false;
            }
        }
        return false;
    }

    // Multiplies the block by x in GF(2^128): left shift with 0x87 reduction.
    public static byte[] doubleBlock(byte[] array) {
        // Needs exactly 16 bytes; any other length is logged and returns null. Each output byte is
        // its own bits shifted left plus the top bit of the next byte; the input array is not
        // changed.
        if (array.length == 16) {
            final byte[] array2 = new byte[array.length];
            for (int i = 0; i < array.length; ++i) {
                array2[i] = (byte)((array[i] << 1 & 0xFE) | (i < array.length - 1 ? (array[i + 1] >> 7 & 0x1) : 0));
            }
            // The signed right shift sign-extends, so a set top bit gives all ones and the mask
            // keeps 0x87, while a clear bit gives 0. Example: array[0] 0x80 xors 0x87 into the
            // last byte.
            array2[array.length - 1] ^= (byte)(array[0] >> 7 & 0x87);
            return array2;
        }
        LogHelper.error("value must be a block.");
        return null;
    }

    /**
     * Returns value + 1 for 0 through 12 and 0 for anything else; e.g. 12 gives 13, while 13 or -1
     * give 0.
     */
    public static int incrementOrZero(int value) {
        switch (value) {
            default: {
                value = 0;
                break;
            }
            case 12: {
                value = 13;
                break;
            }
            case 11: {
                value = 12;
                break;
            }
            case 10: {
                value = 11;
                break;
            }
            case 9: {
                value = 10;
                break;
            }
            case 8: {
                value = 9;
                break;
            }
            case 7: {
                value = 8;
                break;
            }
            case 6: {
                value = 7;
                break;
            }
            case 5: {
                value = 6;
                break;
            }
            case 4: {
                value = 5;
                break;
            }
            case 3: {
                value = 4;
                break;
            }
            case 2: {
                value = 3;
                break;
            }
            case 1: {
                value = 2;
                break;
            }
            case 0: {
                value = 1;
                break;
            }
        }
        return value;
    }

    /**
     * Returns 0 when the format has no MIME type, when no decoder offers performance points, or
     * when the query throws CodecQueryException. Decoders for the main MIME type come before those
     * for the alternative type. The first codec with a non-empty point list decides: 2 if any
     * point covers the target, otherwise 1, and later codecs are not checked.
     */
    public static int queryHardwareDecoderSupport(boolean secure) {
        try {
                MediaFormatBuilder formatBuilder = new MediaFormatBuilder();
                formatBuilder.setMimeType("video/avc");
                MediaFormat2 format = new MediaFormat2(formatBuilder);
                if (format.mimeType == null) {
                    return 0;
                }
                final List decoders = CodecList.findDecoders(format.mimeType, secure, false);
                String alternativeMime = CodecList.alternativeMimeType(format);
                List list;
                if (alternativeMime == null) {
                    list = FrozenList.EMPTY;
                }
                else {
                    list = CodecList.findDecoders(alternativeMime, secure, false);
                }

                // Combining both lists
                final FrozenListBuilder listBuilder = new FrozenListBuilder(4);
                listBuilder.addAll(decoders);
                listBuilder.addAll(list);
                final FrozenList built = listBuilder.build();
                FrozenList codecs = built;
                for (int i = 0; i < codecs.count; ++i) {
                    if (((CodecInfo)codecs.get(i)).capabilities != null) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities = ((CodecInfo)codecs.get(i)).capabilities.getVideoCapabilities();
                        if (videoCapabilities == null) {
                            continue;
                        }
                        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                        if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
                            continue;
                        }
                        PerformanceHelper.prepare();
                        final MediaCodecInfo.VideoCapabilities.PerformancePoint targetPoint = PerformanceHelper.targetPoint();
                        for (int j2 = 0; j2 < supportedPerformancePoints.size(); ++j2) {
                            if (supportedPerformancePoints.get(j2).covers(targetPoint)) {
                                return 2;
                            }
                        }
                        return 1;
                    }
                }
        }
        catch (final CodecQueryException ex) {
            return 0;
        }
        return 0;
    }

    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause. Nothing is
     * ever returned; the RuntimeException type only lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final ExperimentFlag afsCsaExperimentId = new ExperimentFlag("gads:afs:csa:experiment_id", "", 4, 20);
    public static final ExperimentFlag appIndexExperimentId = new ExperimentFlag("gads:app_index:experiment_id", "", 4, 20);
    public static final ExperimentFlag blockAutoclicksExperimentId = new ExperimentFlag("gads:block_autoclicks_experiment_id", "", 4, 20);
    public static final ExperimentFlag sdkCoreExperimentId = new ExperimentFlag("gads:sdk_core_experiment_id", "", 4, 20);
    public static final ExperimentFlag spamAppContextExperimentId = new ExperimentFlag("gads:spam_app_context:experiment_id", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId1 = new ExperimentFlag("gads:temporary_experiment_id:1", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId10 = new ExperimentFlag("gads:temporary_experiment_id:10", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId11 = new ExperimentFlag("gads:temporary_experiment_id:11", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId12 = new ExperimentFlag("gads:temporary_experiment_id:12", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId13 = new ExperimentFlag("gads:temporary_experiment_id:13", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId14 = new ExperimentFlag("gads:temporary_experiment_id:14", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId15 = new ExperimentFlag("gads:temporary_experiment_id:15", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId2 = new ExperimentFlag("gads:temporary_experiment_id:2", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId3 = new ExperimentFlag("gads:temporary_experiment_id:3", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId4 = new ExperimentFlag("gads:temporary_experiment_id:4", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId5 = new ExperimentFlag("gads:temporary_experiment_id:5", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId6 = new ExperimentFlag("gads:temporary_experiment_id:6", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId7 = new ExperimentFlag("gads:temporary_experiment_id:7", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId8 = new ExperimentFlag("gads:temporary_experiment_id:8", "", 4, 20);
    public static final ExperimentFlag temporaryExperimentId9 = new ExperimentFlag("gads:temporary_experiment_id:9", "", 4, 20);
    public static final ExperimentFlag coreWebViewExperimentId = new ExperimentFlag("gads:corewebview:experiment_id", "", 4, 20);

    public static boolean sCapacityLookupDone;
    public static boolean sLimitLookupDone;
    public static boolean sAddressLookupDone;
    public static boolean sCodecLookupDone;
    public static Field sCapacityField;
    public static Field sLimitField;
    public static Field sAddressField;
    public static Class sBufferClass;
    /**
     * Set lazily by getBackgroundExecutor under the class lock and null until that first call.
     */
    public static ExecutorService backgroundExecutor;
    public static final SmallPool smallPool = new SmallPool(2);

    public static final BufferHolder bufferHolder = new BufferHolder(8);
}
