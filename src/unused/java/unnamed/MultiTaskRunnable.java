/*
 * Runnable that dispatches on taskType to one of twenty jobs, each working on the object held in
 * target. The jobs are preference expiry, an audio session refresh, message delivery,
 * backgrounding and start-up of the measurement service, waits on flag and storage listeners, a
 * process restart, timer and countdown bookkeeping, and overlay dismissal. The caller must pair
 * each type with a target of the class that case casts to, or run throws ClassCastException. Two
 * constructors fix the type themselves, so only the generic constructor can pick any case. Each
 * case ends in a return or a throw, so no case falls through to the next.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the case in run. Every value outside 0 to 18 reaches the overlay-dismissal default.
     */
    public final int taskType;
    /**
     * Shared argument for every case, cast to a different class in each case.
     */
    public final Object target;

    public MultiTaskRunnable(int i, Object obj) {
        this.taskType = i;
        this.target = obj;
    }

    /**
     * Always selects case 2, which sends an event through the host's eventSender.
     */
    public MultiTaskRunnable(MeasurementHost measurementHost, int i) {
        this.taskType = 2;
        this.target = measurementHost;
    }

    /**
     * Always selects case 8, the start-up sequence of the upload controller.
     */
    public MultiTaskRunnable(UploadController uploadController, MarkerToken markerToken) {
        this.taskType = 8;
        this.target = uploadController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                AppSetStorage appSetStorage = (AppSetStorage) this.target;
                Context context = appSetStorage.storageContext;
                // A stored -1, which is also the default when the key is absent, means there is no
                // last-used time, and that turns off expiry below.
                long j = AppSetStorage.getPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // Expiry is the last-used time plus a fixed offset; a last use of 1000 gives
                // 33696001000.
                long expiry = j != -1 ? j + 33696000000L : -1L;
                // Only a time strictly past expiry clears anything. Both removals are attempted,
                // and a failed commit is only logged, not retried.
                if (expiry != -1 && System.currentTimeMillis() > expiry) {
                    boolean commit = AppSetStorage.getPreferences(context).edit().remove("app_set_id").commit();
                    if (!commit) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    // The timestamp is removed from the app_set_id_storage preferences even when
                    // removing the ID failed.
                    boolean commit2 = context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit();
                    if (!commit2) {
                        String valueOf2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AudioPlayer audioPlayer = (AudioPlayer) this.target;
                String deviceTag = PlatformInfo.deviceTag;
                int generateAudioSessionId = AudioManagerCompat.getAudioManager(audioPlayer.context).generateAudioSessionId();
                // A result of -1 means no ID was generated, and 0 is used in its place.
                if (generateAudioSessionId == -1) {
                    generateAudioSessionId = 0;
                }
                LooperBoundValue sessionIdHolder = audioPlayer.looperHolder;
                HandlerWrapper workerHandler = (HandlerWrapper) sessionIdHolder.workerHandler;
                Looper looper = Looper.myLooper();
                Object currentValue;
                // Read the copy that belongs to the calling thread
                if (looper == workerHandler.handler.getLooper()) {
                    currentValue = sessionIdHolder.workerValue;
                } else {
                    // Any thread that is not the worker must be the owner looper's thread, or
                    // checkState throws.
                    Assertions.checkState(looper == ((HandlerWrapper) sessionIdHolder.ownerHandler).handler.getLooper());
                    currentValue = sessionIdHolder.ownerValue;
                }
                // Nothing is updated when the generated ID equals the current copy.
                if (((Integer) currentValue).intValue() != generateAudioSessionId) {
                    Integer valueOf3 = Integer.valueOf(generateAudioSessionId);
                    // The owner copy changes at once, while the worker copy is updated only by the
                    // posted SwitchRunnable.
                    sessionIdHolder.ownerValue = valueOf3;
                    SwitchRunnable syncTask = new SwitchRunnable(22, sessionIdHolder, valueOf3);
                    HandlerWrapper workerHandler2 = (HandlerWrapper) sessionIdHolder.workerHandler;
                    // If the worker thread has died, the post is skipped and the worker copy keeps
                    // the old ID.
                    if (workerHandler2.handler.getLooper().getThread().isAlive()) {
                        workerHandler2.post(syncTask);
                    }
                    // The new ID is pushed through updateSetting twice, once with first argument 1
                    // and once with 2.
                    audioPlayer.updateSetting(1, 10, valueOf3);
                    audioPlayer.updateSetting(2, 10, valueOf3);
                    return;
                }
                return;
            case 2:
                EventSender eventSender = ((MeasurementHost) this.target).eventSender;
                // The event is stamped with eventSender.now() and uses event code 1034 with a
                // payload built from 8.
                eventSender.sendEvent(eventSender.now(), 1034, new EventPayload(8));
                return;
            case 3:
                MessageDeliverer messageDeliverer = (MessageDeliverer) this.target;
                try {
                    synchronized (messageDeliverer) {
                    }
                    try {
                        // The target's handle receives the message type and data stored on the
                        // deliverer.
                        messageDeliverer.target.handle(messageDeliverer.messageType, messageDeliverer.messageData);
                        return;
                    } finally {
                        // Release runs whether handle returns or throws, so the deliverer is
                        // released before any exception reaches the catch below.
                        messageDeliverer.release(true);
                    }
                } catch (PlaybackException e) {
                    Logger2.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    CrashReporter.report(e);
                    return;
                }
            case 4:
                ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
                MeasurementServiceConnection measurementServiceConnection = connectionHolder.connection;
                Context context2 = ((MeasurementContext) measurementServiceConnection.owner).appContext;
                // Simulates a disconnect by calling onServiceDisconnected directly, with a
                // ComponentName built from the app context and a fixed service class name.
                measurementServiceConnection.onServiceDisconnected(new ComponentName(context2, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            case 5:
                DeferredTask deferredTask = (DeferredTask) this.target;
                // The deferred task's subject must be a ConnectionHolder; its connection is then
                // handed to the worker inside a ConnectionTask.
                MeasurementServiceConnection serviceConnection = ((ConnectionHolder) deferredTask.subject).connection;
                WorkerScheduler workerScheduler = ((MeasurementContext) serviceConnection.owner).worker;
                MeasurementContext.checkSchedulerReady(workerScheduler);
                workerScheduler.runOnWorker(new ConnectionTask(serviceConnection, 0));
                return;
            case 6:
                EventSender eventSender2 = (EventSender) this.target;
                eventSender2.sendEvent(eventSender2.now(), 1028, new EventPayload(19));
                // The flush is ordered after event 1028 is sent, so anything sendEvent placed on
                // the queue goes out with it.
                eventSender2.queue.flush();
                return;
            case 7:
                BackgroundEvent backgroundEvent = (BackgroundEvent) this.target;
                // Backgrounding sequence, checked to run on the worker thread. It logs, sets the
                // consent background flag and inBackground, and closes the session. It then logs
                // the timestamp, notifies the service connection, and may schedule a batch upload.
                SessionTracker sessionTracker = (SessionTracker) backgroundEvent.session.tracker;
                sessionTracker.checkOnWorkerThread();
                MeasurementContext measurementContext2 = (MeasurementContext) sessionTracker.owner;
                DiagnosticsLogger c = measurementContext2.diagnostics;
                Context context3 = measurementContext2.appContext;
                MeasurementContext.checkLoggerReady(c);
                c.info.log("Application going to the background");
                ConsentStore consentStore = measurementContext2.consent;
                MeasurementContext.checkSettingsReady(consentStore);
                consentStore.backgroundFlag.set(true);
                sessionTracker.checkOnWorkerThread();
                sessionTracker.inBackground = true;
                AppConfig appConfig = measurementContext2.appConfig;
                // When the app config is disabled, the session is not finished and the batch
                // sender keeps running.
                if (!appConfig.isDisabled()) {
                    long j2 = backgroundEvent.elapsedMillis;
                    DataSender dataSender = sessionTracker.dataSender;
                    dataSender.finishSession(j2, false, false);
                    ((BatchSender) dataSender.batchSender).stop();
                }
                long j3 = backgroundEvent.timestampMillis;
                MeasurementContext.checkLoggerReady(c);
                c.timing.logLong(j3, "Application backgrounded at: timestamp_millis");
                NetworkManager networkManager = measurementContext2.network;
                MeasurementContext.checkNetworkReady(networkManager);
                networkManager.checkOnWorkerThread();
                MeasurementContext measurementContext3 = (MeasurementContext) networkManager.owner;
                networkManager.checkInitialized();
                MeasurementServiceConnection connection = measurementContext3.getServiceConnection();
                connection.checkOnWorkerThread();
                connection.checkInitialized();
                // A remote service older than 242600 does not get the deferred task
                boolean outdatedService = false;
                // Only a remote connection has its service version checked; a local connection
                // always gets the deferred task.
                if (connection.isRemote()) {
                    EligibilityChecker checker = ((MeasurementContext) connection.owner).eligibility;
                    MeasurementContext.checkEligibilityReady(checker);
                    outdatedService = checker.getServiceVersion() < 242600;
                }
                if (!outdatedService) {
                    MeasurementServiceConnection connection2 = measurementContext3.getServiceConnection();
                    connection2.checkOnWorkerThread();
                    connection2.checkInitialized();
                    // The current connection state is captured here and carried by the
                    // DeferredTask of type 9.
                    ConnectionState a2 = connection2.getConnectionState(true);
                    connection2.enqueue(new DeferredTask(9, connection2, a2, false));
                }
                if (appConfig.isFlagEnabled(null, Flags.sgtmBatchFlag)) {
                    EligibilityChecker eligibility = measurementContext2.eligibility;
                    MeasurementContext.checkEligibilityReady(eligibility);
                    long j4;
                    // Latency is 1000 when the eligibility checker asks for an immediate upload
                    // for this package and app ID. Otherwise it is the configured default latency
                    // for the package.
                    if (eligibility.shouldUploadImmediately(context3.getPackageName(), appConfig.appId)) {
                        j4 = 1000L;
                    } else {
                        j4 = appConfig.getLongConfig(context3.getPackageName(), Flags.defaultLatencyMillis);
                    }
                    MeasurementContext.checkLoggerReady(c);
                    c.verbose.logLong(j4, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementContext.checkUploadSchedulerReady(measurementContext2.uploadScheduler);
                    measurementContext2.uploadScheduler.scheduleBatchUpload(j4);
                    return;
                }
                return;
            case 8:
                UploadController uploadController = (UploadController) this.target;
                // Start-up must run on the executor's worker thread. Each component is built,
                // initialized and only then stored on the controller, in this fixed order.
                uploadController.getExecutor().checkOnWorkerThread();
                uploadController.eventLogger = new EventLogger2(uploadController);
                MeasurementDatabase measurementDatabase = new MeasurementDatabase(uploadController);
                measurementDatabase.initialize();
                uploadController.database = measurementDatabase;
                ServiceConfig config = uploadController.config;
                AppConfig appConfig2 = uploadController.getAppConfig();
                NullChecks.checkNotNull(config);
                appConfig2.serviceConfig = config;
                SchedulerHelper schedulerHelper = new SchedulerHelper(uploadController);
                schedulerHelper.initialize();
                uploadController.scheduler = schedulerHelper;
                ClientTask clientTask = new ClientTask(uploadController);
                clientTask.initialize();
                uploadController.client = clientTask;
                BatchTask batchTask = new BatchTask(uploadController, 1);
                batchTask.initialize();
                uploadController.batch = batchTask;
                ReceiverHelper receiverHelper = new ReceiverHelper(uploadController);
                receiverHelper.initialize();
                uploadController.receiver = receiverHelper;
                uploadController.handler = new UploadHandler(uploadController);
                // A mismatch between initCount and expectedCount is logged but does not stop
                // start-up, so initialized is still set to true.
                if (uploadController.initCount != uploadController.expectedCount) {
                    uploadController.logger().mismatch.logMismatch(uploadController.initCount, uploadController.expectedCount, "Not all upload components initialized");
                }
                uploadController.initialized.set(true);
                uploadController.logger().verbose.log("UploadController is now fully initialized");
                uploadController.getExecutor().checkOnWorkerThread();
                // The database is prepared before the stale-trigger pruning below reads it.
                MeasurementDatabase database1 = uploadController.database;
                UploadController.requireInitialized(database1);
                database1.prepare();
                MeasurementDatabase measurementDatabase2 = uploadController.database;
                UploadController.requireInitialized(measurementDatabase2);
                measurementDatabase2.checkOnWorkerThread();
                measurementDatabase2.checkInitialized();
                if (measurementDatabase2.isAvailable()) {
                    ConfigFlag configFlag = Flags.staleTriggerTtl;
                    // A TTL flag value of 0 turns pruning off.
                    if (((Long) configFlag.get(null)).longValue() != 0) {
                        SQLiteDatabase s = measurementDatabase2.getDatabase();
                        MeasurementContext c4 = (MeasurementContext) measurementDatabase2.owner;
                        // Deletes trigger_uris rows whose timestamp is more than the TTL away from
                        // now, in either direction. With now at 10000 and a TTL of 3000, rows at
                        // 6000 and 14000 are deleted and a row at 8000 stays.
                        int update = s.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(configFlag.get(null))});
                        // The count of deleted rows is logged only when at least one row was
                        // removed.
                        if (update > 0) {
                            DiagnosticsLogger c5 = c4.diagnostics;
                            MeasurementContext.checkLoggerReady(c5);
                            c5.verbose.logLong(update, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                TimestampPreference timestampPreference = uploadController.scheduler.lastRun;
                // A lastRun of 0 means it was never set, so it is seeded once with the current
                // time.
                if (timestampPreference.get() == 0) {
                    uploadController.getClock();
                    timestampPreference.set(System.currentTimeMillis());
                }
                // onInitialized runs last, after the components, the database pruning and lastRun
                // are in place.
                uploadController.onInitialized();
                return;
            case 9:
                // The target must be an ExecutionException; its cause is rethrown unchecked,
                // wrapped in a RuntimeException.
                throw new RuntimeException(((ExecutionException) this.target).getCause());
            case 10:
                FlagListener flagListener = (FlagListener) this.target;
                try {
                    // Blocks in TaskWaiter.await on the listener. Any failure is turned into a
                    // warning, and run returns normally.
                    TaskWaiter.await(flagListener);
                    return;
                } catch (Exception e2) {
                    Log.w("PhFlagUpdateRegistry", "Failed to register flag update listener which may lead to stale flags.", e2);
                    return;
                }
            case 11:
                // A null restartRequested value would throw on unboxing. True kills this process,
                // with System.exit as the next step, and false does nothing.
                if ((Boolean) ((ExperimentRefreshState) this.target).restartRequested.get()) {
                    Log.i("PhenotypeProcessReaper", "Killing process to refresh experiment configuration");
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    return;
                }
                return;
            case 12:
                ((Refreshable) this.target).refresh();
                return;
            case 13:
                StorageInfoListener storageInfoListener = (StorageInfoListener) this.target;
                try {
                    TaskWaiter.await(storageInfoListener);
                    return;
                } catch (Exception e3) {
                    // Failures are swallowed and logged at DEBUG level only when that level is
                    // enabled for the tag.
                    if (Log.isLoggable("StorageInfoHandler", 3)) {
                        Log.d("StorageInfoHandler", "Failed to get storage info from GMS", e3);
                        return;
                    }
                    return;
                }
            case 14:
                MeasurementContext measurementContext4 = (MeasurementContext) ((MeasurementHolder) this.target).measurement;
                MeasurementContext.checkUploadSchedulerReady(measurementContext4.uploadScheduler);
                // The delay is read from the batchDelay flag each time this case runs.
                measurementContext4.uploadScheduler.scheduleBatchUpload((Long) Flags.batchDelay.get(null));
                return;
            case 15:
                ((Flushable) this.target).flush();
                return;
            case 16:
                PeriodicTimer periodicTimer = (PeriodicTimer) this.target;
                // Below 300000 nothing changes. At 300000 or more, the current timer state is
                // marked expired and the accumulator restarts from 0, so 299999 waits and 300000
                // fires.
                if (periodicTimer.accumulatedMillis >= 300000L) {
                    ((TimerState) periodicTimer.stateHolder.current).expired = true;
                    periodicTimer.accumulatedMillis = 0L;
                    return;
                }
                return;
            case 17:
                MeasurementContext measurementContext5 = (MeasurementContext) this.target;
                EligibilityChecker eligibilityChecker = measurementContext5.eligibility;
                NetworkManager networkManager2 = measurementContext5.network;
                MeasurementContext.checkEligibilityReady(eligibilityChecker);
                eligibilityChecker.checkOnWorkerThread();
                // Only a trigger eligibility of exactly 1 goes ahead; any other value logs a
                // warning instead.
                if (eligibilityChecker.getTriggerEligibility() == 1L) {
                    MeasurementContext.checkNetworkReady(networkManager2);
                    networkManager2.checkOnWorkerThread();
                    // Any existing timer is cancelled first, and the trigger work then runs on a
                    // newly started thread rather than on the worker.
                    Timer timer = networkManager2.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    MeasurementContext.checkNetworkReady(networkManager2);
                    new Thread(new TriggerRunnable(networkManager2, 3)).start();
                    return;
                }
                DiagnosticsLogger c6 = measurementContext5.diagnostics;
                MeasurementContext.checkLoggerReady(c6);
                c6.warning.log("registerTrigger called but app not eligible");
                return;
            case 18:
                CountdownGate countdownGate = (CountdownGate) this.target;
                Object lock = countdownGate.lock;
                // The checks and the decrement all happen under the gate's lock, and a closed gate
                // is left untouched.
                synchronized (lock) {
                    if (!countdownGate.closed) {
                        // From 1 the count reaches 0 and the gate completes. From 0 it goes to -1,
                        // and failure is set to an IllegalStateException instead, without
                        // completing.
                        long remaining = --countdownGate.remaining;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (lock) {
                                    countdownGate.failure = illegalStateException;
                                }
                            } else {
                                countdownGate.complete();
                            }
                        }
                    }
                }
                return;
            default:
                // Each registered overlay is dismissed with code 4 and removed through the
                // iterator, which deletes its entry from the overlays map, so the map ends empty.
                Iterator it = ((OverlayRegistry) this.target).overlays.values().iterator();
                while (it.hasNext()) {
                    ((Overlay) it.next()).dismiss(4);
                    it.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
        }
    }
}
