/*
 * Immutable pair of texts that DatabaseSourcesAdapter shows as one row's title and summary.
 */
package melralor.colorpicker.activities;

public final class SourceEntry {
    public final String title;
    public final String summary;

    public SourceEntry(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }
}
