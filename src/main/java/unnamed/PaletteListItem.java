package unnamed;

/** A row of the palette chooser: a PaletteHeader or a PaletteRow. */
public abstract class PaletteListItem {
}
