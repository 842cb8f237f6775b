package unnamed;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.models.SimilarColorEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The colours of a loaded palette nearest to a colour: delta is the distance in CIE Lab, and the
 * similarity is 100 minus the delta, cut at 0 (as the old ColorHelper had it).
 */
public final class SimilarColorFinder {
    private SimilarColorFinder() {
    }

    /** The nearest colour; null when the palette is unknown or empty. */
    public static SimilarColorEntry find(int color, Context context, String paletteId) {
        List<SimilarColorEntry> nearest = findSimilarColors(context, paletteId, color, 1);
        return nearest.isEmpty() ? null : nearest.get(0);
    }

    /** At most limit colours, nearest first; empty when the palette is unknown. */
    public static List<SimilarColorEntry> findSimilarColors(Context context, String paletteId, int color, int limit) {
        ArrayList<SimilarColorEntry> result = new ArrayList<>();
        PaletteEntry palette = PaletteRepository.getInstance(context).getPalette(paletteId);
        if (palette == null) {
            return result;
        }
        double[] lab = new double[3];
        ColorUtils.colorToLAB(color, lab);
        for (ColorEntry entry : palette.getColors()) {
            double delta = ColorUtils.distanceEuclidean(lab, entry.getLab());
            result.add(new SimilarColorEntry(entry, delta, 100 - (int) Math.min(delta, 100)));
        }
        result.sort(Comparator.comparingDouble(SimilarColorEntry::getDelta));
        return new ArrayList<>(result.subList(0, Math.min(limit, result.size())));
    }
}
