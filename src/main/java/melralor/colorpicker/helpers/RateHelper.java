/*
 * Decides when to offer a one-time prompt to rate the app. A lazily created singleton keeps two
 * values, an "already shown" flag and the first-start timestamp, and writes them to default
 * SharedPreferences through savePref. The first construction starts the clock. tryShowRateDialog
 * shows the dialog only after seven days have passed and only while neither button has been
 * pressed. Either button sets the flag for good.
 */
package melralor.colorpicker.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import melralor.colorpicker.R;

public class RateHelper {

    /**
     * Built once; only the context passed to the first getInstance call is used to read the stored
     * state.
     */
    private static RateHelper instance;

    private String PREF_ALREADY_SHOWN = "rate_dialog_already_shown";
    private String PREF_START_TIMESTAMP = "rate_dialog_start_timestamp";
    /**
     * Converted to milliseconds in isCanShown.
     */
    private int INSTALL_DAYS = 7; // min number of days needed before showing the rate dialog

    private boolean mPrefAlreadyShown = false;
    private long mPrefFirstStartTimestamp = 0;

    /**
     * Migration runs before the reads, so a legacy opt-out has already been written when
     * PREF_ALREADY_SHOWN is read. A stored timestamp of 0 means first run: it becomes the current
     * time and is saved, and later runs keep that time.
     */
    private RateHelper(Context context) {
        migrateFromLegacyPref(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mPrefAlreadyShown = prefs.getBoolean(PREF_ALREADY_SHOWN, false);
        mPrefFirstStartTimestamp = prefs.getLong(PREF_START_TIMESTAMP, 0);

        if (mPrefFirstStartTimestamp == 0) {
            mPrefFirstStartTimestamp = System.currentTimeMillis();
        }

        savePref(context);
    }

    public synchronized static RateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RateHelper(context);
        }
        return instance;
    }

    /**
     * The legacy key is removed on every construction. Only an explicit false turns into the new
     * flag; a missing key defaults to true and changes nothing.
     */
    private void migrateFromLegacyPref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean canShow = prefs.getBoolean("rate_dialog_can_show", true);
        prefs.edit().remove("rate_dialog_can_show").apply();
        if (!canShow) {
            mPrefAlreadyShown = true;
            // This call also writes a timestamp of 0. apply() updates the in-memory preferences at
            // once, so the constructor's reads right after see both values, and the timestamp is
            // then replaced by the current time.
            savePref(context);
        }
    }

    private void savePref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean(PREF_ALREADY_SHOWN, mPrefAlreadyShown)
                .putLong(PREF_START_TIMESTAMP, mPrefFirstStartTimestamp)
                .apply();
    }

    private void showRateDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.rate_app_title);
        alertDialog.setMessage(R.string.rate_app_description);
        // The flag is saved before the store intent is launched, so the prompt never returns even
        // if no app can open the URL. The toast appears only when startActivity succeeds.
        alertDialog.setPositiveButton(context.getString(R.string.rate_app_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPrefAlreadyShown = true;
                savePref(context);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_url)));
                try {
                    context.startActivity(i);
                    Toast.makeText(context, R.string.rate_app_positive_success, Toast.LENGTH_LONG).show();
                } catch (ActivityNotFoundException e) {
                    // No installed app can open market_url.
                }
            }
        });
        // Declining also sets the flag, so one "no" stops all later prompts.
        alertDialog.setNegativeButton(context.getString(R.string.rate_app_negative), new DialogInterface.OnClickListener() {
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
        // With the first start at T, the prompt is allowed only once the time passes T +
        // 604,800,000 ms. The 1000L factor makes the product long.
        boolean isEnoughTimePassed = (mPrefFirstStartTimestamp + INSTALL_DAYS * 24 * 60 * 60 * 1000L) < System.currentTimeMillis();
        return !mPrefAlreadyShown && isEnoughTimePassed;
    }

    public void tryShowRateDialog(Context context) {
        if (isCanShown()) {
            showRateDialog(context);
        }
    }
}
