package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import melralor.colorpicker.activities.ImageActivity;

/**
 * Two roles of ImageActivity: the palette chooser's callback (the chosen palette names the colour
 * from now on) and the save button's insets (its bottom margin clears the system bars).
 */
public final class ActivityListener implements PaletteDialogs.Callback, OnApplyWindowInsetsListener {
    public final ImageActivity activity;
    private int baseMargin = -1;

    public ActivityListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaletteSelected(String paletteId) {
        activity.paletteName = paletteId;
        activity.updateSampleArea(true);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (baseMargin < 0) {
            baseMargin = params.bottomMargin;
        }
        params.bottomMargin = baseMargin + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        view.setLayoutParams(params);
        return insets;
    }
}
