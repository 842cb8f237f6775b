package unnamed;

import android.content.SharedPreferences;

/**
 * Re-applies the expert-mode panel's expanded sections when the stored states change, for example
 * when the same panel of another screen is toggled.
 */
public final class ExpertModePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ExpertModeViewHolder holder;

    public ExpertModePreferenceListener(ExpertModeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        holder.restoreAllExpandStates();
    }
}
