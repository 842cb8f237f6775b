/*
 * Immutable data for one chooser row: the id handed back on selection, its colours as ARGB ints,
 * and its texts.
 */
package unnamed;

/** A palette row of the palette chooser. */
public final class PaletteRow extends PaletteListItem {
    public final String paletteId;
    public final int[] colors;
    /**
     * In PaletteDialogs, hideLogo is true and summary is null for every custom palette.
     */
    public final boolean hideLogo;
    public final String title;
    public final String summary;

    public PaletteRow(String paletteId, int[] colors, boolean hideLogo, String title, String summary) {
        this.paletteId = paletteId;
        this.colors = colors;
        this.hideLogo = hideLogo;
        this.title = title;
        this.summary = summary;
    }
}
