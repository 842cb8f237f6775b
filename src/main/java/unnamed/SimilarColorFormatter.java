package unnamed;

import android.content.Context;

import melralor.colorpicker.R;
import melralor.colorpicker.models.SimilarColorEntry;

/**
 * The name of a nearest colour with its similarity, or "unknown" when there is none.
 */
public final class SimilarColorFormatter {
    private SimilarColorFormatter() {
    }

    public static String format(Context context, SimilarColorEntry entry) {
        if (entry == null) {
            return context.getString(R.string.error_unknown_value);
        }
        return context.getString(R.string.format_color_name, entry.getSimilarityPercentage(), entry.getColorEntry().getLocalizedName());
    }
}
