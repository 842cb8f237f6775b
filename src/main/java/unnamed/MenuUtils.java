package unnamed;

import android.view.Menu;

/**
 * The colour details screen's name for MenuHelper.enableIcons.
 */
public final class MenuUtils {
    private MenuUtils() {
    }

    public static void tintMenuIcons(Menu menu) {
        MenuHelper.enableIcons(menu);
    }
}
