/*
 * Decides what a touch on ImageActivity's picture does. The shared TouchState carries a gesture
 * from one event to the next. A second finger's ACTION_POINTER_DOWN records the start distance and
 * size. Later ACTION_MOVE events either scale the sample area or translate it. ACTION_POINTER_UP
 * clears the state, so the next move starts from a fresh point.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import melralor.colorpicker.activities.ImageActivity;
import melralor.colorpicker.models.SampleAreaShape;

/**
 * Touch listeners by type; 0 is ImageActivity's image view. In move-image mode the view pans and
 * zooms itself and a sample follows; otherwise one finger drags the sample area and two fingers
 * resize it between its minimum size and the screen width (not the crosshair).
 */
public final class TouchListener implements View.OnTouchListener {
    public final Object target;
    public final TouchState state;
    public final int type;

    public TouchListener(Object target, TouchState state, int type) {
        this.target = target;
        this.state = state;
        this.type = type;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Every type value falls to this default branch, so any listener built here treats its
        // target as an ImageActivity.
        switch (type) {
            default:
                ImageActivity activity = (ImageActivity) target;
                // Returning false leaves the event unconsumed, so nothing moves before the picture
                // has loaded.
                if (!activity.isLoaded) {
                    return false;
                }
                if (activity.moveImageMode) {
                    // The refresh is queued on uiHandler rather than run during this dispatch, and
                    // false lets the view's own handling take the event.
                    activity.uiHandler.post(activity.updateSampleRunnable);
                    return false;
                }
                View area = activity.sampleArea;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        state.startDistance = distance(event);
                        state.startSize = area.getWidth();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() > 1) {
                            // A zero startDistance (cleared when a finger lifts) skips scaling
                            // until a new ACTION_POINTER_DOWN, and it also avoids a division by
                            // zero; the crosshair keeps its size.
                            if (state.startDistance > 0 && activity.sampleAreaShape != SampleAreaShape.CROSSHAIR) {
                                // The size scales by how far the fingers spread. For example,
                                // start size 200, start distance 100 and distance now 150 give
                                // 300. With screenWidth 1080, a distance of 600 gives 1200, which
                                // is clamped to 1080.
                                float size = Math.max(activity.sampleAreaMinSize, Math.min(
                                        state.startSize * distance(event) / state.startDistance, activity.screenWidth));
                                activity.sampleAreaSize = size;
                                ViewGroup.LayoutParams params = area.getLayoutParams();
                                params.width = Math.round(size);
                                params.height = Math.round(size);
                                area.setLayoutParams(params);
                            }
                        } else if (!Float.isNaN(state.lastX)) {
                            // A one-finger drag adds the offset since the last event; a NaN lastX
                            // skips one move, so the area does not jump to a finger it has not
                            // tracked.
                            area.setTranslationX(area.getTranslationX() + event.getX() - state.lastX);
                            area.setTranslationY(area.getTranslationY() + event.getY() - state.lastY);
                        }
                        activity.updateSampleArea(false);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The finger left may be another one: its point is taken afresh.
                        state.startDistance = 0;
                        state.lastX = Float.NaN;
                        return true;
                    default:
                        break;
                }
                // Every other action, ACTION_DOWN included, records pointer 0's point as the base
                // for the next move; ACTION_POINTER_UP returns before this, so lastX stays NaN.
                state.lastX = event.getX();
                state.lastY = event.getY();
                return true;
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1; it is only called on events with at least two
     * pointers.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
