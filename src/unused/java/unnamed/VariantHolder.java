/*
 * Packs many small roles into one class: kind says which role an instance plays, and value holds
 * that role's object. Each callback method casts value to the type its role stores, so calling it
 * on a holder of another kind throws ClassCastException. The dedicated constructors fix kind 11
 * (ContentInfo), 15 (TextView helper), 8 (settings file) and 29 (long buffer). The int constructor
 * builds the value for kinds 9, 23, 27 and 13 and a composite message info source for every other
 * kind. The longest path is onHeaderLine: it reads an HTTP request's start line and headers,
 * builds a body decoding chain and picks a body parser before the request is dispatched.
 */
package unnamed;

import android.content.ClipData;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.models.PaletteEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

import org.json.JSONObject;

public final class VariantHolder implements ListUpdateListener, MenuPresenterCallback, BillingStateListener, FutureCallbackCompat, CameraConfigBuilder, AsyncTransform, ActionModeCallback, ValueProvider, Callback, HeaderLineCallback, ContentInfoSource, CompletionCallback, ErrorListener {

    public static final FlagOptions EMPTY_OPTIONS = new FlagOptions(0,0,0, false, false);

    public static final VariantHolder BRADFORD;

    static {
        float m00 = 0.8951F;
        float m01 = -0.7502F;
        float m02 = 0.0389F;
        float m10 = 0.2664F;
        float m11 = 1.7135F;
        float m12 = -0.0685F;
        float m20 = -0.1614F;
        float m21 = 0.0367F;
        float m22 = 1.0296F;
        // Kind 1 holds nine floats stored in the order m00, m01, m02, m10 and so on; toString
        // names this kind.
        BRADFORD = new VariantHolder(1, new float[]{m00, m01, m02, m10, m11, m12, m20, m21, m22});
    }

    public final int kind;

    public static VariantHolder instance;

    public VariantHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Only kinds 9, 23, 27 and 13 get their own value; kind 0 and any other number take the
     * default branch.
     */
    public VariantHolder(int kind){
        this.kind = kind;
        switch(kind){
            case 9:
                this.value = MutableConfig.create();
                break;
            case 23:
                this.value = new TimedValue(0, 500L);
                break;
            case 27:
                this.value = new ArrayList();
                break;
            case 13:
                this.value = StateFlows.create(StateDefaults.INITIAL);
                break;
            case 0:
            default:
                SchemaSupport schemaSupport = SchemaSupport.INSTANCE;
                MessageInfoSource fallback = DEFAULT_LOADER;
                MessageInfoSource factory;
                try {
                    // The factory is looked up by name through reflection, and any Exception from
                    // the lookup or the invoke falls back to DEFAULT_LOADER.
                    Class factoryClass = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory");
                    Method getInstance = factoryClass.getDeclaredMethod("getInstance");

                    factory = (MessageInfoSource) getInstance.invoke(null);
                } catch (Exception e) {
                    factory = fallback;
                }
                Object composite = new CompositeInfoSource();
                ((CompositeInfoSource)composite).sources = new MessageInfoSource[]{InfoFactoryVariant.GENERATED, factory};
                Charset charset = ProtoInternal.CHARSET;
                value = composite;

                break;
        }
    }

    //when the mode is 11 the below constructor is used
    public VariantHolder(ContentInfo info){

        this.kind = 11;
        // getClass on a null argument throws NullPointerException, so a null info is rejected
        // before it is stored.
        info.getClass();

        value = (Object) info;
    }

    //when the mode is 15 the below constructor is used
    public VariantHolder(TextView view){
        this.kind = 15;
        value = new TextViewHelper(view);
    }

    public VariantHolder(FileStore store){

        this.kind = 8;
        // readCachedSettings later reads this file under the store's root directory.
        value = new File((File) store.rootDir, "com.crashlytics.settings.json");

    }

