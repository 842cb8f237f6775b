package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/**
 * Three roles of ImageActivity: the palette chooser's callback (the chosen palette names the colour
 * from now on and is kept in the settings), the palettes' load (a loaded image is sampled again, so
 * its colour gets its name) and the save button's insets (its bottom margin clears the system bars).
 */
public final class ActivityListener implements PaletteDialogs.Callback, PaletteCallback, OnApplyWindowInsetsListener {
    public final ImageActivity activity;
    private int baseMargin = -1;

    public ActivityListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaletteSelected(String paletteId) {
        PreferenceStore.of(activity).reader.putString(activity.getString(R.string.pref_color_palette_key), paletteId);
        activity.paletteId = paletteId;
        activity.updateSampleArea(true);
    }

    @Override
    public final void onListLoaded(ArrayList<PaletteEntry> palettes) {
        if (activity.isLoaded) {
            activity.updateSampleArea(true);
        }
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
