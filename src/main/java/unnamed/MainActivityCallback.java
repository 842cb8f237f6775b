/*
 * Serves several of the main screen's callback interfaces from one class, and type decides which
 * role an instance plays. Those roles are the activity results (camera permission, history closed,
 * picked image), the palette choice, a completed purchase and the save button's insets. The only
 * state of its own is baseMargin, used by the insets role.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.activities.MainActivity;
import melralor.colorpicker.helpers.AppLog;

/**
 * The main screen's callbacks; the type picks the role (see MainActivity's call sites).
 */
public final class MainActivityCallback implements ActivityResultCallback, BillingManager.HandlePurchaseListener,
        OnApplyWindowInsetsListener, PaletteDialogs.Callback {
    public final MainActivity activity;
    public final int type;
    /**
     * Stays negative until the first insets arrive. After that it holds the layout's original
     * bottom margin, so reapplying insets does not keep adding to the margins.
     */
    private int baseMargin = -1;

    public MainActivityCallback(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /** Type 1: the palette chosen in the palette dialog; it is kept in the settings. */
    @Override
    public void onPaletteSelected(String paletteId) {
        AppLog.log("MainActivity", "onPaletteSelected: " + paletteId);
        PreferenceStore store = PreferenceStore.of(activity);
        store.reader.putString(activity.getString(R.string.pref_color_palette_key), paletteId);
        activity.colorPalette = paletteId;
        // The current colour is refreshed under the new palette, so what is shown follows the
        // choice at once.
        activity.updateColor(activity.currentColor, true);
    }

    @Override
    public void onActivityResult(Object result) {
        switch (type) {
            case 2:
                // Camera permission
                boolean granted = Boolean.TRUE.equals(result);
                AppLog.log("MainActivity", "cameraPermission granted: " + granted);
                // The camera is started only once; a later grant while a controller already exists
                // only updates the UI.
                if (granted && activity.cameraController == null) {
                    activity.startCamera();
                }
                // Called whether or not access was granted, so the camera UI matches the answer.
                activity.toggleCameraUi(granted);
                return;
            case 3:
                AppLog.log("MainActivity", "history closed");
                return;
            default:
                // The image picked in the system picker
                if (result != null) {
                    activity.startActivity(new Intent(activity, ImageActivity.class)
                            .putExtra("imageUri", (Uri) result));
                }
        }
    }

    /** Type 5: the ad-free purchase went through; BillingManager has turned ads off. */
    @Override
    public void handlePurchase() {
        activity.adView.setVisibility(View.GONE);
        activity.invalidateOptionsMenu();
    }

    /** Type 6: keeps the save button's margin clear of the system bars and cutouts. */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Example: with an original margin of 16 px and a 48 px bottom bar, bottomMargin becomes
        // 64. A second pass still gives 64, not 112.
        if (baseMargin < 0) {
            baseMargin = params.bottomMargin;
        }
        params.leftMargin = baseMargin + bars.left;
        params.rightMargin = baseMargin + bars.right;
        params.bottomMargin = baseMargin + bars.bottom;
        v.setLayoutParams(params);
        return insets;
    }
}
