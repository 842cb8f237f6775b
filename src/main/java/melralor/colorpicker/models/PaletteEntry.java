/*
 * Groups a palette id with its colors and a localized name that is set after construction.
 * Equality and hashing cover the id, the name and the color list, so two palettes holding the same
 * colors in a different order are not equal.
 */
package melralor.colorpicker.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaletteEntry implements Serializable {
    private final String id;                        // Palette identifier
    private final List<ColorEntry> colors;          // Colors
    private volatile String localizedName;                // Palette localized name (e.g. material/материал)

    public PaletteEntry(String id, List<ColorEntry> colors) {
        this.id = id;
        // Copies the given list so that later changes to the caller's list do not reach the
        // palette; null becomes an empty list.
        this.colors = (colors != null) ? new ArrayList<>(colors) : new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        PaletteEntry pe = (PaletteEntry) o;
        boolean result = Objects.equals(this.id, pe.id)
                && Objects.equals(this.localizedName, pe.localizedName)
                && Objects.equals(this.colors, pe.colors);
        return result;
    }

    /**
     * Returns the internal list itself, so a caller who modifies it changes this palette and its
     * hash.
     */
    public List<ColorEntry> getColors() {
        return this.colors;
    }

    public String getId() {
        return this.id;
    }

    public String getLocalizedName() {
        return this.localizedName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, localizedName, colors);
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }
}
