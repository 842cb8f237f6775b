/*
 * Ties an expert-mode view holder's preference listener to its view's window attachment. Attaching
 * registers the holder's listener on its SharedPreferences, and detaching unregisters it. Every
 * caseIndex value takes the same default branch.
 */
package unnamed;

import android.view.View;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final int caseIndex;
    public final Object target;

    public AttachListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        switch (caseIndex) {
            default: {
                // The expert-mode panel follows its stored states only while it is on screen.
                ExpertModeViewHolder holder = (ExpertModeViewHolder) target;
                // Registering here and unregistering on detach keeps the two calls paired, so a
                // view that leaves the window stops receiving preference changes.
                holder.sharedPreferences.registerOnSharedPreferenceChangeListener(holder.sharedPreferenceListener);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        switch (caseIndex) {
            default: {
                ExpertModeViewHolder holder = (ExpertModeViewHolder) target;
                holder.sharedPreferences.unregisterOnSharedPreferenceChangeListener(holder.sharedPreferenceListener);
            }
        }
    }
}
