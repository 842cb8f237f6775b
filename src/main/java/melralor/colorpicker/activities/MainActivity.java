/*
 * Runs the main colour-picking screen. It binds a CameraX controller to the activity lifecycle,
 * sends preview frames to an analyzer on one background thread, and turns each colour passed to
 * updateColor into view updates, optional clipboard text and, while the local server is on, a JSON
 * snapshot. initCameraFeatures probes the bound lens once and sets the *Supported flags that
 * onPrepareOptionsMenu reads. The toggle methods set the *Enabled flags, which drive the seek-bar
 * panels, tap-to-focus and the Camera2 capture options rebuilt by updateCameraInteropOptions.
 * Torch, manual controls, zoom, lens and server state survive recreation through
 * onSaveInstanceState and onCreate, and initCameraFeatures re-applies them to the camera.
 */
package melralor.colorpicker.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Range;
import android.util.Rational;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.camera2.interop.ExperimentalCamera2Interop;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExposureState;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import melralor.colorpicker.R;
import melralor.colorpicker.models.SampleAreaShape;
import melralor.colorpicker.models.SimilarColorEntry;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdsManager;
import unnamed.ColorInfoViews;
import unnamed.BillingManager;
import unnamed.CameraSeekBarListener;
import unnamed.CameraStateObserver;
import unnamed.CameraUtils;
import unnamed.ClipboardHelper;
import unnamed.ColorAnalyzer;
import unnamed.ColorContrast;
import unnamed.ColorFormat;
import unnamed.ColorTemperature;
import unnamed.UiUtils;
import unnamed.DominantWavelength;
import unnamed.DominantWavelengthCalculator;
import unnamed.FieldValidators;
import unnamed.FocusSeekBarListener;
import unnamed.InsetsListener;
import unnamed.LocalServerManager;
import melralor.colorpicker.helpers.AppLog;
import unnamed.MainActivityCallback;
import unnamed.MainActivityTask;
import unnamed.MainClickListener;
import unnamed.MenuHelper;
import unnamed.PaletteDialogs;
import unnamed.PaletteEditHost;
import unnamed.PaletteFormatter;
import unnamed.PaletteRepository;
import unnamed.PreferenceReader;
import unnamed.PreferenceStore;
import unnamed.PreviewLayoutListener;
import unnamed.PreviewTouchListener;
import unnamed.WindowUtils;
import unnamed.ScrollUtils;
import unnamed.SimilarColorFinder;
import unnamed.StringFormatter;
import unnamed.TouchState;
import unnamed.EdgeToEdgeHelper;

/**
 * Opts in to the Camera2 interop API. The activity uses Camera2CameraInfo to read lens
 * characteristics and Camera2CameraControl to set raw capture-request options, and both need this
 * opt-in.
 */
@ExperimentalCamera2Interop
public class MainActivity extends BaseActivity {

    /**
     * Each row pairs a Camera2 auto-white-balance mode with the string resource that labels it.
     * initCameraFeatures keeps only the modes the device reports, in the order of these rows, so
     * the white-balance seek bar steps through them in this order. A device mode that has no row
     * here can never be selected. Because OFF is the first row, it sits at progress 0 whenever the
     * device supports it, and toggleManualWhiteBalance(false) moves the bar to that position.
     */
    public static final int[][] whiteBalanceModeLabels = {
            {CameraMetadata.CONTROL_AWB_MODE_OFF, R.string.camera_white_balance_mode_off},
            {CameraMetadata.CONTROL_AWB_MODE_AUTO, R.string.camera_white_balance_mode_auto},
            {CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT, R.string.camera_white_balance_mode_incandescent},
            {CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT, R.string.camera_white_balance_mode_fluorescent},
            {CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT, R.string.camera_white_balance_mode_warm_fluorescent},
            {CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT, R.string.camera_white_balance_mode_daylight},
            {CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT, R.string.camera_white_balance_mode_cloudy_daylight},
            {CameraMetadata.CONTROL_AWB_MODE_TWILIGHT, R.string.camera_white_balance_mode_twilight},
            {CameraMetadata.CONTROL_AWB_MODE_SHADE, R.string.camera_white_balance_mode_shade}
    };

    public View whiteBalanceContainer;
    public SeekBar whiteBalanceSeekBar;
    public AppCompatTextView whiteBalanceText;

    /**
     * The settings fields from here down are filled by loadPreferences, which runs in onCreate and
     * again on every onResume, so each holds the stored value or its resource default.
     */
    public boolean isExpertMode;
    public Set selectedPalettes;
    public int samplingPixels;
    public boolean isShutterSoundEnabled;
    public boolean useCustomPalettes;
    public boolean isScreenshotEnabled;
    public boolean isCopyToClipboardEnabled;
    public boolean isHapticFeedbackEnabled;
    public String colorPalette;
    public boolean isMaxBrightnessEnabled;

    /**
     * Set as soon as initCameraFeatures starts probing the current lens, and cleared when the lens
     * is switched. While it is false, onResume calls the probe again.
     */
    public boolean isCameraInitialized;
    /**
     * Holds a CameraMetadata LENS_FACING_* value, or CameraSelector.LENS_FACING_UNKNOWN when
     * onCreate finds no camera feature. It is restored from saved state and cycled by the
     * camera-switch menu item.
     */
    public int lensFacing;
    public boolean isSwitchCameraSupported;

    public boolean isFlashAvailable;
    public boolean isTorchOn;

    public boolean isManualFocusSupported;
    public boolean isManualFocusEnabled;
    public boolean isFocusUsesPhysicalUnits;
    /**
     * Nearest focus distance from LENS_INFO_MINIMUM_FOCUS_DISTANCE, which Camera2 gives in
     * diopters. It sets the far end of the focus scale: seek-bar progress 0 maps to 0 diopters
     * (infinity) and the bar's max maps to this value.
     */
    public float minFocusDistance;

    public PreviewView cameraPreview;
    public boolean isManualExposureSupported;
    public View cameraPermissionContainer;
    public boolean isManualExposureEnabled;
    public View grantCameraAccessButton;
    /**
     * Exposure compensation range, counted in units of exposureStep. Seek-bar progress is an
     * offset from the lower bound. Both fields stay null until a lens with compensation support is
     * probed; until then the label falls back to a value of 0 and a step of 1, and the capture
     * options use an offset of 0.
     */
    public Range<Integer> exposureRange;
    public Rational exposureStep;

    public boolean isManualWhiteBalanceSupported;
    public boolean isManualWhiteBalanceEnabled;
    /**
     * The device's labelled white-balance modes, in whiteBalanceModeLabels row order.
     * White-balance seek-bar progress is an index into this array. It stays null until a lens is
     * probed.
     */
    public int[] whiteBalanceModes;

    public boolean isLocalServerEnabled;