    /**
     * Copies the given longs into a new LongArrayBuffer, appended at its current size; a null
     * array gives an empty buffer.
     */
    public VariantHolder(long[] values) {
        this.kind = 29;

        LongArrayBuffer list;

        if (values != null) {
            long[] copy = Arrays.copyOf(values, values.length);
            list = new LongArrayBuffer(copy.length);
            int index = list.size;
            // A negative size is treated as a broken buffer and fails before anything is written.
            if (index < 0) {
                Checks.failIndex("");
                throw null;
            }
            if (copy.length != 0) {
                int length = copy.length + index;
                long[] content = list.content;
                if (content.length < length) {
                    // Capacity grows to whichever is larger, the needed length or 1.5 times the
                    // old one: a 4-slot array needing 10 grows to 10, and one of 8 needing 9 grows
                    // to 12.
                    list.content = Arrays.copyOf(content, Math.max(length, (content.length * 3) / 2));
                }
                long[] grown = list.content;
                int size = list.size;
                // shift the tail when inserting before the current end
                if (index != size) {
                    // Here the insert point is the current size, so no tail exists to shift and
                    // this copy is skipped.
                    ArrayCopies.copyInto(grown, grown, copy.length + index, index, size);
                }
                ArrayCopies.copyInto(copy, grown, index, 0, copy.length);
                // size moves past the new values only after they are copied in.
                list.size += copy.length;
            }
        } else {
            list = new LongArrayBuffer();
        }

        value = list;
    }

    /**
     * Lazily creates a shared holder of kind 0 whose value stays null; being synchronized,
     * concurrent first calls create only one.
     */
    public static synchronized VariantHolder getInstance(){
        if (VariantHolder.instance == null){

            VariantHolder.instance = new VariantHolder(0, false);
        }


        return VariantHolder.instance;
    }

    /**
     * The flag is ignored and value is left null.
     */
    public VariantHolder(int kind, boolean flag){
        this.kind = kind;
    }



    public Object value;

    public static final LoggingDefaults LOGGING_DEFAULTS = new LoggingDefaults();

    public static final InfoFactoryVariant DEFAULT_LOADER = new InfoFactoryVariant(1);

    public void setCaptureValue(CaptureRequest.Key key, Object value) {
        // Rejects a null key, then maps the camera key to a config option and stores the value in
        // the kind-9 MutableConfig.
        key.getClass();
        ConfigOption nativeKey = CaptureOptions.keyToOption(key);
        ((MutableConfig) this.value).insertOption(nativeKey, value);
    }

