/*
 * Shows an image the user can pan and zoom, and samples the colour under a fixed sample-area
 * overlay. onCreate binds the views, reads preferences, restores saved flags and installs the
 * image, touch and layout listeners, then hands the intent's image URI to a single-thread
 * executor. updateSampleArea maps the overlay's centre to image coordinates and samples
 * sourceBitmap. It then refreshes the overlay, save button, expert-mode info, status bar and
 * clipboard. onResume reloads every preference and posts a sampling task, and onSaveInstanceState
 * stores the dialog, image, move-mode, loaded and size state that setProperties and setupImageView
 * read back.
 */
package melralor.colorpicker.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdView;

import melralor.colorpicker.R;
import melralor.colorpicker.models.SampleAreaShape;
import melralor.colorpicker.repositories.LoadTask;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityListener;
import unnamed.AdsManager;
import unnamed.ColorInfoViews;
import unnamed.ButtonClickListener;
import unnamed.CheckerboardDrawable;
import unnamed.ClipboardHelper;
import unnamed.ColorContrast;
import unnamed.ColorSampler;
import unnamed.DispatchRunnable;
import unnamed.FieldValidators;
import unnamed.ImageActivityTask;
import unnamed.ImageEventListener;
import unnamed.InsetsListener;
import unnamed.LayoutChangeListener;
import melralor.colorpicker.helpers.AppLog;
import unnamed.PaletteDialogs;
import unnamed.PaletteRepository;
import unnamed.PreferenceReader;
import unnamed.PreferenceStore;
import unnamed.WindowUtils;
import unnamed.TouchListener;
import unnamed.TouchState;
import unnamed.EdgeToEdgeHelper;

