/*
 * Handles a colour row click by starting ColorDetailsActivity from the colour database. The entry
 * is converted with the database's current palette id and passed as the "colorDisplayable" extra.
 * The stored kind is not consulted, so the activity must be a ColorDatabaseActivity whatever the
 * kind.
 */
package unnamed;

import android.content.Intent;

import melralor.colorpicker.activities.ColorDatabaseActivity;
import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.models.ColorDisplayable;
import melralor.colorpicker.models.ColorEntry;

/** A colour row's click. Kind 9: the colour database opens the colour's details. */
public final class ColorAdapterCallback {
    public final int kind;
    public final Object activity;

    public ColorAdapterCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onColorClick(ColorEntry entry) {
        ColorDatabaseActivity databaseActivity = (ColorDatabaseActivity) activity;
        databaseActivity.startActivity(new Intent(databaseActivity, ColorDetailsActivity.class)
                .putExtra("colorDisplayable", ColorDisplayable.from(entry, databaseActivity.paletteId)));
    }
}
