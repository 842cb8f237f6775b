package melralor.colorpicker.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import melralor.colorpicker.R;

import unnamed.InsetsControllerApi30;
import unnamed.KeyboardController;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerImpl;
import unnamed.WindowUtils;
import unnamed.EdgeToEdgeHelper;
import unnamed.FullscreenBaseActivity;
import unnamed.ButtonClickListener;
import unnamed.ColorContrast;

public class ColorFullscreenActivity extends FullscreenBaseActivity {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Black is used when the intent carries no color extra.
     */
    public int fullscreenColor = Color.BLACK;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_fullscreen);

        // A saved color takes precedence over the intent extra. onSaveInstanceState always writes
        // this key.
        if (savedInstanceState != null) {
            fullscreenColor = savedInstanceState.getInt("color");
        } else {
            fullscreenColor = getIntent().getIntExtra("color", Color.BLACK);
        }

        View background = findViewById(R.id.background);
        background.setBackgroundColor(fullscreenColor);
        background.setOnClickListener(new ButtonClickListener(1, this));

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());
        EdgeToEdgeHelper.configureWindow(getWindow());
    }

    /**
     * Runs on every resume, so the bar appearance and the hidden system bars are applied again
     * each time the activity returns to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();

        int color = ColorContrast.getContrastColor(fullscreenColor);
        // The color fills the whole screen, so the status and navigation bars both use light mode
        // whenever the contrast color is not white.
        boolean lightBars = color != Color.WHITE;

        // Pick the insets controller implementation for the running API level
        Window window = getWindow();
        KeyboardController keyboardController = new KeyboardController(window.getDecorView());
        int sdkInt = Build.VERSION.SDK_INT;
        InsetsControllerImpl insetsController;
        if (sdkInt >= 35) {
            insetsController = new InsetsControllerApi35(window, keyboardController, 1);
        } else if (sdkInt >= 30) {
            insetsController = new InsetsControllerApi30(window, keyboardController, 1);
        } else if (sdkInt >= 26) {
            insetsController = new InsetsControllerApi26(window, keyboardController, 0);
        } else {
            insetsController = new InsetsControllerApi30(window, keyboardController, 0);
        }
        insetsController.setLightStatusBars(lightBars);
        insetsController.setLightNavigationBars(lightBars);

        // A second controller is built the same way; it hides the system bars.
        Window immersiveWindow = getWindow();
        KeyboardController immersiveKeyboardController = new KeyboardController(immersiveWindow.getDecorView());
        int immersiveSdkInt = Build.VERSION.SDK_INT;
        InsetsControllerImpl immersiveController;
        if (immersiveSdkInt >= 35) {
            immersiveController = new InsetsControllerApi35(immersiveWindow, immersiveKeyboardController, 1);
        } else if (immersiveSdkInt >= 30) {
            immersiveController = new InsetsControllerApi30(immersiveWindow, immersiveKeyboardController, 1);
        } else if (immersiveSdkInt >= 26) {
            immersiveController = new InsetsControllerApi26(immersiveWindow, immersiveKeyboardController, 0);
        } else {
            immersiveController = new InsetsControllerApi30(immersiveWindow, immersiveKeyboardController, 0);
        }
        immersiveController.hideSystemBars();
        immersiveController.setTransientBarsBehavior();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, where it takes precedence over the intent extra.
        outState.putInt("color", fullscreenColor);
        super.onSaveInstanceState(outState);
    }
}