    public LifecycleCameraController cameraController;
    /**
     * The two sample-area centre fields are volatile, so a write on one thread becomes visible to
     * reads on another without locking. The analyzer runs on cameraExecutor, not on the main
     * thread.
     */
    public volatile int sampleAreaCenterX;
    public View sampleAreaView;
    public volatile int sampleAreaCenterY;
    public AppCompatButton saveColorButton;
    public boolean isPortrait;
    public ScrollView overlayContainer;
    public SampleAreaShape sampleAreaShape;
    public View expertModeContainer;
    public float minSampleAreaSize;
    public View localServerContainer;
    /**
     * Restored from saved state in onCreate and saved again in onSaveInstanceState.
     */
    public float sampleAreaSize;
    public AppCompatTextView localServerAddressText;
    /**
     * Display width in pixels, measured once in each onCreate.
     */
    public int screenWidth;
    public AdView adView;
    public AlertDialog paletteDialog;
    public View focusIndicator;
    public View cameraParamsContainer;

    public View focusContainer;
    public SeekBar focusSeekBar;
    public AppCompatTextView focusText;

    public View exposureContainer;
    public SeekBar exposureSeekBar;
    public AppCompatTextView exposureText;

    /**
     * Zoom kept across recreation. initCameraFeatures applies it to the controller, and a lens
     * switch resets it to 1. When the saved state lacks the key it also reads as 1.
     */
    public float zoomRatio = 1.0F;

    /**
     * Latest colour passed to updateColor. It starts as black, and onCreate uses that starting
     * value to choose the status-bar icon colour before any sample has arrived.
     */
    public int currentColor = Color.BLACK;
    /**
     * Opaque white (0xFFFFFFFF as an ARGB int), so an unforced first update with pure
     * white matches it and returns early.
     */
    public int lastColor = Color.WHITE;

    /**
     * Image analyzer attached to every controller that startCamera builds. loadPreferences writes
     * its refreshRate field.
     */
    public final ColorAnalyzer cameraListener = new ColorAnalyzer(this);

    /**
     * Single worker thread that the analyzer runs on, so frames are handled one at a time away
     * from the main thread. onDestroy shuts it down.
     */
    public final ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();

