package unnamed;

/**
 * Kind 13 of PaletteEditHost: holds CustomPaletteEditActivity for its adapter, which reports edits
 * to it.
 */
public final class RecyclerEditListener extends PaletteEditHost {

    public RecyclerEditListener(int kind, Object receiver) {
        super(kind, receiver);
    }
}
