package unnamed;

/**
 * Holds CustomPalettesActivity for its adapter and its action mode (kind 11).
 */
public final class PaletteHost {
    public final int kind;
    public final Object activity;

    public PaletteHost(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
