/*
 * Holds either a selector wake-up helper or an HTTP connection reached by following redirects by
 * hand, depending on which constructor runs. In the selector form, the three untyped fields hold
 * an AtomicBoolean guard, a zero-permit Semaphore and the selector. drainSelector uses them to
 * wake the selector, and close closes it. In the no-argument form, openFollowingRedirects reuses
 * the same fields for its supplier, request and final connection, and close disconnects that
 * connection.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelector;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionHolder implements Closeable {
    /**
     * 0 marks the selector form and 1 marks the connection form. The casts in each method only
     * hold for the form whose constructor filled the fields.
     */
    public final int mode;
    public Object state;
    public Object resource;
    public Object target;

    public ConnectionHolder() {
        this.mode = 1;
    }

    /**
     * Always wakes the selector at least once. The rest runs only if a permit was already released
     * to the semaphore. In that case, if no other call holds the guard flag, it keeps draining
     * permits before a final wakeup. The finally block clears the flag even when an interrupt ends
     * the loop early.
     */
    public final void drainSelector() {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.state;
        Semaphore semaphore = (Semaphore) this.resource;
        boolean tryAcquire = semaphore.tryAcquire();
        Selector selector = (Selector) this.target;
        selector.wakeup();
        if (!tryAcquire) {
            return;
        }
        if (!atomicBoolean.getAndSet(true)) {
            try {
                // Waits up to 100 rounds of 10 ms, stopping early only on interruption
                for (int attempt = 0; attempt < 100; attempt++) {
                    try {
                        semaphore.tryAcquire(10, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                selector.wakeup();
                return;
            } finally {
                atomicBoolean.set(false);
            }
        }
        selector.wakeup();
    }

    @Override
    public final void close() throws IOException {
        // Mode 0 closes the selector. Any other mode disconnects the connection stored by
        // openFollowingRedirects, and does nothing if none has been stored yet.
        switch (this.mode) {
            case 0:
                ((Selector) this.target).close();
                return;
            default:
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.resource;
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                    return;
                }
                return;
        }
    }

    /**
     * Returns the connection of the first non-redirect HTTP response and also keeps it in resource
     * for close. On any rejected hop it logs an error and returns null. IOExceptions from opening
     * a connection or reading the status propagate. At most 20 connections are opened, so at most
     * 19 redirects can be followed: a 3xx on the 20th request ends the loop.
     */
    public HttpURLConnection openFollowingRedirects(UrlRequest request) throws IOException {
        this.target = new IndexedSupplier(22);
        this.state = request;
        ((Integer) ((ValueSupplier) this.target).get()).getClass();
        UrlRequest urlRequest = (UrlRequest) this.state;
        // getClass() throws NullPointerException here when request is null, before any connection
        // is opened.
        urlRequest.getClass();
        Set registeredSet = SetRegistry.entries;
        FlagService flagService = ServiceRegistry.instance.flagService;
        // The same flag value, in milliseconds, bounds both the connect wait and the read wait of
        // every hop.
        int timeoutMs = ((Integer) FlagRegistry.instance.flagValues.getValue(Flags.requestTimeout)).intValue();
        URL url = new URL(urlRequest.url);
        int redirects = 0;
        while (redirects < 20) {
            redirects++;
            URLConnection openConnection = url.openConnection();
            openConnection.setConnectTimeout(timeoutMs);
            openConnection.setReadTimeout(timeoutMs);
            if (openConnection instanceof HttpURLConnection) {
                HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                ConnectionLogger connectionLogger = new ConnectionLogger();
                connectionLogger.logRequest(httpURLConnection, null);
                // Automatic following is turned off so that each 3xx reaches the Location and
                // scheme checks below.
                httpURLConnection.setInstanceFollowRedirects(false);
                int responseCode = httpURLConnection.getResponseCode();
                connectionLogger.logResponse(httpURLConnection, responseCode);
                if (responseCode / 100 == 3) {
                    String headerField = httpURLConnection.getHeaderField("Location");
                    if (headerField != null) {
                        url = new URL(url, headerField);
                        String protocol = url.getProtocol();
                        if (protocol != null) {
                            if (!protocol.equals("http") && !protocol.equals("https")) {
                                ErrorLogger.error("Unsupported scheme: ".concat(protocol));
                                return null;
                            }
                            String redirectMessage = "Redirecting to ".concat(headerField);
                            int level = DebugLog.level;
                            DebugLog.debug(redirectMessage);
                            httpURLConnection.disconnect();
                        } else {
                            ErrorLogger.error("Protocol is null");
                            return null;
                        }
                    } else {
                        ErrorLogger.error("Missing Location header in redirect");
                        return null;
                    }
                } else {
                    this.resource = httpURLConnection;
                    return httpURLConnection;
                }
            } else {
                ErrorLogger.error("Invalid protocol.");
                return null;
            }
        }
        ErrorLogger.error("Too many redirects (20)");
        return null;
    }

    public ConnectionHolder(AbstractSelector abstractSelector) {
        this.mode = 0;
        this.state = new AtomicBoolean(false);
        this.resource = new Semaphore(0);
        this.target = abstractSelector;
    }
}
