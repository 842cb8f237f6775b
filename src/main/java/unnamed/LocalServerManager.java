package unnamed;

import android.content.Context;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import melralor.colorpicker.helpers.AppLog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The local HTTP server of the main screen (one per process): GET / answers the current colour as
 * JSON, which the main screen keeps in pendingColorJson; "{}" until a colour has been sampled. It
 * listens on every interface of the device.
 */
public final class LocalServerManager {
    private static LocalServerManager instance;

    public final int port = 8080;
    public final AtomicReference<String> pendingColorJson = new AtomicReference<>();
    public boolean isRunning;
    private AsyncHttpServer server;

    private LocalServerManager() {
    }

    public static synchronized LocalServerManager from(Context context) {
        if (instance == null) {
            instance = new LocalServerManager();
        }
        return instance;
    }

    /** Starts listening; does nothing while already listening. */
    public synchronized void startServer() {
        if (server != null) {
            return;
        }
        AppLog.log("LocalServerManager", "startServer, port: " + port);
        server = new AsyncHttpServer();
        server.get("/", (request, response) -> {
            String json = pendingColorJson.get();
            response.send("application/json", json == null ? "{}" : json);
        });
        server.listen(AsyncServer.getDefault(), port);
    }

    public synchronized void stopServer() {
        if (server != null) {
            AppLog.log("LocalServerManager", "stopServer");
            server.stop();
            server = null;
        }
    }
}
