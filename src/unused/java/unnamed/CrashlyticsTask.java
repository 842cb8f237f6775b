/*
 * Runs one of three jobs, chosen by kind, when called. Kind 0 reports whether a previous crash
 * exists, consuming a crash marker file if one is present. Kind 1 wraps a JS reply proxy in an
 * adapter. Any other kind fetches settings over HTTP and returns the parsed JSON, or null after an
 * IOException.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.json.JSONObject;

public final class CrashlyticsTask implements Callable {
    public final int kind;
    public final Object payload;

    public CrashlyticsTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        JSONObject settings;
        int kind = this.kind;
        if (kind != 0) {
            settings = null;
            if (kind != 1) {
                SettingsFetchTask fetchTask = (SettingsFetchTask) this.payload;

                SettingsController settingsController = (SettingsController) fetchTask.settingsController;
                SettingsSpiCall spiCall = (SettingsSpiCall) settingsController.spiCall;
                SettingsRequest request = (SettingsRequest) settingsController.request;
                String url = spiCall.url;
                HttpRequest.checkNetworkThread();
                try {
                    // The same request object supplies both the query parameters here and the
                    // extra headers applied below.
                    HashMap queryParams = SettingsSpiCall.queryParams(request);
                    HttpRequest httpRequest = new HttpRequest(url, queryParams);
                    httpRequest.header("User-Agent", "Crashlytics Android SDK/20.0.6");
                    httpRequest.header("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_DEVELOPER_TOKEN");
                    SettingsSpiCall.applyHeaders(httpRequest, request);
                    String requestMessage = "Requesting settings from ".concat(url);
                    // Levels 3 and 2 are Android's DEBUG and VERBOSE, so the URL and the query
                    // params are logged only when those levels are enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", requestMessage, null);
                    }
                    String paramsMessage = "Settings query params were: " + queryParams;
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", paramsMessage, null);
                    }
                    // handleResponse turns the executed response into the returned JSONObject. An
                    // IOException leaves settings null, and null is what the caller receives.
                    settings = spiCall.handleResponse(httpRequest.execute());
                } catch (IOException e) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e);
                }
                return settings;
            }
            return new JsReplyProxyAdapter((JsReplyProxyBoundaryInterface) this.payload);
        }
        CrashReporter reporter = (CrashReporter) this.payload;
        CrashController controller = reporter.controller;
        HttpRequest.checkDiskThread();
        FileMarker crashMarker = controller.crashMarker;

        FileStore fileStore = (FileStore) crashMarker.fileStore;
        String markerName = (String) crashMarker.markerName;
        fileStore.getClass();
        // Without a marker file, the result is true only when there is a current session and the
        // native reporter has crash data. With no session id it is false.
        if (!new File((File) fileStore.filesDir, markerName).exists()) {
            boolean hasCrash = false;
            if (controller.currentSessionId() == null) {
                return Boolean.valueOf(false);
            }
            if (controller.nativeReporter.hasCrashData()) {
                hasCrash = true;
            }
            return Boolean.valueOf(hasCrash);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
        }
        FileStore markerStore = (FileStore) crashMarker.fileStore;
        markerStore.getClass();
        // Deleting the marker means a later call no longer finds it and falls back to the session
        // check.
        new File((File) markerStore.filesDir, markerName).delete();
        return Boolean.valueOf(true);
    }
}
