/*
 * Answers the unsaved-changes dialog: both buttons dismiss it, and only kind 1 also finishes the
 * details activity, dropping its edits.
 */
package unnamed;

import android.content.DialogInterface;

import melralor.colorpicker.activities.ColorDetailsActivity;

/** Colour details' unsaved-changes dialog. Kind 0: stay. Kind 1: leave without saving. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final ColorDetailsActivity activity;
    public final int kind;

    public DialogButtonListener(ColorDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kind 0 does only this, leaving the user on the screen.
        dialog.dismiss();
        if (kind == 1) {
            activity.finish();
        }
    }
}
