package unnamed;

import melralor.colorpicker.models.HistoryEntry;

import java.util.function.Function;

/**
 * Kind 0: a history entry's text for copy and share, its hex value.
 */
public final class EntryTextMapper implements Function<Object, String> {
    public final int kind;

    public EntryTextMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object entry) {
        return ColorFormat.toHex(((HistoryEntry) entry).getColor());
    }
}