    public static void reportLoggingError(String message, LogEntry entry) {
        StringBuilder builder = new StringBuilder();
        // The entry's time is in nanoseconds, and Date needs milliseconds: 1,500,000,000 ns
        // becomes 1,500 ms.
        Date date = new Date(entry.timestampNanos / 1000000L);
        builder.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date));
        builder.append(": logging error [");
        LogSiteInfo site = entry.logSite;
        if (site != null) {
            LogFormat.appendLogSite(1, site, builder);
            StringBuilder line = builder.append("]: ").append(message);
            // The full line reads "<time>: logging error [<site>]: <message>" and goes to standard
            // error, flushed at once.
            System.err.println(line);
            System.err.flush();
            return;
        }
        // An entry without a log site cannot be described, so the call fails instead of printing.
        Checks.failState("cannot request log site information prior to postProcess()");
    }

    @Override
    public Object get(){

        // Kind 20 returns value as it is, and kind 14 asks the stored provider. Every other kind
        // treats value as a store provider and builds a new PreferencesClient on each call.
        switch (kind){
            case 20:
                return value;
            case 14:
                ValueSource provider = (ValueProvider) value;
                if(provider != null){
                    return provider.get();
                }

                // A missing provider fails the check; null is returned only if the check does not
                // throw.
                Checks.fail();
                return null;
            default:

                PreferencesStore proto = (PreferencesStore) ((StoreProvider) value).get();
                return new PreferencesClient(proto);

        }
    }

    @Override
    public ListenableFuture apply(Object obj) {
        // The transform runs at once on the calling thread, and its result is wrapped in a future
        // that is already complete.
        return CommonUtils.immediateFuture(((FunctionCompat) value).transform(obj));
    }

    @Override
    public int getFlags2(){
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public int getSource2(){
        return ((ContentInfo) value).getSource();
    }

    @Override
    public ClipData getClip2(){
        return ((ContentInfo) value).getClip();
    }

    @Override
    public ContentInfo getContentInfo(){
        return ((ContentInfo) value);
    }

    @Override
    public MutableConfig getBillingClient(){
        throw null;
    }

    @Override
    public void onBillingSetupFinished(BillingResponse billingResult) {
        // Only a response code of 0 starts the product query; other codes do nothing.
        if (billingResult.responseCode == 0) {
            Logger2.info("BillingManager", "onBillingSetupFinished");
            BillingManager billingManager = (BillingManager) value;
            Logger2.info("BillingManager", "queryProductDetails");
            final ParamsHolder queryProductDetailsParams;
            ArrayList prod1 = new ArrayList();

            ProductSpec product = new ProductSpec();
            prod1.add(product);
            queryProductDetailsParams = new ParamsHolder(22);
            if (!prod1.isEmpty()) {
                // Each product's type goes into a set, and more than one distinct type stops the
                // query with an error.
                HashSet hashSet = new HashSet();
                Iterator it = prod1.iterator();
                while (it.hasNext()) {
                    ProductSpec productDetails = (ProductSpec) it.next();
                    Objects.requireNonNull(productDetails);
                    hashSet.add("inapp");
                }
                if (hashSet.size() > 1) {
                    LogHelper.error("All products should be of the same product type.");
                    return;
                } else if ((queryProductDetailsParams.value = ImmutableSeq.copyOf(prod1)) == null) {
                    LogHelper.error("Product list must be set to a non empty list.");
                    return;
                } else {
                    ProductQuery prod2 = new ProductQuery();
                    prod2.products = (ImmutableSeq)queryProductDetailsParams.value;
                    // The listener is bound to the same BillingManager, so the query results reach
                    // it.
                    billingManager.billingClient.queryProductDetails(prod2, new ProductDetailsListener(billingManager));
                }
            } else {
                LogHelper.error("Product list cannot be empty.");
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger2.info("BillingManager", "onBillingServiceDisconnected");
    }



    /**
     * Reads the current state from the kind-13 state cell without changing it.
     */
    public VersionedState getValue2(){
        StateCell a = (StateCell) value;
        VersionedState b = (VersionedState)a.getValue();
        return b;
    }

    /**
     * Merges newState into the cell with a compare-and-set retry loop. If another thread changes
     * the cell between the read and the swap, the loop reads it again.
     */
    public void updateState(VersionedState newState) {
        StateCell cell = (StateCell) value;
        Object current;
        Object next;
        do {
            current = cell.getValue();
            VersionedState currentState = (VersionedState) current;
            next = currentState;
            // An uninitialized or initial state is always replaced.
            if (next instanceof UninitializedState || Equality.areEqual(next, StateDefaults.INITIAL)) {
                next = newState;
            } else if (next instanceof DataState) {
                // only a newer version replaces loaded data
                if (newState.version > currentState.version) {
                    // Loaded data is replaced only by a strictly newer version: at version 3, a
                    // new version 4 replaces it, while another version 3 keeps the current one.
                    next = newState;
                }
            } else if (!(next instanceof FinalState)) {
                // Any state type not handled above is reported and the method returns without
                // writing.
                LogHelper.unexpected();
                return;
            }
            FlowSymbol nullSymbol = FlowSymbols.NULL;
            if (current == null) {
                current = nullSymbol;
            }
            // Nulls are swapped for the flow's NULL symbol, matching how the cell stores them.
            if (next == null) {
                next = nullSymbol;
            }
        } while (!cell.compareAndSet(current, next));
    }

    @Override
    public void onFailure(Exception e) {
        ((DataFilter)value).report(e);
    }

    /**
     * Queues a prefetch of item i and returns its handle, or a dummy handle when the prefetch
     * state has no handle provider.
     */
    public static PrefetchHandle schedulePrefetch(VariantHolder holder, final int i) {
        final LazyListStateHolder state = (LazyListStateHolder) holder.value;

        final StateSnapshot nestedRead = SnapshotSupport.currentOrNull();

        ReadObserver permCtx = nestedRead == null ? null : nestedRead.readObserver();
        // The measure result is read with snapshot read observation turned off, and the finally
        // block restores the previous observer even if the read throws.
        StateSnapshot prevCtx = SnapshotSupport.makeNonObservable(nestedRead);

        final LazyMeasureResult resolver;
        try{
            resolver = (LazyMeasureResult) state.measureResult.getValue();
        }
        finally {
            SnapshotSupport.restoreObservable(nestedRead, prevCtx, permCtx);
        }

        PrefetchState b = state.prefetchState;

        long visibleUntil = resolver.childConstraints;


        boolean scrollingForward = state.scrollingForward;


        final ItemPrefetchInfo prefetchInfo = new ItemPrefetchInfo(i, resolver);


        PrefetchHandleProvider provider = b.handleProvider;
        if (provider != null){

            PrefetchMetrics metrics = b.metrics;

            PrefetchScheduler handler = (PrefetchScheduler)(provider.scheduler);

            boolean isReverse = handler instanceof ViewPrefetchScheduler;

            PrefetchRequest request = new PrefetchRequest(provider, i, metrics, prefetchInfo);

            request.constraints = new PackedConstraints(visibleUntil);

            // A view-based scheduler queues a PriorityTask of 0 when not scrolling forward and 1
            // when scrolling forward. The scheduler is posted to its view only when it is not
            // already marked scheduled. Other schedulers take the request directly.
            if(isReverse){
                if(!scrollingForward){

                    ViewPrefetchScheduler lb = (ViewPrefetchScheduler) handler;

                    Runnable loadTask = new PriorityTask(0, request);

                    lb.queue.add(loadTask);
                    if(!lb.scheduled) {

                        lb.scheduled = true;

                        lb.view.post(lb);
                    }
                }
                else {
                    ViewPrefetchScheduler lb = (ViewPrefetchScheduler) handler;


                    Runnable loadTask = new PriorityTask(1, request);

                    lb.queue.add(loadTask);
                    if(!lb.scheduled){

                        lb.scheduled = true;

                        lb.view.post(lb);
                    }

                }

            }
            else{
                handler.schedule(request);

            }



            // The traced counter records the index that was scheduled.
            TraceUtils.traceCounter("compose:lazy:schedule_prefetch:index",i);


            return request;
        }

        return EmptyHandles.DUMMY;

    }

    /**
     * Sets a's provider once; a second call finds value non-null and fails the check.
     */
    public static void setOnce(VariantHolder a, ValueProvider b){

        if((ValueProvider) a.value == null){

            a.value = b;
        }
        else{
            Checks.fail();
        }

    }

    /**
     * Fixed elements are returned unchanged; others are wrapped with the negated offset, so an
     * offset of 12 yields -12.
     */
    public ShapeElement offsetElement(ShapeElement element) {
        if (element instanceof FixedShapeElement) {
            return element;
        }
        return new OffsetShapeElement(-((OffsetSource) value).getOffset(), element);
    }

    /**
     * Scans the registered entries in order under this holder's lock and returns the first encoder
     * whose resource class is type or a supertype of it. It returns null if none matches, so
     * registration order decides which encoder wins.
     */
    public EncoderCompat getEncoder(Class type) {
        synchronized (this) {
            int size = ((ArrayList) value).size();
            for (int i = 0; i < size; i++) {
                EncoderEntry entry = (EncoderEntry) ((ArrayList) value).get(i);
                if (entry.resourceClass.isAssignableFrom(type)) {
                    return entry.encoder;
                }
            }
            return null;
        }
    }

    /**
     * Every position is shifted by one for the extra leading row: an insert at list position 0 is
     * reported at adapter position 1.
     */
    @Override
    public void onRangeInserted(int a, int b) {
        ((HeaderOffsetCallback) value).dispatchInserted(a + 1, b);
    }

    @Override
    public void onRangeRemoved(int a, int b) {
        ((HeaderOffsetCallback) value).adapter.dispatchRangeRemoved(a + 1, b);
    }

    /**
     * Both the from and to positions get the same one-row shift.
     */
    @Override
    public void onRangeMoved(int a, int b) {
        ((HeaderOffsetCallback) value).adapter.dispatchMoved(a + 1, b + 1);
    }

    @Override
    public void onRangeChanged(int a, int b, Object obj) {
        ((HeaderOffsetCallback) value).adapter.notifyItemRangeChanged(a + 1, b, obj);
    }


    @Override
    public boolean onMenuOpened(MenuBuilder menu) {
        // With no window callback nothing is forwarded, yet the menu open is still reported as
        // handled.
        Window.Callback callback = ((CompatDelegate) value).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public void onMenuModeChanged(MenuBuilder menuBuilder, boolean closeAll){
        ((CompatDelegate) value).checkCloseActionMenu(menuBuilder);
    }



    /**
     * Retained listeners are never removed; others are removed while the registry's list is
     * locked, so concurrent changes to it wait.
     */
    public void removeListener(ListenerEntry listener) {
        if (!(listener.retained)) {
            ListenerRegistry registry = (ListenerRegistry) value;
            ArrayList arrayList = (ArrayList) registry.listeners;
            synchronized (arrayList) {
                arrayList.remove(listener);
            }
        }
    }


    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) value;

        View child = recyclerView.getChildAt(i);
        // A child that exists has its animation cleared before removal; a missing child is still
        // removed by index.
        if (child != null) {
            recyclerView.p(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }


    @Override
    public void onError(Throwable throwable) {
        ((CloseableSession)value).close();
    }

    /**
     * Handles one line of an incoming HTTP request. The first line becomes the start line, and
     * each later line is stored as a header until a line of just "\r" ends the headers. At that
     * point the body pipeline is built and the request is dispatched.
     */
    @Override
    public void onHeaderLine(String line) {
        ServerRequest request = (ServerRequest) value;
        TaggedWrapper headers = request.headers;
        DataFilter emitter;
        if (request.statusLine == null) {
            request.statusLine = line;
            // A start line without "HTTP/" is rejected: the connection's data callback is replaced
            // and an IOException is reported.
            if (!line.contains("HTTP/")) {
                System.out.println("not http!");
                SocketConnection connection = request.connection;
                connection.dataCallback = new CallbackVariant(27);
                request.report(new IOException("data/header received was not not http"));
                return;
            }
        } else {
            if (!"\r".equals(line)) {
                headers.addLine(line);
                return;
            }

            SocketConnection connection = request.connection;
            HttpVersion version = HttpVersion.HTTP_1_1;
            // A missing or unparsable Content-Length stays at -1, which marks that no length was
            // given.
            long contentLength = -1;

            try {
                String lengthHeader = headers.getHeader("Content-Length");
                if (lengthHeader != null)
                    contentLength = Long.parseLong(lengthHeader);
            } catch (NumberFormatException e) {
                // an unparsable length counts as missing
            }

            // bodies without content get no decoding filter
            decoding:
            {
                if (-1L != contentLength) {
                    // Other negative lengths, such as -5, end the body at once with an error
                    // result posted to the event loop.
                    if (contentLength < 0L) {
                        EventLoop loop = connection.eventLoop;
                        ErrorResult error = new ErrorResult(0, "not using chunked encoding, and no content-length found.");
                        emitter = new EndedFilter();
                        loop.post(new PostedTask(5, emitter, error));
                        emitter.setSource(connection);
                        break decoding;
                    } else if (contentLength == 0L) {
                        // A length of 0 means an empty body, so an ended filter completes it with
                        // no error.
                        EventLoop loop = connection.eventLoop;
                        emitter = new EndedFilter();
                        loop.post(new PostedTask(5, emitter, null));
                        emitter.setSource(connection);
                        break decoding;
                    } else {
                        // A positive length such as 42 makes the filter stop after exactly 42
                        // bytes.
                        emitter = new ContentLengthFilter();
                        ((ContentLengthFilter) emitter).buffer = new BufferQueue();
                        ((ContentLengthFilter) emitter).remaining = (contentLength);
                        ((ContentLengthFilter) emitter).setSource(connection);
                    }
                } else if ("chunked".equalsIgnoreCase(headers.getHeader("Transfer-Encoding"))) {
                    // With no length, a chunked transfer encoding is decoded chunk by chunk;
                    // without either, the request is taken as having no body.
                    emitter = new ChunkedFilter();
                    ((ChunkedFilter) emitter).state = 1;
                    ((ChunkedFilter) emitter).chunkLength = 0;
                    ((ChunkedFilter) emitter).chunkRead = 0;
                    ((ChunkedFilter) emitter).pending = new BufferQueue();
                    ((ChunkedFilter) emitter).setSource(connection);
                } else {
                    EventLoop loop = connection.eventLoop;
                    emitter = new EndedFilter();
                    loop.post(new PostedTask(5, emitter, null));
                    emitter.setSource(connection);
                    break decoding;
                }

                // Only a real body filter reaches this point, because each ended case breaks out
                // above. gzip uses a raw Inflater since the filter reads the gzip header and
                // checks CRC32 itself; deflate uses the zlib-wrapped form.
                if ("gzip".equals(headers.getHeader("Content-Encoding"))) {
                    Inflater inflater = new Inflater(true);
                    GzipFilter gzip = new GzipFilter(inflater);
                    gzip.readingHeader = true;
                    gzip.crc = new CRC32();
                    gzip.setSource(emitter);
                    emitter = gzip;
                } else if ("deflate".equals(headers.getHeader("Content-Encoding"))) {
                    Inflater inflater = new Inflater();
                    InflaterFilter inflaterFilter = new InflaterFilter(inflater);
                    inflaterFilter.setSource(emitter);
                    emitter = inflaterFilter;
                }
            }

            String[] requestLine = request.statusLine.split(" ");
            // The start line is split on spaces and the query is dropped before URL decoding: "GET
            // /a%20b?x=1 HTTP/1.1" gives method GET and path "/a b".
            String path = URLDecoder.decode(requestLine[1].split("\\?")[0]);
            String method = requestLine[0];
            request.method = method;
            TaggedWrapper match = request.server.router.match(method, path);
            // With no matching route, request.handler is left unchanged.
            if (match != null) {
                request.handler = (RouteHandler) match.delegate;
            }

            request.body = null;
            String contentType = headers.getHeader("Content-Type");
            if (contentType != null) {
                String[] parts = contentType.split(";");
                BodyParser parser = null;

                // Parts are trimmed first so spaces after ";" do not block a match.
                for(int j = 0; j < parts.length; ++j) {
                    parts[j] = parts[j].trim();
                }

                int count = parts.length;

                // The first recognized part wins. "multipart/form-data; boundary=xyz" gives a
                // multipart parser whose boundary bytes are "\r\n--xyz". A missing boundary is
                // reported, but the parser is still used.
                for(int k = 0; k < count; ++k) {
                    String part = parts[k];
                    if ("application/x-www-form-urlencoded".equals(part)) {
                        parser = new FormBodyParser(29);
                        break;
                    }
                    if ("application/json".equals(part)) {
                        parser = new JsonBodyParser(21);
                        break;
                    }
                    if ("text/plain".equals(part)) {
                        parser = new TextBodyParser(3);
                        break;
                    }
                    if (part != null && part.startsWith("multipart/")) {
                        MultipartBodyParser multipart = new MultipartBodyParser();
                        multipart.state = 2;
                        String boundary = HeaderValues.parse(contentType, ";", true, (String) null).getString("boundary");
                        if (boundary == null) {
                            multipart.report(new Exception("No boundary found for multipart/form-data"));
                        } else {
                            multipart.boundary = ("\r\n--" + boundary).getBytes();
                        }

                        parser = multipart;
                        break;
                    }
                }

                request.body = (parser);
            }

            // A missing or unrecognized Content-Type falls back to the raw body parser.
            if (request.body == null) {
                headers.getHeader("Content-Type");
                request.body = new RawBodyParser(28);
            }

            // The parser starts reading from the end of the decoding chain before the request is
            // told its headers have arrived.
            request.body.parse(emitter, request.completion);
            request.onHeadersReceived();
        }
    }



    @Override
    public String toString(){
        // Kind 11 shows the wrapped ContentInfo, and kinds without a case use the default Object
        // text.
        switch (this.kind){
            case 1:
                return "Bradford";
            case 11:

                ContentInfo contentInfo = (ContentInfo) this.value;
                return "ContentInfoCompat{" + contentInfo + "}";
            case 0:
            default:
                return super.toString();
        }
    }



    /**
     * Reads the kind-8 settings file as JSON. It returns null when the file is absent or when any
     * read or parse error occurs, and it logs that error.
     */
    public JSONObject readCachedSettings() {
        JSONObject settings;
        FileInputStream stream = null;

        // Level 3 is Log.DEBUG; the missing-file message below uses level 2, Log.VERBOSE.
        boolean debugEnabled = Log.isLoggable("FirebaseCrashlytics", 3);
        if (debugEnabled) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", (Throwable) null);
        }

        try {
            File f = (File) value;

            if (f.exists()) {
                stream = new FileInputStream(f);

                settings = new JSONObject(CommonUtils.streamToString(stream));
                return settings;

            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", (Throwable) null);
            }

            return null;

        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            return null;
        } finally {
            // The close step runs on every path, including when no stream was opened.
            CommonUtils.closeOrLog(stream, "Error while closing settings cache file.");
        }
    }

    @Override
    public void onSuccess(Object result){
        // The future's Void result carries nothing, so success needs no action.
        Void ignored = (Void) result;
    }
}
