/*
 * Toggles an expert-mode section: every caseIndex takes the one branch, which flips the stored
 * expanded flag and lets the holder redraw the section from it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ViewClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ExpertModeViewHolder holder;
    public final View details;
    public final TextView textView;

    public ViewClickListener(int caseIndex, ExpertModeViewHolder holder, View details, TextView textView) {
        this.caseIndex = caseIndex;
        this.holder = holder;
        this.details = details;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        switch (caseIndex) {
            default: {
                // An expert-mode section header: the new state is stored under the id of the
                // details view, then shown.
                boolean expanded = details.getVisibility() != View.VISIBLE;
                // A GONE or INVISIBLE details view both count as collapsed, so either becomes
                // expanded; apply() updates the in-memory preferences at once, so the read that
                // follows already sees the new value.
                holder.sharedPreferences.edit().putBoolean(String.valueOf(details.getId()), expanded).apply();
                holder.restoreExpandState(details, textView);
            }
        }
    }
}
