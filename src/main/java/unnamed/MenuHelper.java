package unnamed;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** Shows the icons of a menu's overflow items. */
public final class MenuHelper {
    private MenuHelper() {
    }

    @SuppressLint("RestrictedApi")
    public static void setup(Menu menu) {
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
    }
}
