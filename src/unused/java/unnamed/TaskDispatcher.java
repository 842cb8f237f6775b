/*
 * Holds a kind code and two untyped slots, target and argument, and on run casts both slots to the
 * types that kind expects and performs one short action with them. The constructors fix the kind
 * and fill the slots, so a caller must pair each kind with objects of the matching types or run
 * fails with a ClassCastException. Actions include queuing work for a bound Android service,
 * loading ad preferences, answering measurement requests through callbacks, chaining task
 * completions and forwarding media metrics events. Kind 18 only clears both slots, and any kind
 * outside 0 to 18 falls through to a generic dispatch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;
import android.webkit.WebView;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

// Runs one of several small tasks, selected by kind, on the stored target and argument.
public final class TaskDispatcher implements Runnable {

	/**
	 * Chooses the branch taken in run; it is final, so one instance always performs the same
	 * action each time it runs.
	 */
	public final int kind;

	/**
	 * Untyped slots whose expected types depend on kind, for example a ServiceBinder and a
	 * Runnable for kind 3; a wrong pairing only shows up as a ClassCastException inside run.
	 */
	public Object target;
	public Object argument;

	// case 9
	public TaskDispatcher(NetworkManager manager, SessionIdCallback sessionIdCallback) {
		this.kind = 9;
		this.target = sessionIdCallback;

		// The manager is checked at construction, so a null fails here rather than later on
		// whatever thread runs the task.
		this.argument = Objects.requireNonNull(manager);

	}

	public TaskDispatcher(WebViewLoader loader, WebView webView, String value) {
		this.kind = 2;

		this.target = webView;
		this.argument = value;

	}

	// The second request parameter is not used.
	public TaskDispatcher(InstallReferrerRequest request, InstallReferrerClient client, InstallReferrerRequest unused) {

		this.kind = 4;

		this.target = client;
		this.argument = request;
	}

	public TaskDispatcher(NetworkManager manager, AtomicReference atomicReference) {
		// Kind 10 stores the reference as target because fetchAppInstanceId synchronizes on it and
		// notifies it, so callers wait on that same object for the result.
		this.kind = 10;
		this.target = atomicReference;
		this.argument = Objects.requireNonNull(manager);
	}

	public TaskDispatcher() {
		// Both slots start null; run for this kind also sets them to null.
		this.kind = 18;
	}

	public TaskDispatcher(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	// Same as the three-argument form, with target and argument given in reverse order.
	public TaskDispatcher(int kind, Object argument, Object target, boolean shadowed) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;


	}

	@Override
	public final void run() {
		// Cases 12, 13 and 15 to 18 use break and the rest use return; both end run, since nothing
		// follows the switch.
		switch (this.kind) {
			case 0: {

				PlayerWakeLockHandler h = (PlayerWakeLockHandler) this.target;

				AtomicBoolean flag = (AtomicBoolean) this.argument;

				// The thread starts only while the flag is still true when this task runs, so
				// clearing the flag first skips starting it.
				if (flag.get()) new Thread(new WakeLockRunnable(1, (PlayerWakeLock) h.wakeLock, flag), "ExoPlayer:WakeLockManager").start();

				return;
			}
			case 1:
				((PlayerController)this.target).applyState((PlayerState)this.argument, 1);
				return;

			case 2:
				WebViewLoader.load((WebView)this.target, (String) this.argument);
				return;
			case 3:
				ServiceBinder binder = (ServiceBinder) this.target;
				Runnable r = (Runnable) this.argument;

				// Three states: a bound service runs the task at once, a bind in progress queues
				// it, and neither queues it and starts a bind.
				if (binder.service != null || binder.binding) {
					if (binder.binding) {
						BinderLogger logger = (BinderLogger) binder.logger;
						logger.info("Waiting to bind to the service.");
						ArrayList arrayList = (ArrayList) binder.pendingTasks;
						synchronized(arrayList) {
							arrayList.add(r);
						}
					} else r.run();

				} else {
					BinderLogger logger = (BinderLogger) binder.logger;
					logger.info("Initiate binding to the service.");

					ArrayList arrayList = (ArrayList) binder.pendingTasks;
					synchronized(arrayList){
						// The task joins the queue before bindService is called, so the failure
						// path below runs it together with any tasks already waiting.
						arrayList.add(r);
					}

					ServiceBindingConnection connection = new ServiceBindingConnection(2, binder);
					binder.connection = connection;
					// Set before bindService so that another kind 3 task arriving meanwhile queues
					// instead of starting a second bind.
					binder.binding = true;

					// 65 = BIND_AUTO_CREATE | BIND_IMPORTANT
					if (!((Context) binder.context).bindService((Intent) binder.intent, connection, 65))  {

						logger = (BinderLogger) binder.logger;
						logger.info("Failed to bind to the service.");
						// Cleared so the next kind 3 task tries to bind again instead of queuing
						// behind a bind that never happens.
						binder.binding = false;

						// Each queued task is run, with no service, so it fails and its caller
						// gets an answer.
						arrayList = (ArrayList) binder.pendingTasks;
						synchronized(arrayList) {
							for (Object task : arrayList) ((Runnable) task).run();
							// Clearing while the lock is still held means no task added by another
							// thread can be cleared without being run.
							arrayList.clear();
						}

					}
				}

				return;
			case 4:

				InstallReferrerRequest request = (InstallReferrerRequest) this.argument;

				EventLogger2 owner = (EventLogger2) request.owner;
				MeasurementContext referrerMeasurement = (MeasurementContext) owner.measurement;


				AsyncServiceProxy scheduler = referrerMeasurement.scheduler;
				MeasurementContext.ensureInitialized(scheduler);
				// The referrer call must be made on the measurement worker thread;
				// checkOnWorkerThread is called before any binder traffic.
				scheduler.checkOnWorkerThread();
				Bundle requestBundle = new Bundle();
				requestBundle.putString("package_name", (String) request.packageName);

				try {

					InstallReferrerClient client = (InstallReferrerClient) this.target;
					RemoteBinderProxy proxy = (InstallReferrerServiceProxy) client;

					Parcel data = proxy.obtainData();
					ParcelUtils.writeParcelable(data, requestBundle);
					// Transaction code 1 is sent with a bundle holding only the package name; the
					// reply parcel is recycled once the bundle has been read from it.
					Parcel reply = proxy.transactAndRead(1, data);
					Bundle response = (Bundle) ParcelUtils.readParcelable(reply, Bundle.CREATOR);
					reply.recycle();
					if (response == null) {
						DiagnosticsLogger nullResponseLog = referrerMeasurement.diagnostics;
						MeasurementContext.ensureInitialized(nullResponseLog);
						nullResponseLog.error.log("Install Referrer Service returned a null response");
					}

				} catch (Exception referrerFailure) {
					DiagnosticsLogger failureLog = referrerMeasurement.diagnostics;
					MeasurementContext.ensureInitialized(failureLog);
					failureLog.error.logWithValue(referrerFailure.getMessage(), "Exception occurred while retrieving the Install " +
							"Referrer");
				}

				// After the request, successful or not, the worker thread check is repeated and
				// run then ends by throwing IllegalStateException.
				AsyncServiceProxy finalScheduler = referrerMeasurement.scheduler;
				MeasurementContext.ensureInitialized(finalScheduler);
				finalScheduler.checkOnWorkerThread();
				throw new IllegalStateException("Unexpected call on client side");

			case 5:
				AdSharedPreferenceManager preferenceManager = (AdSharedPreferenceManager) this.target;
				Context preferenceContext = (Context) this.argument;
				// Mode 0 is Context.MODE_PRIVATE, so the preferences file is readable only by this
				// app.
				SharedPreferences sharedPreferences = preferenceContext.getSharedPreferences("admob", 0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				Object lock;
				try {
					lock = preferenceManager.lock;
					// Every field is assigned under the manager's lock, so code holding that lock
					// sees either the old values or the full set loaded here.
					synchronized (lock) {
						preferenceManager.preferences = sharedPreferences;
						preferenceManager.editor = editor;
						NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
						// Each read uses the field's current value as its default, so a key
						// missing from storage keeps the in-memory value; with no use_https key,
						// useHttps stays unchanged.
						preferenceManager.useHttps = preferenceManager.preferences.getBoolean("use_https", preferenceManager.useHttps);
						preferenceManager.contentUrlOptedOut = preferenceManager.preferences.getBoolean("content_url_opted_out", preferenceManager.contentUrlOptedOut);
						preferenceManager.contentUrlHashes = preferenceManager.preferences.getString("content_url_hashes", preferenceManager.contentUrlHashes);
						preferenceManager.gadIdless = preferenceManager.preferences.getBoolean("gad_idless", preferenceManager.gadIdless);
						preferenceManager.contentVerticalOptedOut = preferenceManager.preferences.getBoolean("content_vertical_opted_out",
								preferenceManager.contentVerticalOptedOut);
						preferenceManager.contentVerticalHashes = preferenceManager.preferences.getString("content_vertical_hashes", preferenceManager.contentVerticalHashes);
						preferenceManager.versionCode = preferenceManager.preferences.getInt("version_code", preferenceManager.versionCode);
						// When the feature flag and the registry's freshAppSettingsRequired are
						// both true, stored app settings are ignored and replaced by an empty JSON
						// string and a last update time of 0.
						if (((Boolean) AdFeatureFlags.skipStoredAppSettings.value())
								.booleanValue() && AdClientRegistry.instance.settings.freshAppSettingsRequired) {
							preferenceManager.appSettings = new AppSettingsResult("", 0L);
						} else {
							preferenceManager.appSettings = new AppSettingsResult(
									preferenceManager.preferences.getString("app_settings_json", preferenceManager.appSettings.json),
									preferenceManager.preferences.getLong("app_settings_last_update_ms", preferenceManager.appSettings.lastUpdateMs));
						}
						preferenceManager.appLastBackgroundTimeMs = preferenceManager.preferences.getLong("app_last_background_time_ms", preferenceManager.appLastBackgroundTimeMs);
						preferenceManager.requestInSessionCount = preferenceManager.preferences.getInt("request_in_session_count", preferenceManager.requestInSessionCount);
						preferenceManager.firstAdRequestTimeMs = preferenceManager.preferences.getLong("first_ad_req_time_ms", preferenceManager.firstAdRequestTimeMs);
						preferenceManager.neverPoolSlots = preferenceManager.preferences.getStringSet("never_pool_slots", preferenceManager.neverPoolSlots);
						preferenceManager.displayCutout = preferenceManager.preferences.getString("display_cutout", preferenceManager.displayCutout);
						preferenceManager.appMeasurementNpa = preferenceManager.preferences.getInt("app_measurement_npa", preferenceManager.appMeasurementNpa);
						preferenceManager.sdAppMeasureNpa = preferenceManager.preferences.getInt("sd_app_measure_npa", preferenceManager.sdAppMeasureNpa);
						preferenceManager.sdAppMeasureNpaTimestamp = preferenceManager.preferences.getLong("sd_app_measure_npa_ts", preferenceManager.sdAppMeasureNpaTimestamp);
						preferenceManager.inspectorInfo = preferenceManager.preferences.getString("inspector_info", preferenceManager.inspectorInfo);
						preferenceManager.linkedDevice = preferenceManager.preferences.getBoolean("linked_device", preferenceManager.linkedDevice);
						preferenceManager.linkedAdUnit = preferenceManager.preferences.getString("linked_ad_unit", preferenceManager.linkedAdUnit);
						preferenceManager.inspectorUiStorage = preferenceManager.preferences.getString("inspector_ui_storage",
								preferenceManager.inspectorUiStorage);
						preferenceManager.tcString = preferenceManager.preferences.getString("IABTCF_TCString", preferenceManager.tcString);
						preferenceManager.hasConsentForCookies = preferenceManager.preferences.getInt("gad_has_consent_for_cookies", preferenceManager.hasConsentForCookies);
						preferenceManager.installReferrerReported = preferenceManager.preferences.getBoolean("is_install_referrer_reported", preferenceManager.installReferrerReported);
						preferenceManager.totalInflightAdLimit = preferenceManager.preferences.getInt("total_inflight_ad_limit", preferenceManager.totalInflightAdLimit);
						preferenceManager.defaultQueueCapacity = preferenceManager.preferences.getInt("default_queue_capacity", preferenceManager.defaultQueueCapacity);

						try {
							preferenceManager.nativeAdvancedSettings =
									new JSONObject(preferenceManager.preferences.getString("native_advanced_settings","{}"));
						} catch (JSONException jsonException) {
							int logLevel = AdLog.logLevel;
							AdLog.warn("Could not convert native advanced settings to json " +
									"object", jsonException);
						}

						// Reached only if every read above succeeds; any throwable before it skips
						// this call and goes to the handler below.
						preferenceManager.finishInitialization();
					}
				} catch (Throwable throwable) {
					AdsGlobals.instance.errorReporter.report("AdSharedPreferenceManagerImpl" +
							".initializeOnBackgroundThread", throwable);
					AdLog.error("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", throwable);
				}
				return;
			case 6:
				 UploadHandler uploadHandler = (UploadHandler) this.argument;
				 uploadHandler.controller.checkRunning();
				 UploadTask uploadTask = (UploadTask) this.target;
				 // A non-null payload selects applyWithValue and a null one applyWithoutValue; in
				 // both branches nothing happens if no connection is found for the task id.
				 if (uploadTask.payload.get() != null) {
					 UploadController valueController = uploadHandler.controller;
					 // getClass on the controller throws NullPointerException when it is null, so
					 // a missing controller fails before the lookup.
					 valueController.getClass();
					 String valueKey = uploadTask.id;
					 Checks.checkNotNull(valueKey);

					 ConnectionState valueState = valueController.findConnection(valueKey);
					 if (valueState != null) {
						 uploadHandler.controller.applyWithValue(uploadTask, valueState);
					 }
				 } else {
					 UploadController emptyController = uploadHandler.controller;
					 emptyController.getClass();
					 String emptyKey = uploadTask.id;
					 Checks.checkNotNull(emptyKey);
					 ConnectionState emptyState = emptyController.findConnection(emptyKey);
					 if (emptyState != null) {
						 uploadHandler.controller.applyWithoutValue(uploadTask, emptyState);
					 }

				 }
				 return;
			case 7:
				UploadHandler stateHandler = (UploadHandler) this.target;

				ConnectionState connectionState = (ConnectionState) this.argument;
				UploadController stateController = stateHandler.controller;
				// checkRunning is called before the state is passed on, on the handler's
				// controller, as for kind 6.
				stateController.checkRunning();
				stateController.handleConnection(connectionState);
				return;
			case 8:
				ActivityHolder activityHolder = (ActivityHolder) this.target;
				((ActivityWrapper)activityHolder.wrapper).activity.getWindow().setBackgroundDrawable((BitmapDrawable) this.argument);
				return;
			case 9:
				SessionIdCallback callback =(SessionIdCallback) this.target;

				NetworkManager sessionManager = (NetworkManager) this.argument;
				SessionTracker tracker =((MeasurementContext) sessionManager.measurement).sessionTracker;
				MeasurementContext.ensureActive(tracker);
				MeasurementContext sessionMeasurement = (MeasurementContext)tracker.measurement;
				Long sessionId;
				ConsentSettings consent = sessionMeasurement.consentSettings;
				ConsentSettings sessionConsent = sessionMeasurement.consentSettings;
				MeasurementContext.ensureReady(consent);
				// A session id is sent only when analytics storage is granted, the session has not
				// expired at the current time and the stored id is not 0; for example a stored 0
				// gives null, and the callback then receives null.
				if (!consent.consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
					DiagnosticsLogger deniedLog = sessionMeasurement.diagnostics;
					MeasurementContext.ensureInitialized(deniedLog);
					deniedLog.debug.log("Analytics storage consent denied; will not get session id");
					sessionId = null;
				} else {
					MeasurementContext.ensureReady(sessionConsent);
					// getClass acts only as a null check on the clock; the time itself is read
					// from System.currentTimeMillis.
					sessionMeasurement.clock.getClass();
					long now = System.currentTimeMillis();
					if (!sessionConsent.isSessionExpired(now)) {
						MeasurementContext.ensureReady(sessionConsent);
						if (sessionConsent.sessionIdValue.get() != 0L) {
							MeasurementContext.ensureReady(sessionConsent);
							sessionId = sessionConsent.sessionIdValue.get();
						} else {
							sessionId = null;
						}
					} else {
						sessionId = null;
					}
				}

				if (sessionId != null) {
					EligibilityChecker checker = ((MeasurementContext) sessionManager.measurement).eligibilityChecker;
					MeasurementContext.ensureReady(checker);
					checker.sendSessionId(callback, sessionId);
				} else {

					// A RemoteException while sending the null result is logged and not thrown, so
					// run still returns normally.
					try {
						callback.sendResult(null);
					} catch (RemoteException remoteException) {
						DiagnosticsLogger sessionFailureLog = ((MeasurementContext) sessionManager.measurement).diagnostics;
						MeasurementContext.ensureInitialized(sessionFailureLog);
						sessionFailureLog.error.logWithValue(remoteException, "getSessionId failed with exception");
					}
				}
				return;
			case 10:
				this.fetchAppInstanceId();
				return;
			case 11:
				AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) this.argument;
				NetworkManager interceptorManager = service.X.networkManager;
				// ensureActive is called on the manager before its interceptor is read or
				// replaced.
				MeasurementContext.ensureActive(interceptorManager);
				CmacAlgorithm interceptor = (CmacAlgorithm) this.target;
				interceptorManager.checkOnWorkerThread();
				interceptorManager.checkInitialized();
				CmacAlgorithm previous = interceptorManager.eventInterceptor;
				// Setting the same interceptor again skips the check; replacing a different one
				// passes true to checkState only when none was set before.
				if (interceptor != previous) {
					Checks.checkState("EventInterceptor already set.", previous == null);
				}

				interceptorManager.eventInterceptor = interceptor;
				return;
			case 12:
				NetworkManager idManager = (NetworkManager) this.target;
				MeasurementContext idMeasurement = (MeasurementContext) idManager.measurement;
				AppSettings settings = idMeasurement.appSettings();
				String newId = (String) this.argument;
				String storedId = settings.storedId;
				// The change callback runs only when an earlier id existed and differs: stored "a"
				// with new "b" calls onIdChanged, stored null with new "b" does not, and stored
				// "a" with new null does.
				boolean changed = storedId != null && !storedId.equals(newId);
				settings.storedId = newId;
				if (changed) idMeasurement.appSettings().onIdChanged();
				break;
			case 13:
				this.handleServiceConnected();
				break;

			case 14:
				TaskCompletion completion = (TaskCompletion) this.argument;
				PendingTask pendingTask;
				try {
					// Applies the continuation to the input's result; the catches below turn each
					// way this can fail into an outcome on the completion instead of an exception
					// from run.
					pendingTask = ((TaskSource) completion.continuation).apply(((TaskInput) this.target).getResult());
				} catch (TaskExecutionException executionException) {
					// A wrapped Exception is unwrapped and passed to fail, while any other cause,
					// such as an Error, marks the result failed with the wrapper itself.
					if (executionException.getCause() instanceof Exception) {
						completion.fail((Exception) executionException.getCause());
					} else {
						((PendingTask) completion.result).setFailure(executionException);
					}

					return;
				} catch (CancellationException cancellation) {
					completion.cancel();
					return;
				} catch (Exception failure) {
					((PendingTask) completion.result).setFailure(failure);
					return;
				}

				// The immediate executor runs the listeners on whichever thread completes the
				// pending task, so the outcome is handed to the completion with no extra dispatch.
				ImmediateExecutor executor = DirectExecutors.immediate;
				pendingTask.addSuccessListener(executor, completion);
				pendingTask.addFailureListener(executor, completion);

				TaskCompletion cancelListener = new TaskCompletion((Executor) executor, (TaskListener) completion);
				// A third listener wrapping the completion is queued, and flushListeners then runs
				// the queue, so a task that already finished still reaches the completion.
				pendingTask.listeners.enqueue(cancelListener);
				pendingTask.flushListeners();

				return;
			case 15:
				NetworkEventReporter reporter = (NetworkEventReporter) this.target;

				NetworkEvent networkEvent = (NetworkEvent) this.argument;
				// Kinds 15 and 16 forward their event to the reporter's playback session
				// unchanged.
				reporter.playbackSession.reportNetworkEvent(networkEvent);
				break;

			case 16:
				reporter = (NetworkEventReporter) this.target;

				PlaybackErrorEvent errorEvent = (PlaybackErrorEvent) this.argument;
				reporter.playbackSession.reportPlaybackErrorEvent(errorEvent);
				break;

			case 17:
				ReleaseOwner releaseOwner = (ReleaseOwner) this.target;
				Releasable releasable = (Releasable) this.argument;
				// The owner is told only after release returns; if release throws, onReleased is
				// not called.
				releasable.release();
				releaseOwner.onReleased();
				break;
			case 18:
				// Drops both references so the objects they held are no longer reachable through
				// this instance.
				target = null;
				argument = null;
				break;
			default:

				// Reached for every kind without its own case, negative values included, so those
				// instances need a Dispatchable target and a Payload argument.
				Dispatchable playNextRunnable = (Dispatchable) this.target;
				Payload playNextPayload = (Payload) this.argument;

				playNextRunnable.dispatch(playNextPayload);
		}
	}

	/**
	 * Looks up the instance id setting for the app id and stores the result in the shared
	 * reference, then wakes one thread waiting on it.
	 */
	private final void fetchAppInstanceId()  {
		AtomicReference reference = (AtomicReference) this.target;

		AtomicReference atomicReference = reference;
		// notify below needs this monitor held, and a waiter that checks the reference under the
		// same lock sees the value before waking.
		synchronized(atomicReference) {


			try {
				NetworkManager manager = (NetworkManager)this.argument;
				MeasurementContext measurement = (MeasurementContext)manager.measurement;
				// Whatever lookup returns, null included, replaces the earlier content of the
				// reference.
				reference.set(measurement.configStore.lookup(measurement.appSettings().getAppId(), ConfigFlag.instanceIdSetting));
			} finally {
				((AtomicReference)this.target).notify();
			}


		}
	}

	/**
	 * Attaches the connected remote service unless a service is already connected, then shuts down
	 * the connection's executor either way.
	 */
	private final void handleServiceConnected() {
		ConnectionHolder holder = (ConnectionHolder)this.argument;

		ConnectionHolder lock = (ConnectionHolder)holder;
		synchronized(lock) {
			// The connecting flag is cleared under the holder's lock before the connected check,
			// even when the service is already connected.
			holder.connecting = false;
			MeasurementServiceConnection serviceConnection = holder.connection;
			// When already connected, the service in target is not stored and the calls waiting on
			// the connection are not flushed here.
			if (!serviceConnection.isConnected()) {
				DiagnosticsLogger diagnostics = ((MeasurementContext)serviceConnection.measurement).diagnostics;
				MeasurementContext.ensureInitialized(diagnostics);
				diagnostics.verbose.log("Connected to remote service");
				MeasurementService remoteService = (MeasurementService) this.target;
				serviceConnection.checkOnWorkerThread();
				Checks.checkNotNull(remoteService);
				serviceConnection.service = remoteService;
				serviceConnection.onServiceAttached();
				// Flushing comes after attaching, so each waiting call finds the service set.
				serviceConnection.flushPendingCalls();
			}
		}

		MeasurementServiceConnection connection = ((ConnectionHolder)this.argument).connection;
		ExecutorService executor = connection.executor;
		// shutdownNow interrupts running work and the field is nulled, so later runs skip this
		// step.
		if (executor != null) {
			executor.shutdownNow();
			connection.executor = null;
		}
	}

}
