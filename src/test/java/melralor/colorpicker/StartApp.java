/*
 * Runs MainActivity on camera frames that decode to one chosen colour, then waits until the save
 * button shows a hex code. It then prints the title, the visible menu items with their submenus,
 * and the button's text. The colour comes from the color system property and defaults to #336699.
 * A value Color.parseColor rejects throws before anything starts.
 */
package melralor.colorpicker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import melralor.colorpicker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorAnalyzer;

/**
 * Starts the app as the launcher does, on the camera stand-in, and prints what the main screen shows
 * (README, "Running the app"): {@code mvn -B test -Dtest=StartApp -Dcolor=#336699}. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi",
        shadows = {StandInSurfaceViewShadow.class, StandInCaptureSessionShadow.class, StandInSurfaceImageShadow.class})
public class StartApp {
    @Test
    public void start() throws Exception {
        // Only red, green and blue are used below, so any alpha given in an #AARRGGBB value has no
        // effect.
        int color = Color.parseColor(System.getProperty("color", "#336699"));
        StandInHal.frameSource = frames(color);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", StandInHal.backCamera());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView save = activity.findViewById(R.id.button_save_color);
        // The result is ignored: after 20 s the output is printed anyway, with whatever the button
        // then reads.
        MainActivityTest.waitFor(() -> {
            StandInHal.tick();
            return save.getText().toString().contains("#");
        }, 20000);

        System.out.println("Title: " + activity.getTitle());
        // A fresh MenuBuilder gives the activity a detached menu to inflate into;
        // onPrepareOptionsMenu then sets which items are visible.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        System.out.println("Menu: " + visibleItems(menu));
        System.out.println("Save button: " + save.getText().toString().replace('\n', ' '));
    }

    // Joins visible titles with commas and recurses into submenus, as in "A, B (C, D)"; a hidden
    // item's submenu is skipped with it.
    private static String visibleItems(Menu menu) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.append(items.length() > 0 ? ", " : "").append(item.getTitle());
                if (item.hasSubMenu()) {
                    items.append(" (").append(visibleItems(item.getSubMenu())).append(')');
                }
            }
        }
        return items.toString();
    }

    /**
     * Full-range YUV frames that the main screen's analyzer reads back as the colour. Most colours
     * have no exact 8-bit YUV triple, so two triples are mixed over the frame's 2x2 blocks (k of
     * every 8 blocks take the first), the pair and k chosen so that the averaged sample area comes
     * out at the colour.
     */
    private static StandInHal.FrameSource frames(int color) {
        int[] t = {Color.red(color), Color.green(color), Color.blue(color)};
        // Luma is the 0.299/0.587/0.114 weighted sum, and chroma are scaled differences from it.
        // For #336699 this gives y0 = 93, u0 = round(60 / 1.772) + 128 = 162 and v0 = round(-42 /
        // 1.402) + 128 = 98.
        int y0 = Math.round(0.299f * t[0] + 0.587f * t[1] + 0.114f * t[2]);
        int u0 = Math.round((t[2] - y0) / 1.772f) + 128;
        int v0 = Math.round((t[0] - y0) / 1.402f) + 128;
        List<int[]> candidates = new ArrayList<>();
        // Up to 7 × 7 × 7 = 343 triples within 3 of the estimate are tried, clamped to 0..255.
        for (int y = Math.max(0, y0 - 3); y <= Math.min(255, y0 + 3); y++) {
            for (int u = Math.max(0, u0 - 3); u <= Math.min(255, u0 + 3); u++) {
                for (int v = Math.max(0, v0 - 3); v <= Math.min(255, v0 + 3); v++) {
                    // Each triple is decoded by ColorAnalyzer itself, so the search matches the
                    // analyzer's own rounding.
                    int rgb = ColorAnalyzer.toRgb(y, u, v);
                    candidates.add(new int[]{y, u, v, Color.red(rgb), Color.green(rgb), Color.blue(rgb)});
                }
            }
        }
        // The default is the first candidate at k = 8, and it is kept when no pair's margin
        // exceeds -2.
        int[][] best = {candidates.get(0), candidates.get(0), {8}};
        float bestMargin = -2;
        for (int[] a : candidates) {
            for (int[] b : candidates) {
                for (int k = 1; k <= 8; k++) {
                    float margin = 1;
                    for (int c = 3; c < 6; c++) {
                        // x is how far the mixed channel lies above the target. For example, k =
                        // 4, a = 51, b = 52 and target 51 give 51.5 - 51 = 0.5. That is the best
                        // margin a mixed channel can have; it turns negative once the mean leaves
                        // the open interval (target, target + 1).
                        float x = (k * a[c] + (8 - k) * b[c]) / 8f - t[c - 3];
                        boolean steady = k == 8 || a[c] == b[c];
                        // A channel that does not mix scores 1 if exact, otherwise -1. The pair's
                        // margin is its worst channel, and the strict comparison below keeps the
                        // earliest pair on ties.
                        margin = Math.min(margin, steady ? (x == 0 ? 1 : -1) : Math.min(x, 1 - x));
                    }
                    if (margin > bestMargin) {
                        bestMargin = margin;
                        best = new int[][]{a, b, {k}};
                    }
                }
            }
        }
        int[][] pair = best;
        return (f, p, buf, w, h, rs, ps) -> {
            for (int i = 0; buf.hasRemaining(); i++) {
                // On the luma plane the index is (row / 2) * (w / 2) + col / 2, taking rows as w
                // bytes, so each 2x2 block shares one number. For w = 4, bytes 5 and 10 fall in
                // blocks 0 and 3. Chroma bytes index blocks directly.
                int block = p == 0 ? (i / w / 2) * (w / 2) + (i % w) / 2 : i;
                // block * k % 8 < k picks triple a for k of every 8 blocks, spread out. With k =
                // 3, blocks 0, 3 and 6 of 0..7 take a. [p] selects that triple's Y, U or V by
                // plane.
                buf.put((byte) pair[block * pair[2][0] % 8 < pair[2][0] ? 0 : 1][p]);
            }
        };
    }
}
