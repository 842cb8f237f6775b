package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Haptic feedback: the save buttons and the haptic-feedback setting give a short tick on a view.
 */
public final class HapticFeedback {
    private HapticFeedback() {
    }

    public static void performHaptic(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}
