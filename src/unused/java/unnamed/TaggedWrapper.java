/*
 * Wraps one delegate object with an integer kind, so that a single class can serve several
 * unrelated callback and helper interfaces. Each method casts the delegate to the type its role
 * needs, and calling it on a wrapper built for another kind fails with ClassCastException.
 * onFailure, onSuccess and toString switch on the kind. The other methods assume a matching
 * delegate: a case-insensitive header map serialized as CRLF lines, list-view position
 * bookkeeping, a spring animation session, window menu callbacks, or option configs. The
 * constructors fix both fields once, and the int-only constructor creates a fresh empty container
 * for the chosen kind.
 */
package unnamed;

import android.content.res.Resources;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

/**
 * Both fields are final, so a wrapper's role cannot change after construction; the interfaces
 * listed here are only valid for the kinds whose delegate type matches.
 */
public class TaggedWrapper implements ResourceConverter, ListChangeCallback, LoaderFactory, ValueProvider, ConfigHolder, ResultFactory, MenuCallback, ResultCallback, MutableConfigHolder, AdapterUpdateCallback {
    /**
     * Runtime type depends on kind: for example AppSession for 29, HeaderMap for 18, OptionConfig
     * for 8, and RecyclerView for the list-update methods.
     */
    public final Object delegate;
    /**
     * Values set by the constructors include 29, 8, 5 and 2, plus any value passed to the int or
     * (int, Object) constructors.
     */
    public final int kind;

    private final void ignoreError(Throwable e) {

    }

    public static volatile TaggedWrapper instance;

    /**
     * Picks the animation from whether a vector is given, then wraps it in an AppSession that
     * velocityAtNanos, valueAtNanos, endVelocity and durationNanos all forward to.
     */
    public TaggedWrapper(float f, float f2, AnimVector vector) {
        this.kind = 29;
        int[] table = AnimationTables.table;
        VectorAnimation animation;
        // With a vector the spring animates it directly; without one, a float spring is built with
        // the two floats and a fixed third argument.
        if (vector != null) {
            animation = new VectorSpring(f, f2, vector);
        }else {
            FloatSpringAnimation floatAnimation = new FloatSpringAnimation();
            floatAnimation.spring = new FloatSpring(f, f2, 0.01f);
            animation = floatAnimation;
        }
        this.delegate = new AppSession(animation);
    }

