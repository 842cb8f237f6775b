package unnamed;

/** A row of the palette chooser: a PaletteHeader or a PaletteEntry. */
public abstract class PaletteListItem {
}
