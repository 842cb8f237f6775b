/*
 * Shows a warning dialog once on devices whose build fields identify them as Xiaomi. The singleton
 * reads the persisted "already shown" flag when it is created. tryShowXiaomiWarning checks both
 * the device and the flag and then shows the dialog on the stored context. Only the dialog's
 * single button sets the flag, and only that button persists it.
 */
package melralor.colorpicker.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import melralor.colorpicker.R;

/**
 * Singleton that keeps the Context of the latest caller. tryShowXiaomiWarning casts it to Activity,
 * so the getInstance call before it must pass an Activity.
 */
public class XiaomiHelper {

    private static XiaomiHelper instance;

    private String PREF_ALREADY_SHOWN = "xiaomi_alert_already_shown";

    private Context mContext;
    private boolean mPrefAlreadyShown = false;

    /**
     * The flag is read only here, from the first caller's context; later getInstance calls do not
     * reload it.
     */
    private XiaomiHelper(Context context) {
        mContext = context;
        mPrefAlreadyShown = getPref(context);
    }

    public synchronized static XiaomiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new XiaomiHelper(context);
        }
        // Replaced on every call, so the dialog attaches to whichever context called last, and the
        // singleton keeps that reference until the next call.
        instance.mContext = context;
        return instance;
    }

    private boolean getPref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(PREF_ALREADY_SHOWN, false);
    }

    /**
     * A match is a model or product name that contains "xiaomi", or a manufacturer equal to
     * "xiaomi", all compared in lowercase. Each check is logged to Crashlytics along with the
     * three raw values.
     */
    private static boolean isXiaomi() {
        boolean isXiaomi = false;
        String modelLower = Build.MODEL.toLowerCase();
        String manufacturerLower = Build.MANUFACTURER.toLowerCase();
        String productLower = Build.PRODUCT.toLowerCase();

        if (modelLower.contains("xiaomi") || (manufacturerLower.equals("xiaomi") || productLower.contains("xiaomi"))) {
            isXiaomi = true;
        }

        FirebaseCrashlytics.getInstance().log("isXiaomi = " + isXiaomi + " (" + modelLower + ", " + manufacturerLower + ", " + productLower + ")");

        return isXiaomi;
    }

    private void savePref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean(PREF_ALREADY_SHOWN, mPrefAlreadyShown)
                .apply();
    }

    private void showXiaomiAlertDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.xiaomi_alert_title));
        alertDialog.setMessage(context.getText(R.string.xiaomi_alert_descr));
        // This handler is the only place the flag is set. Until it is pressed, the dialog shows
        // again on every tryShowXiaomiWarning call.
        alertDialog.setPositiveButton(context.getString(R.string.action_understood), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPrefAlreadyShown = true;
                savePref(context);
            }
        });
        alertDialog.setCancelable(false); //disable close dialog on backpress and tap outside dialog area
        alertDialog.show();
    }

    public boolean isCanShown() {
        // isXiaomi runs before the flag test, so the Crashlytics log line is written even when the
        // dialog was already shown.
        return isXiaomi() && !mPrefAlreadyShown;
    }

    public void tryShowXiaomiWarning() {
        // A finishing Activity gets no dialog. Any exception thrown while building or showing the
        // dialog is recorded to Crashlytics and not rethrown.
        if (isCanShown() && !((Activity) mContext).isFinishing()) {
            try {
                showXiaomiAlertDialog(mContext);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
