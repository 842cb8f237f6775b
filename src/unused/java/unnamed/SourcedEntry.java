/*
 * Entry that gives the source's label to BaseEntry and also keeps the source itself.
 */
package unnamed;

public final class SourcedEntry extends BaseEntry {

    public final EntrySource source;

    public SourcedEntry(int i, EntrySource source) {
        super(i, source.label);
        this.source = source;
    }
}
