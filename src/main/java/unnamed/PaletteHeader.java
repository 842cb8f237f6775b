package unnamed;

/** A section title of the palette chooser (built-in, custom). */
public final class PaletteHeader extends PaletteListItem {
    public final String title;

    public PaletteHeader(String title) {
        this.title = title;
    }
}
