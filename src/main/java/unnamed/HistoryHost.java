package unnamed;

/**
 * Holds a screen for its adapter and background jobs: kind 17 HistoryActivity (history adapter
 * host, history action mode), kind 11 CustomPalettesActivity (palette import result).
 */
public final class HistoryHost {
    public final int kind;
    public final Object activity;

    public HistoryHost(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
