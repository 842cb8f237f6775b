/*
 * Pairs a color with a delta and a similarity percentage that the caller supplies; the class
 * computes neither value. Its equality depends on the referenced ColorEntry, which includes that
 * entry's localized name.
 */
package melralor.colorpicker.models;

import java.util.Objects;

public class SimilarColorEntry {
    private final ColorEntry colorEntry;
    private final double delta;
    private final int similarityPercentage;

    public SimilarColorEntry(ColorEntry colorEntry, double delta, int similarityPercentage) {
        this.colorEntry = colorEntry;
        this.delta = delta;
        this.similarityPercentage = similarityPercentage;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        SimilarColorEntry sce = (SimilarColorEntry) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the boxed delta that hashCode uses.
        return Objects.equals(this.colorEntry, sce.colorEntry)
                && Double.compare(this.delta, sce.delta) == 0
                && this.similarityPercentage == sce.similarityPercentage;
    }

    public ColorEntry getColorEntry() {
        return this.colorEntry;
    }

    public double getDelta() {
        return this.delta;
    }

    public int getSimilarityPercentage() {
        return this.similarityPercentage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(colorEntry, delta, similarityPercentage);
    }
}
