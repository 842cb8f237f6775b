/*
 * Holds six untyped fields whose meaning depends on the constructor that built the instance, and
 * each method casts the fields back to the types that constructor stored. One form is an
 * impression and click listener that fires events only after a view has been clicked. Others are a
 * provider that assembles a service component, a batching channel that drains leftovers to a
 * callback on close, a serialized key record validated by create, a sequenced task runner
 * coordinated through a packed atomic counter, a chainable wrapper over a listenable future, and a
 * tracker of media periods. Call a method only on an instance built by the matching constructor.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunner implements ImpressionListener, Factory, EventSink {
   public Object second;
   public Object controller;
   public Object fourth;
   public Object fifth;
   public final Object first;
   public Object sixth;

   /**
    * Listener form: sixth starts as a false flag that onViewClicked sets once, and release and
    * shutdown dispatch only after that.
    */
   public TaskRunner(ClickEventHub clickHub, ImpressionEventHub impressionHub, LoadEventHub loadHub, ViewEventHub viewHub, ViewabilityTracker tracker) {
      this.sixth = new AtomicBoolean( false );
      this.first = clickHub;
      this.second = impressionHub;
      this.controller = loadHub;
      this.fourth = viewHub;
      this.fifth = tracker;
   }

   /**
    * Provider form: configSource, taskQueue and cache are null-checked before any field is stored.
    */
   public TaskRunner(Context context, Repository repository, ConfigSource configSource, TaskQueue taskQueue, Cache cache, Storage storage) {
      configSource.getClass();
      taskQueue.getClass();
      cache.getClass();
      this.first = context;
      this.second = repository;
      this.controller = configSource;
      this.fourth = taskQueue;
      this.fifth = cache;
      this.sixth = storage;
   }

   /**
    * Period-tracking form: second starts as an empty list and controller as an empty map, and
    * computeResults replaces the map later.
    */
   public TaskRunner(PeriodInfo period) {
      this.first = period;
      ListCursor unusedCursor = ImmutableListFactory.EMPTY_CURSOR;
      this.second = ImmutableListImpl.EMPTY;
      this.controller = ImmutableMapImpl.EMPTY;
   }

   /**
    * create uses this constructor to hold a serialized key: type URL, encoded URL bytes, value,
    * material kind, prefix kind and id requirement, in that order.
    */
   public TaskRunner(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
      this.first = first;
      this.second = second;
      this.controller = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
   }

   /**
    * Channel form: fifth is a channel with capacity Integer.MAX_VALUE, sixth is the deque that
    * drainQueue fills, and second is the callback that receives the drained batch.
    */
   public TaskRunner(HostScope scope, MessageHandler controller) {
      SimpleLambda undelivered = new SimpleLambda( 26 );
      this.first = scope;
      this.second = undelivered;
      this.controller = controller;
      this.fourth = ColorUtils2.create( false );
      this.fifth = CollectionEquality.createChannel( Integer.MAX_VALUE, null, new BoundLambda(26, this), 2);
      this.sixth = new ElementDeque();
   }

   /**
    * Sequencing form: second is the packed counter, controller holds the latest awaitSlot waiter
    * and fourth the latest requestToken future. sixth is a settable future whose completion runs
    * the dispatcher stored in first.
    */
   public TaskRunner(TaskCallable callable) {
      this.second = new AtomicLong( -9223372034707292160L );
      this.controller = new AtomicReference<>( null );
      this.fourth = new AtomicReference<>( null );
      DirectExecutor executor;
      this.fifth = new ExecutorWrapper( executor = DirectExecutor.INSTANCE );
      BaseFuture done = new SettableResult();
      this.sixth = done;
      TaskDispatcher dispatcher = new TaskDispatcher();
      dispatcher.target = callable;
      dispatcher.argument = executor;
      this.first = dispatcher;
      done.addListener( (Runnable)this.first, executor );
   }

   /**
    * Future-chain form: sixth holds the context with its executor, scheduler and tracker. fifth
    * holds the result future, which chain, transform and withTimeout replace in a new instance.
    */
   public TaskRunner(FutureContext context, Object task, String name, ListenableFuture trigger, List extras, ListenableFuture result) {
      Objects.requireNonNull(context);
      this.sixth = context;
      this.second = task;
      this.first = name;
      this.controller = trigger;
      this.fourth = extras;
      this.fifth = result;
   }

   /**
    * Closes the channel with the given cause. Only if that call returns true are the buffered
    * elements received, until tryReceive yields a failure. Nothing is delivered when no elements
    * were buffered.
    */
   public static final void drainQueue(TaskRunner runner, Throwable cause) {
      ElementDeque pending = (ElementDeque)runner.sixth;
      BufferedChannel channel = (BufferedChannel)runner.fifth;
      if (channel.close(cause, false)) {
         Object element = channel.tryReceive();

         while(!(element instanceof ChannelFailure)) {
            ChannelResults.checkValue(element);
            pending.addLast(element);
            element = channel.tryReceive();
         }

         if (!pending.isEmpty()) {
            ((LambdaFunction)runner.second).invoke(new ArrayList<>(pending));
            pending.clear();
         }
      }

   }

   /**
    * A non-RAW prefix requires an id requirement, and RAW must not have one. Either mismatch logs
    * an error and returns null instead of throwing. Example: RAW with id 5 returns null, while
    * STANDARD with id 5 builds a record.
    */
   public static TaskRunner create(String typeUrl, SerializedValue value, KeyMaterialKind materialKind, OutputPrefixKind prefixKind, Integer idRequirement) throws GeneralSecurityException {
      if (prefixKind != OutputPrefixKind.RAW) {
         if (idRequirement == null) {
            Logger3.error( "Keys with output prefix type different from raw should have an id requirement." );
            return null;
         }
      } else if (idRequirement != null) {
         Logger3.error( "Keys with output prefix type raw should not have an id requirement." );
         return null;
      }

      ByteSequence typeUrlBytes = KeyTypeUrls.encodeChecked(typeUrl);
      return new TaskRunner(typeUrl, typeUrlBytes, value, materialKind, prefixKind, idRequirement);
   }

   public static PeriodKey findMatchingEntry(PlayerState player, ImmutableListFactory queue, PeriodKey fallback, PeriodInfo period) {
      MediaTimeline timeline = player.getTimeline();
      player.verifier.check();
      int periodIndex = player.delegate.getCurrentPeriodIndex();
      Object periodUid;
      // With an empty timeline the period uid stays null, so no key can match.
      if (timeline.isEmpty()) {
         periodUid = null;
      } else {
         periodUid = timeline.getUidOfPeriod( periodIndex );
      }

      boolean playingAd = player.isPlayingAd();
      int index = 0;
      if (!playingAd && !timeline.isEmpty()) {
         PeriodInfo currentPeriod = timeline.getPeriod( periodIndex, period, false );
         player.getPlaybackPosition();
         String platformName = PlatformInfo.NAME;
         currentPeriod.getClass();
      }

      // Returns the first queued key that matches the player's current period and ad position.
      for (; index < queue.size(); index++) {
         PeriodKey candidate = (PeriodKey)queue.get( index );
         if (matches(candidate, periodUid, player.isPlayingAd(), player.getAdGroupIndex(), player.getAdIndexInGroup())) {
            return candidate;
         }
      }

      // The fallback is tried only when the queue is empty. A non-empty queue with no match
      // returns null even if the fallback would match.
      if (queue.isEmpty() && fallback != null && matches(fallback, periodUid, player.isPlayingAd(), player.getAdGroupIndex(), player.getAdIndexInGroup())) {
         return fallback;
      }

      return null;
   }

   /**
    * While an ad plays, the key must name the same ad group and ad index. Otherwise its ad group
    * and next ad group must both be -1. A null periodUid fails the first test.
    */
   public static boolean matches(PeriodKey key, Object periodUid, boolean playingAd, int adGroupIndex, int adIndexInGroup) {
      if (key.periodUid.equals(periodUid)) {
         int group = key.adGroupIndex;
         if (playingAd ? group == adGroupIndex && key.adIndexInGroup == adIndexInGroup : group == -1 && key.nextAdGroupIndex == -1) {
            return true;
         }
      }

      return false;
   }

   /**
    * Once the settable future in sixth is done, it is returned as is. Otherwise each call
    * increments the low half of the counter and takes the slot from the high half. It then chains
    * a new step after the previous request's future, so the steps run one after another.
    */
   public BaseFuture requestToken() {
      DirectExecutor executor = DirectExecutor.INSTANCE;
      BaseFuture result = (SettableResult)this.sixth;
      if (!result.isDone()) {
         AtomicLong counter;
         long state;
         int slot;
         // bump the low 32 bits, keep the slot in the high 32 bits
         do {
            counter = (AtomicLong)this.second;
            state = counter.get();
            slot = (int)(state >>> 32);
         } while (!counter.compareAndSet( state, (int)state + 1 & 0xffffffffL | (long)slot << 32 ));

         AtomicReference pendingRef = (AtomicReference)this.fourth;
         BaseFuture next = new SettableResult();
         // getAndSet publishes this request's future before chaining, so the next caller chains
         // after it.
         ListenableFuture previous = (ListenableFuture)pendingRef.getAndSet( next );
         ChainedFuture chained;
         // The first request runs its callable on the direct executor. Later ones pass the
         // previous future, Throwable.class and a slot fallback to FlagRegistry.catching on the
         // executor in fifth.
         if (previous == null) {
            TracedCallable callable = Tracing.wrap( new IndexedCallable( slot, 21, this ) );
            TrustedTask task = new TrustedTask();
            chained = task;
            task.task = new TaskAdapter( task, callable );
            executor.execute( task );
         } else {
            SlotFallback fallback = new SlotFallback( this, slot );
            int traceLevel = Tracing.LEVEL;
            Class<Throwable> throwableType = Throwable.class;
            TraceContext context = TraceContexts.current();
            chained = FlagRegistry.catching( previous, throwableType, new TracedFunction( 4, context, fallback ), (ExecutorWrapper)this.fifth );
         }

         next.setFuture( chained );
         // The caller gets a future bound to the slot rather than next. The listener on next runs
         // once the chain completes.
         result = new SlotFuture( this, slot );
         next.addListener( new CompletionRunnable( 13, this, next, result ), executor );
      }

      return result;
   }

   @Override
   public ServiceComponent get() {
      Application application = (Application)((ProviderHandle)this.first).get();
      EventLogger logger = (EventLogger)((Provider2)this.second).get();
      Handler mainHandler = CoroutineConfig.mainHandler;
      Preconditions.checkNotNull(mainHandler);
      Scheduler scheduler = CoroutineConfig.scheduler;
      Preconditions.checkNotNull( scheduler );
      NetworkMonitor monitor = (NetworkMonitor)((ProviderHandle)this.controller).get();
      AppSession session = ((AppSessionFactory)(ProviderHandle)this.fourth).get();
      UserStore userStore = (UserStore)((InstanceProvider)this.fifth).get();
      Settings settings = (Settings)((ProviderHandle)this.sixth).get();
      return new ServiceComponent( application, logger, mainHandler, scheduler, monitor, session, userStore, settings );
   }

   @Override
   public void release() {
      // The click is dispatched only after onViewClicked has set the flag.
      if (((AtomicBoolean)this.sixth).get()) {
         ((ClickEventHub)this.first).dispatchClick();
      }

   }

   @Override
   public void shutdown() {
      // The impression and loaded events also fire only after a click, and the loaded event is
      // published while holding the hub's monitor.
      if (((AtomicBoolean)this.sixth).get()) {
         ((ImpressionEventHub)this.second).dispatchImpression();
         EventHubBase hub = (LoadEventHub)this.controller;
         synchronized( hub ) {
            hub.publish( LoadCallbacks.LOADED );
         }
      }

   }

   public TaskRunner transform(ResultFunction function) {
      // Wraps the function as a transform and delegates to chain.
      return this.chain( new FunctionAdapter( 13, function ) );
   }

   /**
    * Returns a new instance that copies the context, task, name, trigger and extras. The result
    * future is replaced by one transformed on the context's executor, and this instance is not
    * changed.
    */
   public TaskRunner chain(FutureTransform transform) {
      FutureContext context = (FutureContext)this.sixth;
      ExecutorHandle executor = context.executor;
      ListenableFuture result = (ListenableFuture)this.fifth;
      return new TaskRunner( context, this.second, (String)this.first, (ListenableFuture)this.controller, (List)this.fourth, FutureUtils.transform( result, transform, executor ) );
   }

   /**
    * Returns a cancelled future if the counter's slot has already moved past the requested one or
    * a newer waiter is registered. Otherwise it installs a waiter in controller by compare-and-set
    * and re-checks the slot, which may have advanced in between.
    */
   public BaseFuture awaitSlot(int slot) {
      AtomicLong counter = (AtomicLong)this.second;
      if ((int)(counter.get() >>> 32) > slot) {
         CancelledFuture cancelled = CancelledFuture.SHARED;
         if (cancelled != null) {
            return cancelled;
         }

         return new CancelledFuture();
      }

      BaseFuture waiter = new SequencedFuture( slot );
      while (true) {
         AtomicReference reference = (AtomicReference)this.controller;
         SequencedFuture current = (SequencedFuture)reference.get();
         // A waiter for a later slot stays, and an older slot never replaces it.
         if (current != null && current.sequence > slot) {
            CancelledFuture cancelled = CancelledFuture.SHARED;
            if (cancelled != null) {
               return cancelled;
            }

            return new CancelledFuture();
         }

         do {
            if (reference.compareAndSet( current, waiter )) {
               // If the slot advanced after installation, the waiter is cancelled and removed,
               // unless another thread has already replaced it.
               if ((int)(counter.get() >>> 32) > slot) {
                  waiter.cancel( true );
                  while(!reference.compareAndSet( waiter, null ) && reference.get() == waiter) {
                  }

                  return waiter;
               }

               // With both a dispatcher callable and an executor, the waiter follows a freshly
               // started task. Otherwise it follows the settable future in sixth.
               TaskDispatcher dispatcher = (TaskDispatcher)this.first;
               TaskCallable callable = (TaskCallable)dispatcher.target;
               if (callable != null) {
                  DirectExecutor executor = (DirectExecutor)dispatcher.argument;
                  if (executor != null) {
                     TracedCallable traced = Tracing.wrap( callable );
                     TrustedTask task = new TrustedTask();
                     task.task = new TaskAdapter( task, traced );
                     executor.execute( task );
                     waiter.setFuture( task );
                     return waiter;
                  }
               }

               waiter.setFuture( (SettableResult)this.sixth );
               return waiter;
            }
         } while(reference.get() == current);
      }
   }

   /**
    * Copies the fields as chain does, but gives the result future a timeout in seconds on the
    * context's scheduler.
    */
   public TaskRunner withTimeout(long seconds) {
      FutureContext context = (FutureContext)this.sixth;
      ScheduledExecutorService scheduler = context.scheduler;
      ListenableFuture result = (ListenableFuture)this.fifth;
      return new TaskRunner( context, this.second, (String)this.first, (ListenableFuture)this.controller, (List)this.fourth, FutureUtils.withTimeout( result, seconds, TimeUnit.SECONDS, scheduler ) );
   }

   @Override
   public synchronized void onViewClicked(View view) {
      // Only the first click marks the view as viewed and attaches it; later clicks return at
      // once.
      if (!((AtomicBoolean)this.sixth).compareAndSet( false, true )) {
         return;
      }

      ((ViewabilityTracker)this.fifth).markViewed();
      ((ViewEventHub)this.fourth).attachView( view );
   }

   public TrackedFuture start() {
      FutureContext context = (FutureContext)this.sixth;
      Object task = this.second;
      String name = (String)this.first;
      // Without a name, the task's own name is used, which requires the task to be a NamedTask.
      if (name == null) {
         context.getClass();
         name = ((NamedTask)task).name;
      }

      ListenableFuture result = (ListenableFuture)this.fifth;
      TrackedFuture tracked = new TrackedFuture( result, task, name );
      // The tracked future is registered with the context's tracker before any listener is
      // attached.
      context.tracker.register( new TrackerCallback( 22, tracked ) );
      ListenableFuture trigger = (ListenableFuture)this.controller;
      DeferredTask deferred = new DeferredTask( 0, this, tracked );
      ExecutorHandle executor = ExecutorPool.DEFAULT;
      // The deferred task runs when the trigger completes, and the completion listener runs when
      // the tracked future completes, both on the default pool.
      trigger.addListener( deferred, executor );
      CmacAlgorithm completion = new CmacAlgorithm( 1, this, tracked );
      tracked.addListener( new ListenerRunnable( 0, tracked, completion ), executor );
      return tracked;
   }

   /**
    * Rebuilds the map in controller from candidate keys. Each key whose period is still in the new
    * timeline is kept with that timeline, and each key whose period is gone is kept with its
    * previously stored timeline if it has one. An empty queue falls back to the keys in fifth,
    * sixth and fourth, adding each distinct key once.
    */
   public void computeResults(MediaTimeline timeline) {
      ExperimentFlag builder = new ExperimentFlag( 4, 24 );
      if (!((ImmutableListFactory)this.second).isEmpty()) {
         for(int index = 0; index < ((ImmutableListFactory)this.second).size(); ++index) {
            this.addCandidate( builder, (PeriodKey)((ImmutableListFactory)this.second).get( index ), timeline );
         }

         // The key in fourth is skipped when the queue already holds it, so it is not added twice.
         if (!((ImmutableListFactory)this.second).contains((PeriodKey)this.fourth)) {
            this.addCandidate( builder, (PeriodKey)this.fourth, timeline );
         }
      } else {
         this.addCandidate( builder, (PeriodKey)this.fifth, timeline );
         if (!Objects.equals( (PeriodKey)this.sixth, (PeriodKey)this.fifth )) {
            this.addCandidate( builder, (PeriodKey)this.sixth, timeline );
         }

         if (!Objects.equals((PeriodKey)this.fourth, (PeriodKey)this.fifth) && !Objects.equals((PeriodKey)this.fourth, (PeriodKey)this.sixth)) {
            this.addCandidate( builder, (PeriodKey)this.fourth, timeline );
         }
      }

      this.controller = builder.build( true );
   }

   /**
    * A null key is ignored, and a key found neither in the timeline nor in the previous map is
    * dropped.
    */
   public void addCandidate(ExperimentFlag builder, PeriodKey key, MediaTimeline timeline) {
      if (key != null) {
         if (timeline.getIndexOfPeriod( key.periodUid ) != -1) {
            builder.put( key, timeline );
         } else {
            // The previous map is still in controller here, because computeResults replaces it
            // only after every candidate has been added.
            MediaTimeline stored = (MediaTimeline)((ImmutableMapImpl)this.controller).get( key );
            if (stored != null) {
               builder.put( key, stored );
            }
         }
      }
   }
}
