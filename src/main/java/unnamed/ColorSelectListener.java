/*
 * Routes two colour-details events back into the activity: a palette choice stores its id on the
 * activity and refreshes the colour and its similar colours, and a similar-colour tap opens a new
 * details screen for that colour.
 */
package unnamed;

import android.content.Intent;

import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.models.ColorDisplayable;
import melralor.colorpicker.models.SimilarColorEntry;

/** Colour details: a chosen palette renames the colour; a tapped similar colour opens its details. */
public final class ColorSelectListener implements PaletteDialogs.Callback, EntryClickCallback {
    public final ColorDetailsActivity activity;

    public ColorSelectListener(ColorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaletteSelected(String paletteId) {
        activity.currentPaletteId = paletteId;
        activity.updateColor();
        activity.updateSimilarColors();
    }

    @Override
    public void onEntryClick(SimilarColorEntry entry) {
        // The new screen gets the tapped colour paired with this screen's palette, so it keeps the
        // same palette.
        activity.startActivity(new Intent(activity, ColorDetailsActivity.class)
                .putExtra("colorDisplayable", ColorDisplayable.from(entry.getColorEntry(), activity.currentPaletteId)));
    }
}
