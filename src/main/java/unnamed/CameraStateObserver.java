package unnamed;

import android.view.View;

import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.view.CameraController;
import androidx.lifecycle.Observer;

import melralor.colorpicker.activities.MainActivity;

/**
 * Observers of the camera controller's states: type 0 zoom, 1 torch, 2 tap to focus.
 */
public final class CameraStateObserver implements Observer {
    public final MainActivity activity;
    public final int type;

    public CameraStateObserver(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                activity.zoomRatio = ((ZoomState) value).getZoomRatio();
                return;
            case 1:
                activity.isTorchOn = (Integer) value == TorchState.ON;
                activity.invalidateOptionsMenu();
                return;
            default:
                // The indicator shows while a tap focuses and hides when it ends.
                int state = (Integer) value;
                activity.focusIndicator.setVisibility(state == CameraController.TAP_TO_FOCUS_STARTED ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
