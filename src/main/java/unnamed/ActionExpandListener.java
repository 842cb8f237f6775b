/*
 * Action-expand listener for the colour database's search item that allows both expanding and
 * collapsing and does nothing else. The activity reference is stored but not read here.
 */
package unnamed;

import android.view.MenuItem;

import melralor.colorpicker.activities.ColorDatabaseActivity;

/** The colour database's search item: expands and collapses freely. */
public final class ActionExpandListener implements MenuItem.OnActionExpandListener {
    public final ColorDatabaseActivity activity;

    public ActionExpandListener(ColorDatabaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the expand go ahead; returning false would keep the item collapsed.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }
}
