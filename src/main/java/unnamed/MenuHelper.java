package unnamed;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Options menus show their items' icons in the overflow too.
 */
public final class MenuHelper {
    private MenuHelper() {
    }

    @SuppressLint("RestrictedApi")
    public static void enableIcons(Menu menu) {
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
    }
}
