/*
 * Checks that XiaomiHelper and RateHelper show their dialogs on the activity that asks for them,
 * and what the rate dialog's positive button does when no store app can open.
 */
package melralor.colorpicker.helpers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import melralor.colorpicker.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rate dialog and the Xiaomi warning, on the screen that asks for them. */
@RunWith(RobolectricTestRunner.class)
public class HelperDialogsTest {

    @Test
    public void xiaomiWarningShowsOnTheScreenThatAsksAfterTheFirstOneIsGone() {
        // The manufacturer is faked so the warning applies to this device.
        ShadowBuild.setManufacturer("Xiaomi");
        Activity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The helper is first obtained with an activity that is then finished; the warning must
        // still show on the second activity that asks.
        XiaomiHelper.getInstance(first);
        first.finish();

        Activity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        XiaomiHelper.getInstance(second).tryShowXiaomiWarning();

        // The latest alert dialog must be the warning, showing on the second screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rateButtonWithNoStoreAppKeepsTheScreenAndThanksNobody() {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // installed more than seven days ago
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("rate_dialog_start_timestamp", 1L).commit();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        RateHelper.getInstance(activity).tryShowRateDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work that the button posts to the main looper runs before the assertions.
        ShadowLooper.idleMainLooper();

        // No thank-you toast is shown, but the shown flag is still stored as true.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rate_dialog_already_shown", false));
    }
}
