package unnamed;

import android.view.View;

import melralor.colorpicker.activities.ColorDatabaseActivity;
import melralor.colorpicker.activities.ColorFullscreenActivity;

/**
 * App cases of ButtonClickListener waiting for their screens (ColorDatabaseActivity,
 * ColorFullscreenActivity); they go back to src/main/java/unnamed/ButtonClickListener.java when
 * those compile.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ButtonClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ColorDatabaseActivity colorDatabaseActivity = (ColorDatabaseActivity) ((ColorDatabaseHolder) target).task.activity;
                // The palette dialog opens only while insetsHelper is null. Otherwise the click
                // does nothing.
                if (colorDatabaseActivity.insetsHelper == null) {
                    colorDatabaseActivity.showPaletteDialog();
                    return;
                }
                return;
            case 1:
                int flags = ColorFullscreenActivity.DEFAULT_FLAGS;
                ((ColorFullscreenActivity) target).finish();
                return;
        }
    }
}
