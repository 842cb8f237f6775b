/*
 * Binder interface that reports a version and accepts events with a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface EventCallback extends IInterface {
    int getVersion();

    void logEvent(long j, Bundle bundle, String str, String str2);
}