    /**
     * The three launchers are registered as field initialisers because the Activity Result API
     * requires registration before the activity reaches STARTED. Each result goes to
     * MainActivityCallback under its own code: 2 for permission, 3 for history, 4 for the picked
     * image.
     */
    public final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityCallback(this, 2));
    public final ActivityResultLauncher<Intent> historyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 3));
    public final ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new MainActivityCallback(this, 4));

    /**
     * Opens the system image picker for images only. A missing picker activity shows a toast; any
     * other failure is only logged.
     */
    public final void launchImagePicker() {
        try {
            imagePickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.message_image_picker_not_found, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Probes the bound camera once per lens and turns its characteristics into the *Supported
     * flags, seek-bar ranges and listeners, then re-applies zoom, torch and the manual-control
     * choices. It returns without work if the lens is already probed, if there is no controller,
     * or before STARTED. If the controller has no camera yet, or its camera is not the lens in
     * lensFacing, it posts a MainActivityTask on the preview 250 ms later; startCamera registers
     * the same kind of task for controller initialisation. Exceptions are logged. After the try
     * block the menu is invalidated, which the early returns skip.
     */
    public final void initCameraFeatures() {
        if (isCameraInitialized || cameraController == null
                || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        try {
            // Check if cameraInfo corresponds to lensFacing
            CameraInfo cameraInfo = cameraController.getCameraInfo();
            AppLog.log("MainActivity", "initCameraFeatures, cameraInfo: ".concat(cameraInfo == null ? "null" : "ok"));
            if (cameraInfo == null || cameraInfo.getLensFacing() != lensFacing) {
                // Delayed init
                cameraPreview.postDelayed(new MainActivityTask(this, 0), 250L);
                return;
            }
            // Set before any probing starts, so a second call for the same lens returns at once.
            // The camera-switch menu item clears it.
            isCameraInitialized = true;

            // Check if switch camera is supported
            isSwitchCameraSupported = CameraUtils.getAvailableLensFacing(this).size() > 1;
            AppLog.log("MainActivity", "initCameraFeatures, isSwitchCameraSupported: " + isSwitchCameraSupported);

            // Check if flashlight is available
            isFlashAvailable = cameraInfo.hasFlashUnit();
            AppLog.log("MainActivity", "initCameraFeatures, isFlashAvailable: " + isFlashAvailable);

            // Check if manual focus is supported
            Float minFocusDistance = Camera2CameraInfo.from(cameraInfo).getCameraCharacteristic(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            // A null characteristic becomes -1, and a fixed-focus lens reports 0. Neither passes
            // the > 0 test, so both leave manual focus unsupported.
            float minFocusDistanceValue = minFocusDistance != null ? minFocusDistance : -1.0F;
            isManualFocusSupported = minFocusDistanceValue > 0.0F;
            AppLog.log("MainActivity", "initCameraFeatures, isManualFocusSupported: " + isManualFocusSupported);
            if (isManualFocusSupported) {
                this.minFocusDistance = minFocusDistanceValue;
                Integer focusCalibration = Camera2CameraInfo.from(cameraInfo)
                        .getCameraCharacteristic(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                // INFO: Manual focus uses physical units if focus is calibrated
                isFocusUsesPhysicalUnits = focusCalibration != null &&
                        focusCalibration != CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED;
                AppLog.log("MainActivity", "initCameraFeatures, minFocusDistance: " + minFocusDistance + ", isManualFocusUsesPhysicalUnits: " + isFocusUsesPhysicalUnits);

                // The listener gets the same units flag that updateFocusLabel takes to choose
                // between a distance and raw progress.
                focusSeekBar.setOnSeekBarChangeListener(new FocusSeekBarListener(this, isFocusUsesPhysicalUnits));
            }

            // Check if manual exposure is supported
            ExposureState exposureState = cameraInfo.getExposureState();
            isManualExposureSupported = exposureState.isExposureCompensationSupported();
            AppLog.log("MainActivity", "initCameraFeatures, isManualExposureSupported: " + isManualExposureSupported);
            if (isManualExposureSupported) {
                exposureRange = exposureState.getExposureCompensationRange();
                exposureStep = exposureState.getExposureCompensationStep();
                AppLog.log("MainActivity", "initCameraFeatures, exposureRange: " + exposureRange + ", exposureStep: " + exposureStep);

                // The bar runs from 0 to upper - lower, so progress p means a compensation of
                // lower + p. For a range of -12..12 the max is 24, and progress 12 is zero
                // compensation.
                int minExposureValue = exposureRange.getLower();
                int maxExposureValue = exposureRange.getUpper();
                exposureSeekBar.setMax(maxExposureValue - minExposureValue);

                exposureSeekBar.setOnSeekBarChangeListener(new CameraSeekBarListener(this, 0));
            }

            // Check if manual white balance is supported
            int[] availableAwbModes = Camera2CameraInfo.from(cameraInfo).getCameraCharacteristic(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            isManualWhiteBalanceSupported = false;
            if (availableAwbModes != null) {
                // Keep only the modes that have a display name
                ArrayList<Integer> knownModes = new ArrayList<>();
                // The outer loop walks the label table, not the device list, so the result keeps
                // the table's order and drops unlabelled modes. For example, device modes {1, 0,
                // 5} (AUTO, OFF, DAYLIGHT) give [0, 1, 5].
                for (int[] entry : whiteBalanceModeLabels) {
                    int mode = entry[0];
                    for (int available : availableAwbModes) {
                        if (mode == available) {
                            knownModes.add(mode);
                            break;
                        }
                    }
                }
                whiteBalanceModes = new int[knownModes.size()];
                for (int i = 0; i < knownModes.size(); i++) {
                    whiteBalanceModes[i] = knownModes.get(i);
                    // Manual white balance is offered only when OFF is among the kept modes. A
                    // device that offers only presets still gets the bar range and listener, but
                    // the menu item stays hidden.
                    if (whiteBalanceModes[i] == CameraMetadata.CONTROL_AWB_MODE_OFF) {
                        isManualWhiteBalanceSupported = true;
                    }
                }
                // With n kept modes the bar runs from 0 to n - 1, so each position maps to exactly
                // one entry of whiteBalanceModes.
                whiteBalanceSeekBar.setMax(whiteBalanceModes.length - 1);
                whiteBalanceSeekBar.setOnSeekBarChangeListener(new CameraSeekBarListener(this, 1));
            }
            AppLog.log("MainActivity", "initCameraFeatures, isManualWhiteBalanceSupported: " + isManualWhiteBalanceSupported + ", whiteBalanceModes: " + Arrays.toString(whiteBalanceModes));

            // Update zoom ratio
            cameraController.setZoomRatio(zoomRatio);

            // Update flashlight state
            if (isFlashAvailable) {
                // isTorchOn may come from saved state or from an earlier toggle before the camera
                // was ready, so applying it here brings the light back once the lens is known.
                toggleTorch(isTorchOn);
            }

            // Update UI & camera
            if (isManualFocusSupported) {
                // Each toggle runs with its stored flag so the panels, tap-to-focus and capture
                // options match it. A feature the lens lacks is skipped, and its flag is left
                // untouched.
                toggleManualFocus(isManualFocusEnabled);
            }
            if (isManualExposureSupported) {
                toggleManualExposure(isManualExposureEnabled);
            }
            if (isManualWhiteBalanceSupported) {
                toggleManualWhiteBalance(isManualWhiteBalanceEnabled);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        invalidateOptionsMenu();
    }

    /**
     * Copies stored settings into fields and uses the resource defaults for absent keys. onCreate
     * and onResume both call it, so changes made in the settings screen apply when the user
     * returns. Refresh rate and sampling pixels are stored as strings and go through
     * Integer.parseInt, which throws NumberFormatException for a non-numeric value; nothing here
     * catches it.
     */
    public final void loadPreferences() {
        PreferenceStore preferenceStore = PreferenceStore.of(this);
        Context context = preferenceStore.context;

        isExpertMode = preferenceStore.reader.getBoolean(
                context.getString(R.string.pref_expert_mode_key),
                context.getResources().getBoolean(R.bool.pref_expert_mode_default)
        );

        cameraListener.refreshRate = Integer.parseInt(preferenceStore.reader.getString(
                context.getString(R.string.pref_refresh_rate_key),
                context.getString(R.string.pref_refresh_rate_default)
        ));

        isShutterSoundEnabled = preferenceStore.reader.getBoolean(
                context.getString(R.string.pref_shutter_sound_key),
                context.getResources().getBoolean(R.bool.pref_shutter_sound_default)
        );

        isMaxBrightnessEnabled = preferenceStore.reader.getBoolean(
                context.getString(R.string.pref_max_brightness_key),
                context.getResources().getBoolean(R.bool.pref_max_brightness_default)
        );

        samplingPixels = Integer.parseInt(preferenceStore.reader.getString(
                context.getString(R.string.pref_sampling_pixels_key),
                context.getString(R.string.pref_sampling_pixels_default)
        ));

        PreferenceStore paletteStore = PreferenceStore.of(this);
        Context paletteContext = paletteStore.context;
        PreferenceReader paletteReader = paletteStore.reader;
        String storedPalette = paletteReader.getString(
                paletteContext.getString(R.string.pref_color_palette_key),
                paletteContext.getString(R.string.pref_color_palette_default)
        );
        // Migrate palettes ids to standard format
        String palette;
        if ("general".equals(storedPalette)) {
            palette = getString(R.string.pref_color_palette_common_value);
        } else if ("traditional_japan".equals(storedPalette)) {
            palette = getString(R.string.pref_color_palette_japan_traditional_value);
        } else {
            palette = storedPalette;
        }
        // The id is written back only when one of the two mappings changed it, so the rewrite
        // happens once and later loads read the new id directly.
        if (!Objects.equals(palette, storedPalette)) {
            paletteReader.putString(paletteStore.context.getString(R.string.pref_color_palette_key), palette);
        }
        colorPalette = palette;

        useCustomPalettes = preferenceStore.isCustomPalettesEnabled();

        selectedPalettes = preferenceStore.getSelectedPalettes();

        String shapeId = preferenceStore.reader.getString(
                context.getString(R.string.pref_sample_area_shape_key),
                context.getString(R.string.pref_sample_area_shape_default)
        );
        // The shape chosen here is used by onResume to set the sample-area background and by
        // updateColor to redraw it.
        sampleAreaShape = SampleAreaShape.fromString(shapeId);

        isScreenshotEnabled = preferenceStore.reader.getBoolean(
                context.getString(R.string.pref_screenshot_key),
                context.getResources().getBoolean(R.bool.pref_screenshot_default)
        );

        isCopyToClipboardEnabled = preferenceStore.reader.getBoolean(
                context.getString(R.string.pref_copy_to_clipboard_key),
                context.getResources().getBoolean(R.bool.pref_copy_to_clipboard_default)
        );

        isHapticFeedbackEnabled = preferenceStore.reader.getBoolean(
                context.getString(R.string.pref_haptic_feedback_key),
                context.getResources().getBoolean(R.bool.pref_haptic_feedback_default)
        );
    }

    /**
     * The observers are tied to this activity's lifecycle. LiveData delivers only while the
     * activity is at least STARTED and removes them on destroy. startCamera calls this once for
     * each new controller.
     */
    public final void addCameraObservers() {
        AppLog.log("MainActivity", "addCameraObservers");
        cameraController.getZoomState().observe(this, new CameraStateObserver(this, 0));
        cameraController.getTorchState().observe(this, new CameraStateObserver(this, 1));
        cameraController.getTapToFocusState().observe(this, new CameraStateObserver(this, 2));
    }

    /**
     * Keeps at most one palette dialog: if one is already showing, nothing happens. Otherwise it
     * builds a new dialog from the current colorPalette, with MainActivityCallback code 1 for the
     * result. It is called from the palette menu item and from onCreate when saved state records
     * an open dialog.
     */
    public final void showPaletteDialog() {
        Dialog dialog = paletteDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        paletteDialog = PaletteDialogs.create(this, true, colorPalette, new MainActivityCallback(this, 1));
        paletteDialog.show();
        PaletteDialogs.configure(paletteDialog);
    }

    /**
     * Builds a fresh controller, attaches the analyzer on cameraExecutor, selects lensFacing,
     * binds to this lifecycle and connects the preview. onResume calls it only while
     * cameraController is null and camera permission is granted. Any failure is logged, not
     * rethrown.
     */
    public final void startCamera() {
        AppLog.log("MainActivity", "startCamera");
        try {
            LifecycleCameraController controller = new LifecycleCameraController(this);
            cameraController = controller;
            controller.setImageAnalysisAnalyzer(cameraExecutor, cameraListener);

            // Set lens facing
            // lensFacing is -1 when onCreate found no camera feature; the builder rejects it, and
            // the exception is caught below.
            cameraController.setCameraSelector(new CameraSelector.Builder().requireLensFacing(lensFacing).build());

            // Configure camera controller
            cameraController.setTapToFocusEnabled(true);
            cameraController.setPinchToZoomEnabled(true);
            // bindToLifecycle makes CameraX open the camera as the activity starts and close it as
            // the activity stops, so no manual release is needed.
            cameraController.bindToLifecycle(this);
            cameraPreview.setController(cameraController);

            // The listener runs on the main thread once the controller's initialisation future
            // completes, which is when the controller can first report a camera.
            cameraController.getInitializationFuture().addListener(new MainActivityTask(this, 0), ContextCompat.getMainExecutor(this));
            addCameraObservers();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Shows the save button when permission is granted and the grant-access panel when it is not.
     * It then refreshes the menu, because most menu items also depend on the permission.
     */
    public final void toggleCameraUi(boolean isVisible) {
        AppLog.log("MainActivity", "toggleCameraUI: " + isVisible);
        saveColorButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        cameraPermissionContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Records the flag, shows or hides the server panel, and starts or stops the server through
     * LocalServerManager, setting its isRunning flag before the call. onResume calls this with the
     * stored flag, so an enabled server is started again and its address refreshed on every
     * resume.
     */
    public final void toggleLocalServer(boolean isEnabled) {
        AppLog.log("MainActivity", "toggleLocalServer: " + isEnabled);
        isLocalServerEnabled = isEnabled;
        localServerContainer.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        LocalServerManager serverManager = LocalServerManager.from(this);
        if (isEnabled) {
            AppLog.log("LocalServerManager", "start");
            serverManager.isRunning = true;
            serverManager.startServer();

            // Find the first non-loopback IPv4 address of an active interface
            String hostAddress = null;
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                if (networkInterfaces != null) {
                    // The labelled break leaves both loops at the first match. Interfaces that are
                    // down are skipped, and loopback and IPv6 addresses are passed over, so the
                    // first IPv4 address of the first qualifying interface wins, in the order the
                    // platform enumerates them.
                    search:
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        if (networkInterface != null && networkInterface.isUp()) {
                            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                            if (inetAddresses == null) {
                                continue;
                            }
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress address = inetAddresses.nextElement();
                                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                    hostAddress = address.getHostAddress();
                                    break search;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
            // If no address was found or the lookup threw, the unknown-address text is shown. The
            // port comes from the manager in both cases.
            localServerAddressText.setText(getString(R.string.server_address_format,
                    hostAddress == null ? getString(R.string.server_address_unknown) : hostAddress,
                    Integer.valueOf(serverManager.port)));
        } else {
            AppLog.log("LocalServerManager", "stop");
            serverManager.isRunning = false;
            serverManager.stopServer();
        }
        invalidateOptionsMenu();
    }

    /**
     * The flag is set first because updateTapToFocusState, updateCameraControlsVisibility and
     * updateCameraInteropOptions all read it. Turning it on only refreshes the label from the
     * bar's current position. Turning it off moves the bar to -lower, which is zero compensation:
     * progress 12 for a range of -12..12, or 0 when no range is known.
     */
    public final void toggleManualExposure(boolean isEnabled) {
        AppLog.log("MainActivity", "toggleManualExposure: " + isEnabled);
        isManualExposureEnabled = isEnabled;
        updateTapToFocusState();
        updateCameraControlsVisibility();

        if (isEnabled) {
            updateExposureLabel(exposureSeekBar.getProgress());
        } else {
            Range<Integer> range = exposureRange;
            if (range != null) {
                exposureSeekBar.setProgress(-range.getLower());
            } else {
                exposureSeekBar.setProgress(0);
            }
        }

        updateCameraInteropOptions();
        invalidateOptionsMenu();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The splash-screen library requires installSplashScreen to be called before
        // super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        PaletteRepository paletteRepository = PaletteRepository.getInstance(this);
        // The splash screen stays until the palettes, which name the colours, are loaded.
        splashScreen.setKeepOnScreenCondition(new PaletteEditHost(24, paletteRepository));
        setContentView(R.layout.activity_main);
        AppLog.log("MainActivity", "onCreate");

        cameraPreview = findViewById(R.id.camera_preview);
        cameraPermissionContainer = findViewById(R.id.camera_permission_container);
        grantCameraAccessButton = findViewById(R.id.button_grant_camera_access);

        sampleAreaView = findViewById(R.id.sample_area);
        saveColorButton = findViewById(R.id.button_save_color);

        overlayContainer = findViewById(R.id.overlay_container);
        expertModeContainer = findViewById(R.id.expert_mode_container);

        localServerContainer = findViewById(R.id.local_server_container);
        localServerAddressText = findViewById(R.id.text_local_server_address);

        cameraParamsContainer = findViewById(R.id.camera_params_container);

        focusContainer = findViewById(R.id.focus_container);
        focusSeekBar = findViewById(R.id.seek_bar_focus);
        focusText = findViewById(R.id.text_focus);

        exposureContainer = findViewById(R.id.exposure_container);
        exposureSeekBar = findViewById(R.id.seek_bar_exposure);
        exposureText = findViewById(R.id.text_exposure);

        whiteBalanceContainer = findViewById(R.id.white_balance_container);
        whiteBalanceSeekBar = findViewById(R.id.seek_bar_white_balance);
        whiteBalanceText = findViewById(R.id.text_white_balance);

        focusIndicator = findViewById(R.id.focus_indicator);

        AppLog.log("MainActivity", "initConstraints");
        // Orientation and width are read once during creation.
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        minSampleAreaSize = getResources().getDimension(R.dimen.sample_area_min_size);

        // With readAgain set to false, defaults from the preferences XML are written only if they
        // have never been set, so a user's choices are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // Before the palette dialog is restored below, which marks the palette read here.
        loadPreferences();

        // Restored values replace the defaults but are not applied to the camera here;
        // initCameraFeatures applies them once the lens is probed. The keys must match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            sampleAreaSize = savedInstanceState.getFloat("sampleAreaSize");
            isTorchOn = savedInstanceState.getBoolean("isTorchOn");
            isManualFocusEnabled = savedInstanceState.getBoolean("isManualFocusEnabled");
            isManualExposureEnabled = savedInstanceState.getBoolean("isManualExposureEnabled");
            isManualWhiteBalanceEnabled = savedInstanceState.getBoolean("isManualWhiteBalanceEnabled");

            isLocalServerEnabled = savedInstanceState.getBoolean("isLocalServerEnabled");

            zoomRatio = savedInstanceState.getFloat("zoomRatio", 1.0f);

            lensFacing = savedInstanceState.getInt("lensFacing");

            boolean isDialogPalettesOpened = savedInstanceState.getBoolean("dialogPalettes");
            if (isDialogPalettesOpened) {
                showPaletteDialog();
            }
        } else {
            // FEATURE_CAMERA means a back-facing camera, so the activity starts on the back lens
            // when one exists, and otherwise falls back to front, then external, then unknown.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                lensFacing = CameraMetadata.LENS_FACING_BACK;
            } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                lensFacing = CameraMetadata.LENS_FACING_FRONT;
            } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_EXTERNAL)) {
                lensFacing = CameraMetadata.LENS_FACING_EXTERNAL;
            } else {
                lensFacing = CameraSelector.LENS_FACING_UNKNOWN;
            }
        }

        AppLog.log("MainActivity", "setupUI");
        Window window = getWindow();
        if (window != null) {
            // Keeps the display on while this window is visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        // Dark status bar icons unless the contrast colour for the current colour is white.
        boolean useDarkStatusBarIcons = ColorContrast.getContrastColor(currentColor) != Color.WHITE;
        Window statusBarWindow = getWindow();
        new WindowInsetsControllerCompat(statusBarWindow, statusBarWindow.getDecorView()).setAppearanceLightStatusBars(useDarkStatusBarIcons);

        grantCameraAccessButton.setOnClickListener(new MainClickListener(this, 0));

        TouchState touchState = new TouchState();
        cameraPreview.setOnTouchListener(new PreviewTouchListener(this, touchState, 1));
        cameraPreview.addOnLayoutChangeListener(new PreviewLayoutListener(2, this));

        // INVISIBLE keeps their layout space while hiding them. updateColor makes both visible
        // when the first colour arrives.
        sampleAreaView.setVisibility(View.INVISIBLE);
        saveColorButton.setVisibility(View.INVISIBLE);

        expertModeContainer.setVisibility(View.GONE);
        saveColorButton.setOnClickListener(new MainClickListener(this, 1));

        adView = findViewById(R.id.ad_view);
        // Hidden at creation. onResume passes the view to AdsManager.loadBanner only when camera
        // permission is granted.
        adView.setVisibility(View.GONE);

        BillingManager billingManager = BillingManager.getInstance();
        MainActivityCallback purchaseCallback = new MainActivityCallback(this, 5);
        // Registers the billing manager as a lifecycle observer of this activity, then initialises
        // it with MainActivityCallback code 5 for purchase results.
        getLifecycle().addObserver(BillingManager.instance);
        billingManager.Init(getApplicationContext(), purchaseCallback);

        WindowUtils.setupRootView(getWindow().getDecorView().getRootView());
        EdgeToEdgeHelper.configureWindow(getWindow());

        ViewCompat.setOnApplyWindowInsetsListener(overlayContainer, new InsetsListener(23));
        ViewCompat.setOnApplyWindowInsetsListener(saveColorButton, new MainActivityCallback(this, 6));

        ActionBar supportActionBarStatusBar = getSupportActionBar();
        if (supportActionBarStatusBar != null) {
            supportActionBarStatusBar.setElevation(0f);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.status_bar_background), new InsetsListener(24));
    }

    /**
     * Gives the remove-ads entry a bold title and icon in the primary colour. mutate() gives this
     * icon its own drawable state, so the colour filter does not change other uses of the same
     * resource. onPrepareOptionsMenu hides the entry.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuHelper.enableIcons(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem removeAdsItem = menu.findItem(R.id.remove_ads);
        if (removeAdsItem != null) {
            int primaryColor = UiUtils.getPrimaryColor(this);
            SpannableString title = new SpannableString(removeAdsItem.getTitle());
            title.setSpan(new ForegroundColorSpan(primaryColor), 0, title.length(), 0);
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            removeAdsItem.setTitle(title);
            if (removeAdsItem.getIcon() != null) {
                Drawable icon = removeAdsItem.getIcon().mutate();
                icon.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
                removeAdsItem.setIcon(icon);
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        AppLog.log("MainActivity", "onDestroy");
        // The controller reference is dropped; its lifecycle binding releases the camera. A
        // showing palette dialog is dismissed so it does not outlive the activity's window.
        cameraController = null;
        Dialog dialog = paletteDialog;
        if (dialog != null && dialog.isShowing()) {
            paletteDialog.dismiss();
        }
        super.onDestroy();
        if (cameraExecutor != null) {
            // shutdown() lets work already queued finish but accepts no new tasks. It runs after
            // super.onDestroy, when the lifecycle-bound camera has already been told to stop.
            cameraExecutor.shutdown();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        AppLog.log("MainActivity", "onOptionsItemSelected, title: " + item.getTitle());
        int itemId = item.getItemId();
        if (itemId == R.id.camera_switch) {
            // Move to the next available lens facing
            int facing = lensFacing;
            ArrayList<Integer> lensFacings = CameraUtils.getAvailableLensFacing(this);
            if (!lensFacings.isEmpty()) {
                int index = lensFacings.indexOf(facing);
                if (index == -1) {
                    facing = lensFacings.get(0);
                } else {
                    facing = lensFacings.get((index + 1) % lensFacings.size());
                }
            }
            lensFacing = facing;
            AppLog.log("MainActivity", "toggleCamera, lensFacing: " + lensFacing);
            // Without a controller only the new facing is stored, and the branch falls through to
            // the final return true. With one, every support and enabled flag, torch and zoom is
            // reset, the panels are hidden, and the selector is swapped before probing again.
            // initCameraFeatures probes only once the controller's camera reports the new facing.
            if (cameraController != null) {
                AppLog.log("MainActivity", "resetCameraFeatures");
                isCameraInitialized = false;
                isFlashAvailable = false;
                isTorchOn = false;
                isManualFocusSupported = false;
                isManualFocusEnabled = false;
                isManualExposureSupported = false;
                isManualExposureEnabled = false;
                isManualWhiteBalanceSupported = false;
                isManualWhiteBalanceEnabled = false;
                zoomRatio = 1.0F;
                updateCameraControlsVisibility();
                cameraController.setCameraSelector(new CameraSelector.Builder().requireLensFacing(lensFacing).build());
                initCameraFeatures();
                return true;
            }
        } else if (itemId == R.id.flashlight) {
            toggleTorch(!isTorchOn);
            return true;
        } else if (itemId == R.id.focus) {
            // The focus, exposure, white-balance and server items scroll the overlay to their
            // panel only when they are turned on, then fall through to the final return true.
            toggleManualFocus(!isManualFocusEnabled);
            if (isManualFocusEnabled) {
                ScrollUtils.scrollTo(overlayContainer, focusContainer);
            }
        } else if (itemId == R.id.exposure) {
            toggleManualExposure(!isManualExposureEnabled);
            if (isManualExposureEnabled) {
                ScrollUtils.scrollTo(overlayContainer, exposureContainer);
            }
        } else if (itemId == R.id.white_balance) {
            toggleManualWhiteBalance(!isManualWhiteBalanceEnabled);
            if (isManualWhiteBalanceEnabled) {
                ScrollUtils.scrollTo(overlayContainer, whiteBalanceContainer);
            }
        } else if (itemId == R.id.color_palette) {
            showPaletteDialog();
            return true;
        } else if (itemId == R.id.history) {
            Intent intent = new Intent(this, HistoryActivity.class);
            historyLauncher.launch(intent);
            return true;
        } else if (itemId == R.id.expert_mode) {
            // The new mode is persisted at once. updateColor is then forced with the unchanged
            // colour so the detail panel appears or hides immediately; without force, the
            // equal-colour check would return early.
            boolean isEnabled = !isExpertMode;
            AppLog.log("MainActivity", "toggleExpertMode: " + isEnabled);
            isExpertMode = isEnabled;
            PreferenceStore preferenceStore = PreferenceStore.of(this);
            String key = preferenceStore.context.getString(R.string.pref_expert_mode_key);
            preferenceStore.reader.putBoolean(key, isExpertMode);
            updateColor(currentColor, true);
            return true;
        } else if (itemId == R.id.image_picker) {
            launchImagePicker();
            return true;
        } else if (itemId == R.id.color_database) {
            startActivity(new Intent(this, ColorDatabaseActivity.class));
            return true;
        } else if (itemId == R.id.custom_palettes) {
            startActivity(new Intent(this, CustomPalettesActivity.class));
            return true;
        } else if (itemId == R.id.server) {
            toggleLocalServer(!isLocalServerEnabled);
            if (isLocalServerEnabled) {
                ScrollUtils.scrollTo(overlayContainer, localServerContainer);
            }
        } else if (itemId == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (itemId == R.id.remove_ads) {
            BillingManager.getInstance().startPurchase(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // Without camera permission, every camera-related item is hidden, and the remove-ads
            // item is always hidden here.
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            // The camera controls are children of the camera_params item. Their visibility and
            // checked state are set only with permission, because the parent is hidden otherwise.
            // Checked states mirror the *Enabled fields.
            MenuItem cameraParamsItem = menu.findItem(R.id.camera_params);
            if (cameraParamsItem != null) {
                cameraParamsItem.setVisible(hasCameraPermission);
                if (hasCameraPermission) {
                    MenuItem cameraSwitchItem = menu.findItem(R.id.camera_switch);
                    if (cameraSwitchItem != null) {
                        cameraSwitchItem.setVisible(isSwitchCameraSupported);
                    }
                    MenuItem flashlightItem = menu.findItem(R.id.flashlight);
                    if (flashlightItem != null) {
                        flashlightItem.setVisible(isFlashAvailable);
                        flashlightItem.setChecked(isTorchOn);
                    }
                    MenuItem focusItem = menu.findItem(R.id.focus);
                    if (focusItem != null) {
                        focusItem.setVisible(isManualFocusSupported);
                        focusItem.setChecked(isManualFocusEnabled);
                    }
                    MenuItem exposureItem = menu.findItem(R.id.exposure);
                    if (exposureItem != null) {
                        exposureItem.setVisible(isManualExposureSupported);
                        exposureItem.setChecked(isManualExposureEnabled);
                    }
                    MenuItem whiteBalanceItem = menu.findItem(R.id.white_balance);
                    if (whiteBalanceItem != null) {
                        whiteBalanceItem.setVisible(isManualWhiteBalanceSupported);
                        whiteBalanceItem.setChecked(isManualWhiteBalanceEnabled);
                    }
                }
            }
            MenuItem colorPaletteItem = menu.findItem(R.id.color_palette);
            if (colorPaletteItem != null) {
                colorPaletteItem.setVisible(hasCameraPermission);
            }
            MenuItem expertModeItem = menu.findItem(R.id.expert_mode);
            if (expertModeItem != null) {
                expertModeItem.setVisible(hasCameraPermission);
            }
            MenuItem serverItem = menu.findItem(R.id.server);
            if (serverItem != null) {
                serverItem.setVisible(hasCameraPermission);
                serverItem.setChecked(isLocalServerEnabled);
            }
            MenuItem removeAdsItem = menu.findItem(R.id.remove_ads);
            if (removeAdsItem != null) {
                removeAdsItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLog.log("MainActivity", "onResume");
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // A null controller means the camera has not been started. With permission it starts now,
        // and the UI follows the permission either way. A controller whose lens was never fully
        // probed gets another initCameraFeatures call.
        if (cameraController == null) {
            if (hasCameraPermission) {
                startCamera();
            }
            toggleCameraUi(hasCameraPermission);
        } else if (!isCameraInitialized) {
            initCameraFeatures();
        }
        // Replacing the intent clears its action, so a later resume, such as returning from the
        // picker, does not open the picker again.
        if ("example.colorpicker.action.IMAGE_PICK".equals(getIntent().getAction())) {
            setIntent(new Intent());
            launchImagePicker();
        }
        // Rereading preferences here picks up a new sample-area shape, which is applied to the
        // background at once. The posted task is queued on the main thread after work already
        // queued there.
        loadPreferences();
        FieldValidators.setSampleAreaBackground(sampleAreaView, sampleAreaShape);
        sampleAreaView.post(new MainActivityTask(this, 1));
        invalidateOptionsMenu();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // BRIGHTNESS_OVERRIDE_FULL forces full brightness for this window only, and
            // BRIGHTNESS_OVERRIDE_NONE returns control to the system setting. It is reapplied on
            // each resume so a preference change takes effect.
            attributes.screenBrightness = isMaxBrightnessEnabled
                    ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                    : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(attributes);
        }
        if (hasCameraPermission) {
            AdsManager.loadBanner(this, adView, true);
        }
        toggleLocalServer(isLocalServerEnabled);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Dialog dialog = paletteDialog;
        if (dialog != null && dialog.isShowing()) {
            // The key is written only while the dialog is showing. When it is absent, getBoolean
            // in onCreate reads false.
            outState.putBoolean("dialogPalettes", true);
        }
        outState.putFloat("sampleAreaSize", sampleAreaSize);
        outState.putBoolean("isTorchOn", isTorchOn);
        outState.putBoolean("isManualFocusEnabled", isManualFocusEnabled);
        outState.putBoolean("isManualExposureEnabled", isManualExposureEnabled);
        outState.putBoolean("isManualWhiteBalanceEnabled", isManualWhiteBalanceEnabled);
        outState.putBoolean("isLocalServerEnabled", isLocalServerEnabled);
        outState.putFloat("zoomRatio", zoomRatio);
        outState.putInt("lensFacing", lensFacing);
        super.onSaveInstanceState(outState);
    }

    /**
     * The flag is set before the shared updates that read it. Turning it on refreshes the label
     * from the current position and units. Turning it off moves the bar to 0, and
     * updateCameraInteropOptions then adds no focus options.
     */
    public final void toggleManualFocus(boolean isEnabled) {
        AppLog.log("MainActivity", "toggleManualFocus: " + isEnabled);
        isManualFocusEnabled = isEnabled;
        updateTapToFocusState();
        updateCameraControlsVisibility();
        if (isEnabled) {
            updateFocusLabel(focusSeekBar.getProgress(), isFocusUsesPhysicalUnits);
        } else {
            focusSeekBar.setProgress(0);
        }
        updateCameraInteropOptions();
        invalidateOptionsMenu();
    }

    /**
     * Turning it off moves the bar to index 0 and sends AUTO in the capture options. Turning it on
     * shows the label of the mode at the current index. White balance does not affect
     * tap-to-focus, but updateTapToFocusState is still called and re-evaluates the other two
     * flags.
     */
    public final void toggleManualWhiteBalance(boolean isEnabled) {
        AppLog.log("MainActivity", "toggleManualWhiteBalance: " + isEnabled);
        isManualWhiteBalanceEnabled = isEnabled;
        updateTapToFocusState();
        updateCameraControlsVisibility();

        if (isEnabled) {
            updateWhiteBalanceLabel(whiteBalanceSeekBar.getProgress());
        } else {
            whiteBalanceSeekBar.setProgress(0);
        }

        updateCameraInteropOptions();
        invalidateOptionsMenu();
    }

    /**
     * Toggle flash light.
     *
     * @param isEnabled Flag to enable/disable flashlight.
     */
    public final void toggleTorch(boolean isEnabled) {
        AppLog.log("MainActivity", "toggleTorch: " + isEnabled);
        // The flag is stored even when no camera is bound or the lens has no flash, so
        // initCameraFeatures can light the torch later on a lens that has one.
        this.isTorchOn = isEnabled;

        LifecycleCameraController controller = cameraController;
        if (controller != null) {
            CameraInfo cameraInfo = controller.getCameraInfo();
            if (cameraInfo != null && cameraInfo.hasFlashUnit()) {
                cameraController.enableTorch(isEnabled);
            }
        }
    }

    /**
     * Update camera interop options (CaptureRequest.Key) to add custom controls.
     */
    public final void updateCameraInteropOptions() {
        AppLog.log("MainActivity", "updateCameraInteropOptions");
        LifecycleCameraController controller = cameraController;
        try {
            if (controller != null) {
                CameraControl cameraControl = controller.getCameraControl();
                if (cameraControl != null) {
                    // All three controls go into one fresh builder on every call, because
                    // setCaptureRequestOptions replaces the whole option set rather than merging
                    // it. Writing exposure alone would drop a manual focus distance.
                    CaptureRequestOptions.Builder builder = new CaptureRequestOptions.Builder();

                    if (isManualFocusEnabled) {
                        // The cast makes progress / max a float fraction. With max 100, progress
                        // 25 and a minimum distance of 10 diopters the result is 2.5 diopters;
                        // progress 0 gives 0, which Camera2 treats as infinity.
                        float distance = (float) focusSeekBar.getProgress() / focusSeekBar.getMax() * minFocusDistance;
                        AppLog.log("MainActivity", "setManualFocusDistance: " + distance);
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                        builder.setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, distance);
                    }

                    if (isManualExposureEnabled) {
                        int exposureCompensationValue = 0;
                        int progress = exposureSeekBar.getProgress();
                        Range<Integer> range = exposureRange;
                        if (range != null) {
                            exposureCompensationValue = range.getLower() + progress;
                        }
                        AppLog.log("MainActivity", "setManualExposure: " + exposureCompensationValue);
                        // Auto exposure is locked while the offset applies. With a range of
                        // -12..12 and progress 18 the compensation is 6. When manual exposure is
                        // off, an unlocked state and an offset of 0 are sent instead.
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK, Boolean.TRUE);
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, exposureCompensationValue);
                    } else {
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 0);
                    }

                    if (isManualWhiteBalanceEnabled) {
                        int progress = whiteBalanceSeekBar.getProgress();
                        // Progress outside the mode array, or a missing array, falls back to AUTO,
                        // so an invalid index never reaches the camera.
                        int awbMode = whiteBalanceModes != null && progress >= 0 && progress < whiteBalanceModes.length
                                ? whiteBalanceModes[progress]
                                : CameraMetadata.CONTROL_AWB_MODE_AUTO;
                        AppLog.log("MainActivity", "setManualWhiteBalance: " + awbMode);
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, awbMode);
                    } else {
                        builder.setCaptureRequestOption(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
                    }

                    // Apply the options through the Camera2 implementation of the camera control;
                    // a control not backed by Camera2 throws, and the catch below logs it.
                    Camera2CameraControl.from(cameraControl).setCaptureRequestOptions(builder.build());
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The parent panel is shown when at least one manual control is on, and each child panel
     * follows its own flag.
     */
    public final void updateCameraControlsVisibility() {
        boolean hasControlsVisible = isManualFocusEnabled || isManualExposureEnabled || isManualWhiteBalanceEnabled;
        cameraParamsContainer.setVisibility(hasControlsVisible ? View.VISIBLE : View.GONE);

        focusContainer.setVisibility(isManualFocusEnabled ? View.VISIBLE : View.GONE);
        exposureContainer.setVisibility(isManualExposureEnabled ? View.VISIBLE : View.GONE);
        whiteBalanceContainer.setVisibility(isManualWhiteBalanceEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Pushes one colour into every place that shows it: the sample area, focus indicator, save
     * button, status bar, expert panel, server JSON and clipboard. An unforced call with the same
     * colour as last time returns at once; force redraws after a mode change.
     */
    public final void updateColor(int color, boolean force) {
        if (color == lastColor && !force) {
            return;
        }
        lastColor = color;
        currentColor = color;

        // The first colour makes the sample area and save button visible; onCreate left them
        // invisible.
        if (sampleAreaView.getVisibility() != View.VISIBLE) {
            sampleAreaView.setVisibility(View.VISIBLE);
        }

        if (saveColorButton.getVisibility() != View.VISIBLE) {
            saveColorButton.setVisibility(View.VISIBLE);
        }

        if (isExpertMode) {
            if (expertModeContainer.getVisibility() != View.VISIBLE) {
                expertModeContainer.setVisibility(View.VISIBLE);
            }
            // With expert mode on, the detail views are rebound for every new colour using the
            // selected palettes.
            ColorInfoViews.bindColorInfoViews(expertModeContainer, currentColor, selectedPalettes);
        } else if (expertModeContainer.getVisibility() != View.GONE) {
            expertModeContainer.setVisibility(View.GONE);
        }

        FieldValidators.updateSampleAreaDrawable(this, sampleAreaView.getBackground(), currentColor, sampleAreaShape);

        Drawable background = focusIndicator.getBackground();
        if (background instanceof LayerDrawable) {
            // The main layer takes the contrast colour. The shadow layer takes black_alpha_20 when
            // the contrast is white and white_alpha_20 otherwise, so it stands apart from the main
            // layer.
            int contrast = ColorContrast.getContrastColor(currentColor);
            // Set light/dark overlay
            int overlayTint = contrast == Color.WHITE ? getColor(R.color.black_alpha_20) : getColor(R.color.white_alpha_20);
            LayerDrawable layerDrawable = (LayerDrawable) background;
            Drawable mainDrawable = layerDrawable.findDrawableByLayerId(R.id.main);
            if (mainDrawable != null) {
                mainDrawable.setTint(contrast);
            }
            Drawable shadowDrawable = layerDrawable.findDrawableByLayerId(R.id.shadow);
            if (shadowDrawable != null) {
                shadowDrawable.setTint(overlayTint);
            }
        }

        AppLog.tintSaveButton(saveColorButton, currentColor, colorPalette);

        // setAppearanceLightStatusBars(true) requests dark icons, so a white contrast colour gets
        // light icons.
        boolean useDarkStatusBarIcons = ColorContrast.getContrastColor(currentColor) != Color.WHITE;
        Window window = getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(useDarkStatusBarIcons);

        // Update local server output only if server is enabled
        if (isLocalServerEnabled) {
            int argbColor = currentColor;
            String palette = colorPalette;

            // LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are
            // put here: hex, palette, similar_color when a match exists, then details. The
            // finished string is only stored in the manager's pendingColorJson.
            Gson mapper = new Gson();
            Map map = new LinkedHashMap<>();
            map.put("hex", ColorFormat.toHex(argbColor));

            Map paletteMap = new LinkedHashMap<>();
            paletteMap.put("id", palette);
            paletteMap.put("localized_name", PaletteFormatter.getLocalizedName(this, palette));
            map.put("palette", paletteMap);

            SimilarColorEntry similarColorEntry = SimilarColorFinder.find(argbColor, this, palette);
            if (similarColorEntry != null) {
                Map similarMap = new LinkedHashMap<>();
                similarMap.put("id", similarColorEntry.getColorEntry().getId());
                similarMap.put("localized_name", similarColorEntry.getColorEntry().getLocalizedName());
                similarMap.put("hex", similarColorEntry.getColorEntry().getHex());
                similarMap.put("delta", similarColorEntry.getDelta());
                similarMap.put("similarity_percentage", similarColorEntry.getSimilarityPercentage());
                map.put("similar_color", similarMap);
            }

            Map details = new LinkedHashMap<>();

            ColorTemperature temperature = ColorContrast.getColorTemperature(argbColor);
            Map temperatureMap = new LinkedHashMap<>();
            // When no temperature is computed, -1 for kelvin and -1.0 for duv are written in place
            // of values.
            temperatureMap.put("kelvin", temperature != null ? temperature.kelvin : -1);
            temperatureMap.put("duv", temperature != null ? temperature.duv : -1.0);
            details.put("color_temperature", temperatureMap);

            DominantWavelength dominantWavelength = DominantWavelengthCalculator.calculate(argbColor);
            Map wavelengthMap = new LinkedHashMap<>();
            wavelengthMap.put("nanometers", dominantWavelength.nanometers);
            wavelengthMap.put("purity", dominantWavelength.purity);
            wavelengthMap.put("complementary", dominantWavelength.complementary);
            details.put("dominant_wavelength", wavelengthMap);

            // ColorUtils gives relative luminance from 0 for black to 1 for white, narrowed to
            // float.
            details.put("luminance", (float) ColorUtils.calculateLuminance(argbColor));

            int red = Color.red(argbColor);
            int green = Color.green(argbColor);
            int blue = Color.blue(argbColor);
            details.put("rgb", new int[]{red, green, blue});

            float[] cmy = new float[3];
            ColorFormat.toCmy(red, green, blue, cmy);
            details.put("cmy", cmy);

            float[] cmyk = new float[4];
            ColorFormat.toCmyk(red, green, blue, cmyk);
            details.put("cmyk", cmyk);

            float[] hsl = new float[3];
            ColorUtils.colorToHSL(argbColor, hsl);
            details.put("hsl", hsl);

            float[] hsv = new float[3];
            Color.RGBToHSV(red, green, blue, hsv);
            details.put("hsv", hsv);

            float[] ryb = new float[3];
            ColorFormat.toRyb(red, green, blue, ryb);
            details.put("ryb", ryb);

            double[] lab = new double[3];
            ColorUtils.colorToLAB(argbColor, lab);
            // LAB and XYZ come back as doubles and are narrowed into float arrays, matching the
            // other component lists.
            details.put("lab", new float[]{(float) lab[0], (float) lab[1], (float) lab[2]});

            double[] xyzVal = new double[3];
            ColorUtils.colorToXYZ(argbColor, xyzVal);
            details.put("xyz", new float[]{(float) xyzVal[0], (float) xyzVal[1], (float) xyzVal[2]});

            map.put("details", details);

            String json = mapper.toJson(map);

            LocalServerManager.from(this).pendingColorJson.set(json);
        }

        if (isCopyToClipboardEnabled) {
            // Copies the button's text as it stands after the tintSaveButton call above.
            ClipboardHelper.of(this).copy(saveColorButton.getText().toString());
        }
    }

    /**
     * Shows (lower + progress) * step. With a range of -12..12, a step of 1/6 and progress 18,
     * that is 6 × 1/6 = 1.0. With no range the value is 0, and with no step a step of 1 is used.
     */
    public final void updateExposureLabel(int progress) {
        Range<Integer> range = exposureRange;
        float exposureValue = range == null ? 0 : progress + range.getLower();
        float exposureStep = this.exposureStep != null ? this.exposureStep.floatValue() : 1.0f;
        exposureText.setText(getString(R.string.camera_exposure_label_format, exposureValue * exposureStep));
    }

    /**
     * With physical units, the diopter value is inverted into a distance: 2.5 diopters shows 1 /
     * 2.5 = 0.4, and progress 0 shows the infinity text. With uncalibrated focus the raw progress
     * is shown instead.
     */
    public final void updateFocusLabel(int progress, boolean isFocusUsesPhysicalUnits) {
        String value;
        if (isFocusUsesPhysicalUnits) {
            float distance = (float) progress / focusSeekBar.getMax() * minFocusDistance;
            value = distance > 0.0F ?
                    StringFormatter.formatString(this, R.string.camera_focus_distance_format, 1.0f / distance) :
                    getString(R.string.camera_focus_distance_infinity);
        } else {
            value = String.valueOf(progress);
        }
        focusText.setText(getString(R.string.camera_focus_label_format, value));
    }

    /**
     * Modes that are not yet probed, or an index outside the array, leave the text unchanged. The
     * label is found by a linear scan of the table, and a mode without a row also leaves the text
     * as it was.
     */
    public final void updateWhiteBalanceLabel(int progress) {
        if (whiteBalanceModes == null || progress < 0 || progress >= whiteBalanceModes.length) {
            return;
        }
        int awbMode = whiteBalanceModes[progress];

        int stringResId = -1;
        for (int[] entry : whiteBalanceModeLabels) {
            if (entry[0] == awbMode) {
                stringResId = entry[1];
                break;
            }
        }
        if (stringResId != -1) {
            whiteBalanceText.setText(getString(R.string.camera_white_balance_label_format, getString(stringResId)));
        }
    }

    /**
     * Tap-to-focus is on only while neither manual focus nor manual exposure is active, since a
     * tap starts CameraX focus and metering, which act on those same settings. Without a
     * controller nothing happens.
     */
    public final void updateTapToFocusState() {
        if (cameraController == null) {
            return;
        }

        boolean enabled = !isManualFocusEnabled && !isManualExposureEnabled;
        AppLog.log("MainActivity", "updateTapToFocusState: " + enabled);
        cameraController.setTapToFocusEnabled(enabled);
    }
}
