package unnamed;

import androidx.activity.OnBackPressedCallback;

import melralor.colorpicker.activities.CustomPaletteEditActivity;

/**
 * Kind 2: while CustomPaletteEditActivity has unsaved changes (enabled), back asks first.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object host;

    public BackPressedCallback(int kind, Object host) {
        super(false);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void handleOnBackPressed() {
        ((CustomPaletteEditActivity) host).showUnsavedChangesDialog();
    }
}
