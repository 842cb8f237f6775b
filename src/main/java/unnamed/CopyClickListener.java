package unnamed;

import android.app.Activity;
import android.view.View;

/** A colour value's tap copies its text (the index is its row: hex, RGB, ..., XYZ). */
public final class CopyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String text;
    public final int index;

    public CopyClickListener(Activity activity, String text, int index) {
        this.activity = activity;
        this.text = text;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        UiUtils.copyToClipboard(activity, text, true);
    }
}
