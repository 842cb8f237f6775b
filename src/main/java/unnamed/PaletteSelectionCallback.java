package unnamed;

import android.text.TextUtils;
import android.view.View;

import melralor.colorpicker.activities.ColorDatabaseActivity;
import melralor.colorpicker.models.PaletteEntry;

import java.util.ArrayList;

/** The colour database's palettes: shown once loaded, and switched when one is chosen. */
public final class PaletteSelectionCallback implements PaletteCallback, PaletteDialogs.Callback {
    public final ColorDatabaseActivity activity;

    public PaletteSelectionCallback(ColorDatabaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListLoaded(ArrayList<PaletteEntry> palettes) {
        activity.progressbar.setVisibility(View.GONE);
        activity.updateColorList();
        // a query restored or shared before the load finished applies to the loaded list
        if (!TextUtils.isEmpty(activity.searchQuery)) {
            activity.filterColors(activity.searchQuery);
        }
    }

    @Override
    public void onPaletteSelected(String paletteId) {
        activity.paletteId = paletteId;
        activity.updateColorList();
    }
}
