/*
 * Fills the screen with a single color, taken from the "color" intent extra on first launch (black
 * if missing) and from saved state after recreation. On every resume the system bars are hidden
 * and their appearance is set from the color's contrast color.
 */
package melralor.colorpicker.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import melralor.colorpicker.R;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import unnamed.WindowUtils;
import unnamed.EdgeToEdgeHelper;
import unnamed.ButtonClickListener;
import unnamed.ColorContrast;

public class ColorFullscreenActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    public int fullscreenColor = Color.BLACK;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_fullscreen);

        if (savedInstanceState != null) {
            fullscreenColor = savedInstanceState.getInt("color");
        } else {
            // Black is used when the launching intent carries no color.
            fullscreenColor = getIntent().getIntExtra("color", Color.BLACK);
        }

        View background = findViewById(R.id.background);
        background.setBackgroundColor(fullscreenColor);
        background.setOnClickListener(new ButtonClickListener(1, this));

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());
        EdgeToEdgeHelper.configureWindow(getWindow());
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When the contrast color is not white, both bars use a light appearance so their icons
        // show up against the fill.
        int contrastColor = ColorContrast.getContrastColor(fullscreenColor);
        boolean lightBars = contrastColor != Color.WHITE;

        Window window = getWindow();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        insetsController.setAppearanceLightStatusBars(lightBars);
        insetsController.setAppearanceLightNavigationBars(lightBars);

        // The system bars are hidden and come back for a while on a swipe.
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("color", fullscreenColor);
        super.onSaveInstanceState(outState);
    }
}