public class ImageActivity
        extends BaseActivity
{
    private static final String TAG = "ImageActivity";
    /**
     * Bundle keys written by onSaveInstanceState and read back in setProperties and
     * setupImageView.
     */
    private static final String keyDialogPalettes = "dialogPalettes";
    private static final String keySampleAreaSize = "sampleAreaSize";
    private static final String keyIsMoveImageMode = "isMoveImage";
    private static final String keyIsLoaded = "isLoaded";
    private static final String keyImage = "imageView";

    public SubsamplingScaleImageView imageView;
    public ProgressBar progressBar;
    public View sampleArea;
    public AppCompatButton saveColorButton;
    public View expertModeContainer;
    public AdView adView;

    /**
     * selectedColor is what the overlay and button show. lastColor holds the previous sample so
     * that an unforced update can return early when the new sample matches it.
     */
    public int selectedColor = Color.BLACK;
    public int lastColor = Color.WHITE;

    /**
     * Filled by loadPreferences, which runs in setProperties and again on every onResume, so
     * changes made in settings apply on return.
     */
    public String paletteId;
    public boolean expertMode;
    public int samplingPixels;
    public boolean shutterSoundEnabled;
    public boolean adsEnabled;
    /**
     * Minimum gap in milliseconds between unforced samples, compared against
     * SystemClock.elapsedRealtime differences.
     */
    public int refreshRate;
    public Set palettes;
    public SampleAreaShape sampleAreaShape;
    public boolean screenshotEnabled;
    public boolean copyToClipboardEnabled;
    public boolean hapticFeedbackEnabled;

    /**
     * Taken from the default display's width in pixels in setProperties.
     */
    public int screenWidth;
    /**
     * Restored from the saved bundle when present; otherwise it stays 0.
     */
    public float sampleAreaSize;
    public float sampleAreaMinSize;
    public boolean isLoaded;

    /**
     * Runs the image load off the main thread and is shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Its pending callbacks and messages are removed in onDestroy.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Toggled from the menu, shown by the interaction icon and saved across recreation.
     */
    public boolean moveImageMode = true;

    /**
     * elapsedRealtime of the last sample that passed the refreshRate throttle.
     */
    public long lastSampleTime;

    public final DispatchRunnable updateSampleRunnable = new DispatchRunnable(12, this);

    /**
     * Integer.parseInt throws NumberFormatException if the stored sampling-pixels or refresh-rate
     * string is not a number.
     */
    public final void loadPreferences() {
        var prefStore = PreferenceStore.of(this);
        var paletteStore = PreferenceStore.of(this);
        Context paletteContext = paletteStore.context;
        String paletteKey = paletteContext.getString(R.string.pref_color_palette_key);
        String paletteDefault = paletteContext.getString(R.string.pref_color_palette_default);
        PreferenceReader paletteReader = paletteStore.reader;
        String storedPalette = paletteReader.getString(paletteKey, paletteDefault);

        // Map legacy palette values to their current equivalents
        String palette;
        if ("general".equals(storedPalette)) {
            palette = getString(R.string.pref_color_palette_common_value);
        } else if ("traditional_japan".equals(storedPalette)) {
            palette = getString(R.string.pref_color_palette_japan_traditional_value);
        } else {
            palette = storedPalette;
        }
        // The mapped value is written back only when it differs, so a legacy entry such as
        // "general" is replaced once and later reads return the current value directly.
        if (!Objects.equals(palette, storedPalette)) {
            paletteReader.putString(
                    paletteStore.context.getString(R.string.pref_color_palette_key), palette);
        }
        paletteId = palette;

        Context context = prefStore.context;
        PreferenceReader reader = prefStore.reader;
        expertMode = reader.getBoolean(
                context.getString(R.string.pref_expert_mode_key),
                context.getResources().getBoolean(R.bool.pref_expert_mode_default));
        samplingPixels = Integer.parseInt(reader.getString(
                context.getString(R.string.pref_sampling_pixels_key),
                context.getString(R.string.pref_sampling_pixels_default)));
        shutterSoundEnabled = reader.getBoolean(
                context.getString(R.string.pref_shutter_sound_key),
                context.getResources().getBoolean(R.bool.pref_shutter_sound_default));
        adsEnabled = prefStore.areAdsEnabled();
        refreshRate = Integer.parseInt(reader.getString(
                context.getString(R.string.pref_refresh_rate_key),
                context.getString(R.string.pref_refresh_rate_default)));
        palettes = prefStore.getSelectedPalettes();
        sampleAreaShape = SampleAreaShape.fromString(reader.getString(
                context.getString(R.string.pref_sample_area_shape_key),
                context.getString(R.string.pref_sample_area_shape_default)));
        screenshotEnabled = reader.getBoolean(
                context.getString(R.string.pref_screenshot_key),
                context.getResources().getBoolean(R.bool.pref_screenshot_default));
        copyToClipboardEnabled = reader.getBoolean(
                context.getString(R.string.pref_copy_to_clipboard_key),
                context.getResources().getBoolean(R.bool.pref_copy_to_clipboard_default));
        hapticFeedbackEnabled = reader.getBoolean(
                context.getString(R.string.pref_haptic_feedback_key),
                context.getResources().getBoolean(R.bool.pref_haptic_feedback_default));
    }

    public AlertDialog paletteDialog;

    /**
     * If a dialog is already showing, it is kept rather than stacked with a second one. configure
     * runs only after show.
     */
    public final void showPalettesDialog() {
        if (paletteDialog != null && paletteDialog.isShowing()) {
            return;
        }
        paletteDialog = PaletteDialogs.create(this, true, paletteId,
                new ActivityListener(this));
        paletteDialog.show();
        PaletteDialogs.configure(paletteDialog);
    }

    /**
     * Example of the throttle: with refreshRate 50 and lastSampleTime 1000, a call at 1030 returns
     * (30 < 50) unless force is set, while a call at 1060 continues and stores 1060. The time is
     * stored before sampling, so a sample that turns out unchanged still restarts the interval.
     */
    public final void updateSampleArea(boolean force) {
        long now = SystemClock.elapsedRealtime();
        if (!(now - lastSampleTime >= refreshRate) && !force) {
            return;
        }
        lastSampleTime = now;

        // The overlay's centre in view coordinates; getX and getY include any translation.
        float areaCenterX = sampleArea.getX() + sampleArea.getWidth() / 2f;
        float areaCenterY = sampleArea.getY() + sampleArea.getHeight() / 2f;

        // A null result leaves selectedColor unchanged, and the overlay is still refreshed below
        // with the previous colour.
        PointF sourceCoord = imageView.viewToSourceCoord(areaCenterX, areaCenterY);
        if (sourceCoord != null) {
            // Converts the overlay width from screen to image pixels. For example, a width of 120
            // at scale 2 covers 60 image pixels.
            int scaledSize = (int) (sampleArea.getWidth() / imageView.getScale());
            int color = ColorSampler.sampleColor(
                    sourceBitmap,
                    (int) sourceCoord.x,
                    (int) sourceCoord.y,
                    scaledSize,
                    samplingPixels,
                    sampleAreaShape
            );

            // An unforced, unchanged colour skips all the redraws below, including the clipboard
            // copy.
            if (color == lastColor && !force) {
                return;
            }

            lastColor = color;
            selectedColor = color;
        }

        // The overlay and button start INVISIBLE in setProperties and first appear here. The
        // checks avoid setting a visibility they already have.
        if (sampleArea.getVisibility() != View.VISIBLE) {
            sampleArea.setVisibility(View.VISIBLE);
        }
        if (saveColorButton.getVisibility() != View.VISIBLE) {
            saveColorButton.setVisibility(View.VISIBLE);
        }

        // Expert info is bound only while visible. Turning the mode off just hides the container.
        if (expertMode) {
            if (expertModeContainer.getVisibility()
                    != View.VISIBLE) {
                expertModeContainer.setVisibility(View.VISIBLE);
            }
            ColorInfoViews.bindColorInfoViews(expertModeContainer, selectedColor, palettes);
        } else {
            if (expertModeContainer.getVisibility() != View.GONE) {
                expertModeContainer.setVisibility(View.GONE);
            }
        }

        // Works on the background that onResume installs through setSampleAreaBackground for the
        // current shape.
        FieldValidators.updateSampleAreaDrawable(this, sampleArea.getBackground(), selectedColor, sampleAreaShape);
        AppLog.tintSaveButton(saveColorButton, selectedColor, paletteId);

        // Adjust the status bar appearance to the sampled color
        boolean lightStatusBar = ColorContrast.getContrastColor(selectedColor) != Color.WHITE;
        // A contrast colour other than white means the sampled colour is light, so the status bar
        // gets the light appearance with dark icons.
        Window window = getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);

        // Copies the text the save button shows at this point, after the calls above have run.
        if (copyToClipboardEnabled) {
            ClipboardHelper.of(this).copy(saveColorButton.getText().toString());
        }
    }

    /**
     * A null item returns at once. With the crosshair shape the item is hidden; otherwise its icon
     * shows the pan or target mode.
     */
    public final void updateInteractionIcon(MenuItem item) {
        if (item == null) return;

        boolean isCrosshair = (sampleAreaShape == SampleAreaShape.CROSSHAIR);
        item.setVisible(!isCrosshair);

        int iconRes = moveImageMode
                ? R.drawable.ic_drag_pan_24
                : R.drawable.ic_target_24;
        item.setIcon(iconRes);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        AppLog.log(TAG, "onCreate");

        // Must run first, because setupImageView uses imageView and saveColorButton, which it
        // binds.
        setProperties(savedInstanceState);
        setupImageView(savedInstanceState);
        // Samples again once the palettes, which name the colour, are loaded.
        PaletteRepository paletteRepository = PaletteRepository.getInstance(this);
        paletteRepository.executor.execute(new LoadTask(paletteRepository, this, new ActivityListener(this), 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_picker, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // An open palette dialog is dismissed so it is not left attached to a destroyed activity.
        if (paletteDialog != null) {
            if (paletteDialog.isShowing()) {
                paletteDialog.dismiss();
            }
        }
        if (!executor.isShutdown()) {
            // shutdownNow also interrupts an image load that is still running.
            executor.shutdownNow();
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        AppLog.log(TAG, "onOptionsItemSelected, title = " + item.getTitle());
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow is routed through the back dispatcher, so it behaves like the back
            // button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else if (id == R.id.color_palette) {
            showPalettesDialog();
            return true;
        } else if (id == R.id.history) {
            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.expert_mode) {
            toggleExpertMode();
            return true;
        } else if (id == R.id.image_interaction_mode) {
            // The icon is updated directly here, because the menu is not invalidated on this path.
            moveImageMode = !moveImageMode;
            updateInteractionIcon(item);
            return true;
        } else if (id == R.id.settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        // Unrecognised ids fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after invalidateOptionsMenu in onResume, so the icon matches the restored mode and
        // any shape changed in settings.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.image_interaction_mode);
            updateInteractionIcon(item);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Preferences may have changed in settings, so the menu, preferences and overlay
        // background are all refreshed.
        invalidateOptionsMenu();
        loadPreferences();

        FieldValidators.setSampleAreaBackground(sampleArea, sampleAreaShape);
        // Posted so the sampling task runs on a later turn of the main loop, after the background
        // set above.
        sampleArea.post(new ImageActivityTask(this, 1));

        AdsManager.loadBanner(this, adView, adsEnabled);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Save the state of the dialog to handle configuration changes
        if (paletteDialog != null && paletteDialog.isShowing()) {
            outState.putBoolean(keyDialogPalettes, true);
        }

        // The view state is saved only once an image is ready. setupImageView hands it to the
        // ImageEventListener on recreation.
        if (imageView != null && imageView.isReady()) {
            outState.putSerializable(keyImage, imageView.getState());
        }

        outState.putBoolean(keyIsMoveImageMode, moveImageMode);
        outState.putBoolean(keyIsLoaded, isLoaded);
        outState.putFloat(keySampleAreaSize, sampleAreaSize);

        // The values are written to outState before the superclass call.
        super.onSaveInstanceState(outState);
    }

    public Bitmap sourceBitmap;

    /**
     * Binds views, loads preferences, restores saved flags and builds the checkerboard background.
     * The view lookups must come first because everything after uses them.
     */
    private void setProperties(Bundle savedInstanceState) {
        imageView = findViewById(R.id.image_view);
        progressBar = findViewById(R.id.progress_bar);
        sampleArea = findViewById(R.id.sample_area);
        saveColorButton = findViewById(R.id.button_save_color);
        expertModeContainer = findViewById(R.id.expert_mode_container);

        AppLog.log(TAG, "initConstraints");
        // The screen width comes from the default display's size.
        Display display = getWindowManager().getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        screenWidth = screen.x;
        sampleAreaMinSize = getResources()
                .getDimension(R.dimen.sample_area_min_size);

        // Before the dialog is restored below, which marks the palette read here.
        loadPreferences();

        // Restored values override the defaults. Without a saved bundle, moveImageMode stays true
        // and isLoaded stays false.
        if (savedInstanceState != null) {
            moveImageMode = savedInstanceState.getBoolean(keyIsMoveImageMode);
            isLoaded = savedInstanceState.getBoolean(keyIsLoaded);
            sampleAreaSize = savedInstanceState.getFloat(keySampleAreaSize);

            if (savedInstanceState.getBoolean(keyDialogPalettes)) {
                showPalettesDialog();
            }
        }

        AppLog.log(TAG, "setupUI");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Kept hidden until updateSampleArea shows them with the first sample.
        sampleArea.setVisibility(View.INVISIBLE);
        saveColorButton.setVisibility(View.INVISIBLE);
        expertModeContainer.setVisibility(View.GONE);

        saveColorButton.setOnClickListener(new ButtonClickListener(5, this));

        {
            // The two colours alternate in the checkerboard drawn behind the image.
            int colorA = getColor(R.color.gray_800);
            int colorB = getColor(R.color.gray_900);
            int squareSize = (int) getResources()
                    .getDimension(R.dimen.checkerboard_tile_size);

            var checkerboard = new CheckerboardDrawable();

            // use it as a texture/shader
            var paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The drawable keeps this same Paint object, so the shader set on it further down also
            // reaches the drawable.
            checkerboard.paint = paint;

            // Use bitmap + BitmapShader for repeatable pattern
            Bitmap tile = Bitmap.createBitmap(
                    squareSize * 2,
                    squareSize * 2,
                    Bitmap.Config.ARGB_8888
            );
            Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tilePaint.setStyle(Paint.Style.FILL);

            Canvas tileCanvas = new Canvas(tile);
            // Worked example with squareSize 8: the tile is 16x16. Colour A fills (0,0)-(8,8) and,
            // after the offset, (8,8)-(16,16). Colour B then fills (0,8)-(8,16) and (8,0)-(16,8).
            Rect tileRect = new Rect(0, 0, squareSize, squareSize);

            tilePaint.setColor(colorA);
            tileCanvas.drawRect(tileRect, tilePaint);
            tileRect.offset(squareSize, squareSize);
            tileCanvas.drawRect(tileRect, tilePaint);

            tilePaint.setColor(colorB);
            tileRect.offset(-squareSize, 0);
            tileCanvas.drawRect(tileRect, tilePaint);
            tileRect.offset(squareSize, -squareSize);
            tileCanvas.drawRect(tileRect, tilePaint);

            // REPEAT in both directions tiles the 2x2 pattern across the whole background.
            BitmapShader shader = new BitmapShader(
                    tile,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
            );
            paint.setShader(shader);

            View rootLayout = findViewById(R.id.image_picker_root);
            rootLayout.setBackground(checkerboard);
        }

        adView = findViewById(R.id.ad_view);
        // Kept gone here; AdsManager.loadBanner in onResume controls it afterwards.
        adView.setVisibility(View.GONE);
    }

    private void setupImageView(Bundle savedInstanceState) {
        AppLog.log(TAG, "setupImageView");

        ImageViewState imageViewState = null;
        if (savedInstanceState != null) {
            // This is null when no state was saved, and the listener then gets no state to
            // restore.
            imageViewState = (ImageViewState) savedInstanceState.getSerializable(keyImage);
        }
        imageView.setOnImageEventListener(new ImageEventListener(this, imageViewState));

        var touchState = new TouchState();
        imageView.setOnTouchListener(new TouchListener(this, touchState, 0));

        imageView.addOnLayoutChangeListener(new LayoutChangeListener(1, this));

        // Zoom is capped at ten times. PAN_LIMIT_CENTER lets the image be panned until its edge
        // reaches the view's centre.
        imageView.setMaxScale(10f);
        imageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER);

        AppLog.log(TAG, "getUri");
        Intent intent = getIntent();

        Uri imageUri = null;
        boolean isFromShare = false;

        if (intent != null) {
            String type = intent.getType();
            int sdk = Build.VERSION.SDK_INT;

            Object extra;
            // From UPSIDE_DOWN_CAKE the typed overload is used. Older levels read the extra
            // untyped, and a value that is not a Uri becomes null instead of failing at the cast
            // below.
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                extra = intent.getParcelableExtra("imageUri", Uri.class);
            } else {
                extra = intent.getParcelableExtra("imageUri");
                if (!Uri.class.isInstance(extra)) {
                    extra = null;
                }
            }
            imageUri = (Uri) extra;

            // The shared-stream extra is read only when there is no "imageUri" extra and the MIME
            // type starts with "image/". For example, "image/png" qualifies and "text/plain" does
            // not.
            isFromShare = imageUri == null
                    && type != null && type.startsWith("image/");

            if (isFromShare) {
                Object sharedExtra = null;
                if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    sharedExtra = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
                } else {
                    Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (Uri.class.isInstance(parcelable)) {
                        sharedExtra = parcelable;
                    }
                }
                imageUri = (Uri) sharedExtra;
            }

            // Logs only whether a URI was found, not the URI itself.
            AppLog.log(TAG, "uri: " + (imageUri != null ? "ok" : "null")
                    + ", isFromShare: " + isFromShare);
        }

        AppLog.log(TAG, "loadImage");
        // Without a URI the user sees an error toast and the activity finishes. The setup below
        // still runs in this call.
        if (imageUri == null) {
            Toast.makeText(this, R.string.message_image_load_error,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            // The image is loaded on the single-thread executor, off the main thread.
            executor.execute(new DispatchRunnable(17, this, imageUri));
        }

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());
        EdgeToEdgeHelper.configureWindow(getWindow());

        View overlayLayout = findViewById(R.id.overlay_container);
        ViewCompat.setOnApplyWindowInsetsListener(overlayLayout, new InsetsListener(23));

        ViewCompat.setOnApplyWindowInsetsListener(saveColorButton, new ActivityListener(this));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Zero elevation removes the action bar's shadow.
            actionBar.setElevation(0.0F);
        }
        var bgView = findViewById(R.id.status_bar_background);
        ViewCompat.setOnApplyWindowInsetsListener(bgView, new InsetsListener(24));
    }

    /**
     * Flips the mode, stores it under the expert-mode key so the next loadPreferences reads the
     * same value, and forces a sample. Forcing bypasses the refreshRate throttle and the
     * unchanged-colour check, so the expert container shows or hides at once.
     */
    private void toggleExpertMode() {
        boolean isEnabled = !expertMode;

        AppLog.log(TAG, "toggleExpertMode: " + isEnabled);

        expertMode = isEnabled;
        var prefStore = PreferenceStore.of(this);
        String key = prefStore.context.getString(R.string.pref_expert_mode_key);
        prefStore.reader.putBoolean(key, expertMode);
        updateSampleArea(true);
    }

}
