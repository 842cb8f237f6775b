/*
 * Lists the distinct lens facings of the device's cameras by reading LENS_FACING for each camera
 * id, keeping each facing at its first occurrence. Any failure while querying the camera service
 * is logged, and the facings found so far are returned, which may be an empty list.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import melralor.colorpicker.helpers.AppLog;

import java.util.ArrayList;

/** The lens facings of the device's cameras (0 front, 1 back, 2 external), each once, in camera-id order. */
public final class CameraUtils {
    private CameraUtils() {
    }

    public static ArrayList<Integer> getAvailableLensFacing(Context context) {
        ArrayList<Integer> facings = new ArrayList<>();
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // A device can have several cameras with the same facing. The contains check keeps
                // each facing once, so ids with facings 1, 0, 1 give [1, 0]. A camera that reports
                // no facing is skipped.
                if (facing != null && !facings.contains(facing)) {
                    facings.add(facing);
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return facings;
    }
}
