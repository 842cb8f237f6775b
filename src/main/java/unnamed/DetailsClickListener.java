package unnamed;

import android.content.Intent;
import android.view.View;

import melralor.colorpicker.activities.ColorDetailsActivity;
import melralor.colorpicker.activities.ColorFullscreenActivity;

/** Colour details' taps. Kind 0: the details card opens or closes. Kind 1: the swatch shows the colour full screen. */
public final class DetailsClickListener implements View.OnClickListener {
    public final ColorDetailsActivity activity;
    public final int kind;

    public DetailsClickListener(ColorDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            activity.cardDetailsExpanded = !activity.cardDetailsExpanded;
            activity.updateCardDetails(activity.cardDetailsExpanded);
        } else {
            activity.startActivity(new Intent(activity, ColorFullscreenActivity.class).putExtra("color", activity.currentColor));
        }
    }
}
