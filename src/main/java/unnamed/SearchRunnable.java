package unnamed;

import melralor.colorpicker.activities.ColorDatabaseActivity;

/** Kind 15: puts a shared text into the colour database's search and filters by it. */
public final class SearchRunnable implements Runnable {
    public final int kind;
    public final ColorDatabaseActivity activity;
    public final String query;

    public SearchRunnable(int kind, ColorDatabaseActivity activity, String query) {
        this.kind = kind;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.searchView.setQuery(query, false);
        activity.filterColors(query);
    }
}
