package unnamed;

import melralor.colorpicker.activities.ColorDatabaseActivity;

/** Kind 15: re-applies the colour database's restored search query. */
public final class UpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ColorDatabaseActivity activity = (ColorDatabaseActivity) target;
                activity.searchView.setQuery(activity.searchQuery, true);
                activity.filterColors(activity.searchQuery);
        }
    }
}
