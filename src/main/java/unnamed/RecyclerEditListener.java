package unnamed;

/**
 * Kind 13: holds CustomPaletteEditActivity for its adapter, which reports edits to it.
 */
public final class RecyclerEditListener {
    public final int kind;
    public final Object receiver;

    public RecyclerEditListener(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }
}