    /**
     * Only kinds 15, 17 and 19 react to a failure; every other kind returns without doing
     * anything.
     */
    @Override
    public void onFailure(Throwable error) {
        ErrorSink sink;
        switch (this.kind) {
            // Codec failures are reported with code 1 and every other failure with code 0,
            // together with the message and the original throwable.
            case 15:
                boolean isCodecError = error instanceof MediaCodec.CodecException;
                sink = (ErrorSink) ((CallbackAdapter) this.delegate).target;
                if (isCodecError) {
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) error;
                    sink.onError(1, codecException.getMessage(), codecException);
                } else {
                    sink.onError(0, error.getMessage(), error);
                }
                return;
            case 17:
                ((ResultSink) this.delegate).fail(error);
                return;
            // Runs an update on the main thread and waits for it, then shuts down the host's
            // runtime and resets the host's cached state.
            case 19:
                CameraHost host = (CameraHost) this.delegate;
                UpdateRunnable update = new UpdateRunnable(27, host);
                // On the main thread the update runs inline; posting it and then awaiting the
                // latch from that same thread would block until the timeout.
                if (CoroutineIntrinsics.isMainThread()) {
                    update.run();
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // post returns false when the message could not be queued, and that result
                    // goes to the state check together with the error text.
                    Checks.checkState("Unable to post to main thread", new Handler(Looper.getMainLooper()).post(new SignalingRunnable(10, update, countDownLatch)));
                    try {
                        // The caller blocks for at most 30 000 ms; if the latch has not reached
                        // zero by then, an IllegalStateException is thrown.
                        if (!countDownLatch.await(30000, TimeUnit.MILLISECONDS)) {
                            throw new IllegalStateException("Timeout to wait main thread execution");
                        }
                    } catch (InterruptedException e) {
                        // Interruption while waiting is rethrown as an unchecked exception, so
                        // onFailure never throws a checked one.
                        throw new WrappedRuntimeException(3, e);
                    }
                }
                CameraRuntime runtime = (CameraRuntime) host.runtime;
                ListenableFuture shutdown;
                // Without a runtime there is nothing to stop, so an already completed future
                // stands in for the shutdown.
                if (runtime != null) {
                    runtime.getClass();
                    ListenerRegistry registry = runtime.registry;
                    registry.getClass();
                    CopyOnWriteArrayList entries = registry.entries;
                    entries.getClass();
                    // Drop the entries owned by this host, keeping the order of the others
                    int kept = 0;
                    // Example: with [A(host), B, C(host), D], B moves to index 0 and D to index 1,
                    // so kept ends at 2.
                    int lastIndex = entries.size() - 1;
                    for (int index = 0; index <= lastIndex; index++) {
                        Object entry = entries.get(index);
                        if (!((ListenerEntry) entry).owner.equals(host)) {
                            if (kept != index) {
                                entries.set(kept, entry);
                            }
                            kept++;
                        }
                    }
                    // The tail is trimmed from the end so that each removal leaves the lower
                    // indices, which are still to be kept, in place.
                    for (int index = entries.size() - 1; index >= kept; index--) {
                        entries.remove(index);
                    }
                    CameraRuntime shutdownRuntime = (CameraRuntime) host.runtime;
                    shutdownRuntime.getClass();
                    // The runtime lock is held while its state is read and changed, so the state
                    // cannot change between the check and the update.
                    synchronized (shutdownRuntime.lock) {
                        // Any pending callbacks posted with this token are dropped before the
                        // state is inspected.
                        shutdownRuntime.handler.removeCallbacksAndMessages("retry_token");
                        int stateIndex = EnumOrdinals.ordinal(shutdownRuntime.state);
                        // Ordinal 0 moves straight to state 5 and returns a completed future, and
                        // ordinal 1 throws. Ordinals 2 and 3 set state 5, cancel pending work and
                        // create a new shutdown future. Any other ordinal returns the existing
                        // shutdownFuture unchanged.
                        if (stateIndex != 0) {
                            if (stateIndex == 1) {
                                throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                            }
                            if (stateIndex == 2 || stateIndex == 3) {
                                shutdownRuntime.state = 5;
                                CameraRuntime.cancelPending(shutdownRuntime.pendingWork);
                                shutdownRuntime.shutdownFuture = CompleterFutures.create(new PaletteEditHost(5, shutdownRuntime));
                            }
                            shutdown = shutdownRuntime.shutdownFuture;
                        } else {
                            shutdownRuntime.state = 5;
                            shutdown = DoneFuture.NULL_RESULT;
                        }
                    }
                } else {
                    shutdown = DoneFuture.NULL_RESULT;
                }
                shutdown.getClass();
                // The reset happens under the host lock, so readers of these fields see the old
                // init future cleared and the new shutdown future recorded together.
                synchronized (host.lock) {
                    host.initFuture = null;
                    host.shutdownFuture = shutdown;
                    ((HashMap) host.cameraMap).clear();
                    ((HashSet) host.cameraSet).clear();
                }
                host.configure(null, null);
                return;
            default:
                return;
        }
    }

    @Override
    public ResourceHandle convert(ResourceHandle resource, LoadOptions options) {
        Resources resources = (Resources) this.delegate;
        if (resource == null) {
            return null;
        }
        return new BitmapDrawableHandle(resources, resource);
    }

    @Override
    public AnimVector velocityAtNanos(long j, AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        return ((AppSession) this.delegate).velocityAtNanos(j, initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimVector endVelocity(AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        return ((AppSession) this.delegate).endVelocity(initialValue, targetValue, initialVelocity);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        WindowDelegate windowDelegate = (WindowDelegate) this.delegate;
        if (menuBuilder == menuBuilder.getRootMenu() && windowDelegate.hasActionBar) {
            Window.Callback callback = windowDelegate.window.getCallback();
            if (callback != null && !windowDelegate.destroyed) {
                callback.onMenuOpened(108, menuBuilder);
            }
        }
        return true;
    }

    /**
     * Keys are lowercased with Locale.US so that case mapping does not depend on the device
     * locale. Example: adding ("Content-Type", "a") then ("content-type", "b") stores ["a", "b"]
     * under "content-type" with the tag "Content-Type".
     */
    public void addHeader(String str, String str2) {
        String low = str.toLowerCase(Locale.US);
        HeaderMap headerMap = (HeaderMap) this.delegate;
        List<String> list = (List) headerMap.get(low);
        if (list == null) {
            list = headerMap.newValues();
            headerMap.put(low, list);
        }
        list.add(str2);
        // The cast relies on newValues() producing a TaggedList, which buildHeaders also assumes.
        TaggedList taggedList = (TaggedList) headerMap.get(low);
        synchronized (taggedList) {
            // Only the first spelling of a name is kept as the tag, so later calls with different
            // casing leave the printed name unchanged.
            if (taggedList.tag == null) {
                taggedList.tag = str;
            }
        }
    }

    public void addHeaderLine(String str) {
        // The limit of 2 splits only at the first colon: "Host: a:80" gives "Host" and "a:80", and
        // a line without a colon gives an empty value.
        String[] split = str.trim().split(":", 2);
        if (split.length == 2) {
            addHeader(split[0].trim(), split[1].trim());
        } else {
            addHeader(split[0].trim(), "");
        }
    }

    public BuiltConfig toConfig() {
        // The options are snapshotted, so later changes to the mutable delegate do not reach the
        // returned config.
        return new BuiltConfig(OptionSnapshot.copyOf((MutableOptions) this.delegate));
    }

    @Override
    public DataLoader build(LoaderRegistry registry) {
        // The registry argument is not used; the loader only wraps the LoaderSource delegate with
        // tag 1.
        return new WrappedLoader(1, (LoaderSource) this.delegate);
    }

    /**
     * Commands 1, 2, 4 and 8 each go to a different method with the same start and count, and any
     * other command value is ignored.
     */
    public void dispatchUpdate(AdapterOp op) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int i = op.command;
        if (i != 1) {
            if (i != 2) {
                if (i != 4) {
                    if (i != 8) {
                        return;
                    }
                    recyclerView.y0.e0(op.positionStart, op.itemCount);
                    return;
                }
                recyclerView.y0.g0(op.positionStart, op.itemCount);
                return;
            }
            recyclerView.y0.f0(op.positionStart, op.itemCount);
            return;
        }
        recyclerView.y0.c0(op.positionStart, op.itemCount);
    }

    /**
     * Returns a holder only if it is attached, not removed, at the requested position and not
     * hidden. The scan stops at the first visible match, while a hidden match is only remembered
     * and then rejected after the loop, so the result is null in that case.
     */
    public ViewHolderBase findViewHolder(int i) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int i2 = recyclerView.q0.getUnfilteredChildCount();
        ViewHolderBase found = null;
        for (int i3 = 0; i3 < i2; i3++) {
            ViewHolderBase candidate = RecyclerView.L(recyclerView.q0.getUnfilteredChildAt(i3));
            if (candidate != null && !candidate.isRemoved() && candidate.position == i) {
                ChildViewHelper childHelper = recyclerView.q0;
                View view = candidate.itemView;
                if (!((ArrayList) childHelper.hiddenViews).contains(view)) {
                    found = candidate;
                    break;
                } else {
                    found = candidate;
                }
            }
        }
        if (found != null) {
            ChildViewHelper childHelper2 = recyclerView.q0;
            View view2 = found.itemView;
            if (!((ArrayList) childHelper2.hiddenViews).contains(view2)) {
                return found;
            }
            if (RecyclerView.K1) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
            }
        }
        return null;
    }

    public String getHeader(String str) {
        // Lowercasing here matches the key form used by addHeader and setHeader, so lookups ignore
        // case.
        return ((HeaderMap) this.delegate).getFirst(str.toLowerCase(Locale.US));
    }

    /**
     * A null delegate makes this a no-op; "input_method" is the name of the input method system
     * service.
     */
    public void hideKeyboard() {
        View view = (View) this.delegate;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every option key of the source config is copied with its own priority and value into the
     * mutable delegate.
     */
    public void putAllHeaders(OptionConfig config) {
        config.getClass();
        Set<OptionKey> keys = (Set<OptionKey>) config.listOptions();
        for (OptionKey key : keys) {
            key.getClass();
            ((MutableOptions) this.delegate).insert(key, config.priorityOf(key), config.retrieve(key));
        }
    }

    /**
     * Positions start to start+count-1 are marked: start 3 with count 2 touches 3 and 4, while 5
     * is excluded because the end is exclusive.
     */
    public void markChanged(int i, int i2, Object obj) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int i3 = recyclerView.q0.getUnfilteredChildCount();
        int i4 = i2 + i;
        for (int i5 = 0; i5 < i3; i5++) {
            View view = recyclerView.q0.getUnfilteredChildAt(i5);
            ViewHolderBase holder = RecyclerView.L(view);
            if (holder != null && !holder.shouldIgnore()) {
                int i6 = holder.position;
                if (i6 >= i && i6 < i4) {
                    holder.addFlags(2);
                    // A null payload sets flag 1024, and once that flag is set later payloads for
                    // the holder are no longer collected.
                    if (obj == null) {
                        holder.addFlags(1024);
                    } else if ((holder.flags & 1024) == 0) {
                        // The payload list is created lazily, together with an unmodifiable view
                        // of the same list.
                        if (holder.payloads == null) {
                            ArrayList arrayList = new ArrayList();
                            holder.payloads = arrayList;
                            holder.unmodifiablePayloads = Collections.unmodifiableList(arrayList);
                        }
                        holder.payloads.add(obj);
                    }
                    ((ItemLayoutParams) view.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        ViewRecycler recycler = recyclerView.n0;
        ArrayList arrayList2 = (ArrayList) recycler.cachedViews;
        // Cached views are walked from the end, because recycling one removes it and would shift
        // the indices still to be visited.
        for (int size = arrayList2.size() - 1; size >= 0; size--) {
            ViewHolderBase cachedHolder = (ViewHolderBase) arrayList2.get(size);
            if (cachedHolder != null) {
                int i7 = cachedHolder.position;
                if (i7 >= i && i7 < i4) {
                    cachedHolder.addFlags(2);
                    recycler.recycleCachedViewAt(size);
                }
            }
        }
        recyclerView.s1 = true;
    }


    public void notifyVisibilityChanged(View view, int i, boolean isVisible) {
        // The call is made only on API 27 and newer; on older releases visibility changes are
        // silently dropped.
        if (Build.VERSION.SDK_INT >= 27) {
            ((AutofillManager) this.delegate).notifyViewVisibilityChanged(view, i, isVisible);
        }
    }

    /**
     * Every holder at or after start moves by count: inserting 2 at position 5 moves a holder at 7
     * to 9 and leaves one at 4 alone. Ignored holders are skipped among attached children but not
     * among cached ones.
     */
    public void offsetPositionsForInsert(int i, int i2) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int i3 = recyclerView.q0.getUnfilteredChildCount();
        for (int i4 = 0; i4 < i3; i4++) {
            ViewHolderBase holder = RecyclerView.L(recyclerView.q0.getUnfilteredChildAt(i4));
            if (holder != null && !holder.shouldIgnore() && holder.position >= i) {
                if (RecyclerView.K1) {
                    Log.d("RecyclerView", "offsetPositionRecordsForInsert attached child " + i4 + " holder " + holder + " now at position " + (holder.position + i2));
                }
                holder.offsetPosition(i2, false);
                recyclerView.o1.f = true;
            }
        }
        ArrayList arrayList = (ArrayList) recyclerView.n0.cachedViews;
        int size = arrayList.size();
        for (int i5 = 0; i5 < size; i5++) {
            ViewHolderBase viewHolderBase = (ViewHolderBase) arrayList.get(i5);
            if (viewHolderBase != null && viewHolderBase.position >= i) {
                if (RecyclerView.K1) {
                    Log.d("RecyclerView", "offsetPositionRecordsForInsert cached " + i5 + " holder " + viewHolderBase + " now at position " + (viewHolderBase.position + i2));
                }
                viewHolderBase.offsetPosition(i2, false);
            }
        }
        recyclerView.requestLayout();
        recyclerView.r1 = true;
    }

    public void offsetPositionsForMove(int i, int i2) {
        int i3;
        int i4;
        int i5;
        int i6;
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int i7 = recyclerView.q0.getUnfilteredChildCount();
        // The affected range is [min, max], and every item except the moved one shifts by one
        // toward the old position of the moved item.
        if (i < i2) {
            i5 = i;
            i4 = i2;
            i3 = -1;
        } else {
            i3 = 1;
            i4 = i;
            i5 = i2;
        }
        for (int i8 = 0; i8 < i7; i8++) {
            ViewHolderBase holder = RecyclerView.L(recyclerView.q0.getUnfilteredChildAt(i8));
            if (holder != null && (i6 = holder.position) >= i5 && i6 <= i4) {
                if (RecyclerView.K1) {
                    Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + i8 + " holder " + holder);
                }
                // Example for a move from 2 to 5: the holder at 2 becomes 5, and those at 3, 4 and
                // 5 become 2, 3 and 4. For a move from 5 to 2, the holder at 5 becomes 2 and those
                // at 2 to 4 become 3 to 5.
                if (holder.position == i) {
                    holder.offsetPosition(i2 - i, false);
                } else {
                    holder.offsetPosition(i3, false);
                }
                recyclerView.o1.f = true;
            }
        }
        ArrayList arrayList = (ArrayList) recyclerView.n0.cachedViews;
        // The bounds are recomputed with the same values as above, so cached holders use exactly
        // the same range and shift as attached ones.
        if (i < i2) {
            i5 = i;
            i4 = i2;
            i3 = -1;
        } else {
            i3 = 1;
            i4 = i;
            i5 = i2;
        }
        int size = arrayList.size();
        for (int i9 = 0; i9 < size; i9++) {
            ViewHolderBase viewHolderBase = (ViewHolderBase) arrayList.get(i9);
            if (viewHolderBase != null && (i6 = viewHolderBase.position) >= i5 && i6 <= i4) {
                if (i6 == i) {
                    viewHolderBase.offsetPosition(i2 - i, false);
                } else {
                    viewHolderBase.offsetPosition(i3, false);
                }
                if (RecyclerView.K1) {
                    Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i9 + " holder " + viewHolderBase);
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.r1 = true;
    }

    @Override
    public boolean isReady() {
        ((AppSession) this.delegate).getClass();
        return false;
    }

    public void setHeader(String str, String str2) {
        HeaderMap headerMap = (HeaderMap) this.delegate;
        // A value containing CR or LF is rejected with a logged error and the map is left
        // untouched, because a line break would break the "Name: value" lines that buildHeaders
        // writes.
        if (str2 != null && (str2.contains("\n") || str2.contains("\r"))) {
            LogHelper.error("value must not contain a new line or line feed");
            return;
        }
        String low = str.toLowerCase(Locale.US);
        headerMap.getClass();
        // Any earlier values for this name are replaced by a new one-element list, and a null
        // value is accepted and stored.
        TaggedList taggedList = new TaggedList();
        taggedList.add(str2);
        headerMap.put(low, taggedList);
        TaggedList taggedList2 = (TaggedList) headerMap.get(low);
        synchronized (taggedList2) {
            if (taggedList2.tag == null) {
                taggedList2.tag = str;
            }
        }
    }

    public String buildHeaderString(String httpRequestInfo) {
        // The request line and its CRLF go in front of the header block, which already ends with a
        // blank line.
        StringBuilder buildHeaders = buildHeaders();
        StringBuilder insert = buildHeaders.insert(0, httpRequestInfo + "\r\n");
        return insert.toString();
    }

    /**
     * Each value gets its own "Name: value\r\n" line using the tag spelling, followed by a final
     * CRLF. Example: key "host" with tag "Host" and values ["a"] gives "Host: a\r\n\r\n". The
     * capacity of 256 is only a sizing hint.
     */
    public StringBuilder buildHeaders() {
        StringBuilder sb = new StringBuilder(256);
        for (String key : (Set<String>) ((HeaderMap) this.delegate).keySet()) {
            TaggedList list = (TaggedList) ((HeaderMap) this.delegate).get(key);
            for (String value : (Iterable<String>) list) {
                Object name;
                synchronized (list) {
                    name = list.tag;
                }
                MessageFormatter.appendAll(sb, (String) name, ": ", value, "\r\n");
            }
        }
        return sb.append("\r\n");
    }

    /**
     * Kinds 15 and 19 ignore the result, kind 17 passes it on and routes any exception thrown by
     * the delivery to fail, and every other kind runs its PendingTask.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 15: {
                Void unused = (Void) obj;
                return;
            }
            case 17: {
                ResultSink resultSink = (ResultSink) this.delegate;
                try {
                    resultSink.deliver(obj);
                } catch (Throwable error) {
                    resultSink.fail(error);
                }
                return;
            }
            case 19: {
                Void unused = (Void) obj;
                return;
            }
            default: {
                Void unused = (Void) obj;
                ((PendingTask) this.delegate).run();
                return;
            }
        }
    }

    @Override
    public Object get() {
        // Reads the settings from the holder and builds the app info from them with the shared
        // encoder config.
        AppSettings settings = (AppSettings) ((SettingsHolder) this.delegate).settings;
        settings.getClass();
        EncoderConfig encoderConfig = EncoderConfig.INSTANCE;
        return encoderConfig.createAppInfo(settings);
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        // A submenu is resolved to its root before searching, because panels record only their
        // root menu.
        WindowDelegate windowDelegate = (WindowDelegate) this.delegate;
        MenuBuilder rootMenu = menuBuilder.getRootMenu();
        boolean isSubMenu = rootMenu != menuBuilder;
        if (isSubMenu) {
            menuBuilder = rootMenu;
        }
        PanelState[] panels = windowDelegate.panels;
        // A linear search over the panels; a null panels array or no matching panel leaves the
        // index at -1, and nothing is closed.
        int length = panels != null ? panels.length : 0;
        int i = 0;
        while (true) {
            if (i >= length) {
                i = -1;
                break;
            }
            PanelState panel = panels[i];
            if (panel != null && panel.menu == menuBuilder) {
                break;
            }
            i++;
        }
        if (i >= 0) {
            PanelState closingPanel = windowDelegate.panels[i];
            // For a submenu the panel-closed callback receives the root menu and the panel is then
            // closed with true, ignoring allMenusAreClosing.
            if (isSubMenu) {
                windowDelegate.callOnPanelClosed(closingPanel.featureId, closingPanel, rootMenu);
                windowDelegate.closePanel(closingPanel, true);
                return;
            }
            windowDelegate.closePanel(closingPanel, allMenusAreClosing);
        }
    }

    @Override
    public long durationNanos(AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        return ((AppSession) this.delegate).durationNanos(initialValue, targetValue, initialVelocity);
    }

    @Override
    public OptionConfig getConfig() {
        // Returns the delegate as is; it is valid for the kind 8 wrapper, whose constructor stores
        // an OptionConfig.
        return (OptionConfig) this.delegate;
    }

    @Override
    public MutableOptions getMutableConfig() {
        throw null;
    }

    @Override
    public AnimVector valueAtNanos(long j, AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        return ((AppSession) this.delegate).valueAtNanos(j, initialValue, targetValue, initialVelocity);
    }

    @Override
    public String toString() {
        // Kind 1 prints its feature set, kind 18 prints the serialized header block, and every
        // other kind falls back to the default Object text.
        switch (this.kind) {
            case 1:
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.delegate;
                return "ResolvedFeatureGroup(features=" + linkedHashSet + ")";
            case 18:
                StringBuilder buildHeaders = buildHeaders();
                return buildHeaders.toString();
            default:
                break;

        }
        return super.toString();
    }

    public static TaggedWrapper createCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        // The wrapper has kind 2, and the item is always created with the heading argument set to
        // false.
        return new TaggedWrapper(2, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    /**
     * A general constructor that accepts any pairing; the caller must match the delegate type to
     * the kind.
     */
    public TaggedWrapper(int kind, Object obj) {
        this.kind = kind;
        this.delegate = obj;
    }

    public TaggedWrapper(OptionConfig config) {
        this.kind = 8;
        // getClass() here serves as a null check and throws NullPointerException before a null
        // config can be stored.
        config.getClass();
        this.delegate = config;
    }

    public TaggedWrapper(Matcher matcher, PaletteEditHost host) {
        // The matcher argument is not stored; only the host becomes the delegate.
        this.kind = 5;
        this.delegate = host;
    }

    /**
     * Each listed kind gets its own fresh container, and any kind not listed gets an empty
     * HashSet.
     */
    public TaggedWrapper(int i) {
        this.kind = i;
        switch (this.kind) {
            case 7:
                this.delegate = MutableOptions.create();
                return;
            case 10:
                this.delegate = new DefaultState();
                return;
            case 12:
                this.delegate = new LoaderSource(27);
                return;
            case 18:
                this.delegate = new HeaderMap();
                return;
            case 21:
                this.delegate = new HashMap();
                return;
            case 25:
                this.delegate = new IntObjectMap();
                return;
            default:
                this.delegate = new HashSet();
                return;
        }
    }
}
