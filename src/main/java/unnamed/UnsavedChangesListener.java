/*
 * Handles a button of the unsaved-changes dialog: only kind 1 acts, and any other kind lets the
 * dialog close with the editor left as it is.
 */
package unnamed;

import android.content.DialogInterface;

import melralor.colorpicker.activities.CustomPaletteEditActivity;

/**
 * The editor's unsaved-changes dialog: 0 keeps editing, 1 discards the changes and leaves.
 */
public final class UnsavedChangesListener implements DialogInterface.OnClickListener {
    public final CustomPaletteEditActivity activity;
    public final int kind;

    public UnsavedChangesListener(CustomPaletteEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            // The callback is turned off before finish(), so it stops taking back presses for this
            // activity.
            activity.backPressedCallback.setEnabled(false);
            activity.finish();
        }
    }
}
