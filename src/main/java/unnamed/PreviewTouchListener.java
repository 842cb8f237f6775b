package unnamed;

import android.view.MotionEvent;
import android.view.View;

import melralor.colorpicker.activities.MainActivity;

/**
 * Touches on the camera preview: a touch puts the focus indicator where it went down. It never
 * consumes the event, so the preview still focuses on tap and zooms on pinch.
 */
public final class PreviewTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public final TouchState state;
    public final int type;

    public PreviewTouchListener(MainActivity activity, TouchState state, int type) {
        this.activity = activity;
        this.state = state;
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            state.lastX = event.getX();
            state.lastY = event.getY();
            View indicator = activity.focusIndicator;
            indicator.setX(v.getX() + state.lastX - indicator.getWidth() / 2f);
            indicator.setY(v.getY() + state.lastY - indicator.getHeight() / 2f);
        }
        return false;
    }
}
