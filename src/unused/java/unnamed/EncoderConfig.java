/*
 * Holds one shared JsonEncoder, built once in a static initializer, that knows the encoders for
 * six record types and skips null fields. buildAppInfo assembles a SessionAppInfo from the app id,
 * package name, version code and name read from the PackageManager, and details of the current and
 * all processes. It checks that the app handle is not deleted before each stage, and any failure,
 * checked or not, leaves the method unwrapped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;

public final class EncoderConfig
{
    public static final EncoderConfig INSTANCE = new EncoderConfig();
    public static final JsonEncoder ENCODER;
    
    static {
        final EncoderBuilder builder = new EncoderBuilder();
        builder.register(SessionEventRecord.class, SessionEventEncoder.INSTANCE);
        builder.register(SessionInfoRecord.class, SessionInfoEncoder.INSTANCE);
        builder.register(DataCollectionStatus.class, DataCollectionEncoder.INSTANCE);
        builder.register(SessionAppInfo.class, AppInfoEncoder.INSTANCE);
        builder.register(PackageDetails.class, PackageDetailsEncoder.INSTANCE);
        builder.register(ProcessDetails.class, ProcessDetailsEncoder.INSTANCE);
        // The flag is set on the builder before the builder is handed to the JsonEncoder
        // constructor.
        builder.ignoreNulls = true;
        ENCODER = new JsonEncoder(16, builder);
    }
    
    public static SessionAppInfo buildAppInfo(final AppHandle app) {
        try {
            app.checkNotDeleted();
            final Context context = app.context;
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // From API 28 the long version code is read; older releases only have the int
            // versionCode field.
            final String versionCode = Build.VERSION.SDK_INT >= 28 ? String.valueOf(packageInfo.getLongVersionCode())
                    : String.valueOf(packageInfo.versionCode);
            app.checkNotDeleted();
            final String appId = app.options.appId;
            final String versionName = packageInfo.versionName;
            // When the package has no versionName, the version code string stands in as the
            // display version.
            final String displayVersion = versionName == null ? versionCode : versionName;
            app.checkNotDeleted();
            final ProcessDetails currentProcess = ProcessInfoReader.currentProcess(context);
            app.checkNotDeleted();
            final ArrayList processes = ProcessInfoReader.allProcesses(context);
            final PackageDetails packageDetails = new PackageDetails(packageName, displayVersion, versionCode, currentProcess, processes);
            return new SessionAppInfo(appId, packageDetails);
        } catch (final Throwable t) {
            // Checked exceptions such as NameNotFoundException from getPackageInfo leave here
            // without a throws clause.
            throw rethrowUnchecked(t);
        }
    }
    
    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        // Because the cast to T is erased, it throws the original throwable as it is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T)t;
    }
}
