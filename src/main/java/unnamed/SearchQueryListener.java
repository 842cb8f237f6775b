/*
 * Sends both submit and text-change events through filter, which refilters only when the text
 * differs from the stored query. Repeated callbacks with the same text therefore cost nothing.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import melralor.colorpicker.activities.ColorDatabaseActivity;

/** The colour database's search: filters on each change of the query. */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ColorDatabaseActivity activity;

    public SearchQueryListener(ColorDatabaseActivity activity) {
        this.activity = activity;
    }

    private boolean filter(String text) {
        // A null searchQuery never equals the text, so the first query always filters.
        if (!text.equals(activity.searchQuery)) {
            activity.filterColors(text);
            // The query is recorded only after filtering, so filterColors runs while the previous
            // query is still stored.
            activity.searchQuery = text;
        }
        // Returning true marks the event as handled, so SearchView skips its own default action on
        // submit.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return filter(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return filter(newText);
    }
}
