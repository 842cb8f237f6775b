package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.activities.CustomPaletteEditActivity;

/**
 * Back on a screen. Kind 0: the colour database closes. Kind 1: colour details with unsaved
 * changes asks first. Kind 2: the palette editor with unsaved changes asks first. Kinds 1 and 2
 * are enabled only while there are changes, so otherwise back just closes.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object activity;

    public BackPressedCallback(int kind, Object activity) {
        super(kind == 0);
        this.kind = kind;
        this.activity = activity;
    }

    public void setChanged(boolean changed) {
        setEnabled(changed);
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                ((ColorDetailsActivity) activity).showUnsavedChangesDialog();
                return;
            case 2:
                ((CustomPaletteEditActivity) activity).showUnsavedChangesDialog();
                return;
            default:
                ((Activity) activity).finish();
        }
    }
}
