/*
 * Robolectric tests of MainActivity. Each test builds the activity, drives it through clicks, menu
 * items or StandInHal frames, and checks views, the history file or the local server's reply.
 * Camera tests grant the permission, add a back camera and set StandInHal.frameSource before
 * building the activity. waitFor then advances the main looper until the expected state appears.
 * After each test, CameraX is shut down and StandInHal reset, so no test inherits another's state.
 */
package melralor.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.common.util.concurrent.ListenableFuture;

import melralor.colorpicker.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.HistoryRepository;
import unnamed.PaletteAdapter;

/** The main screen through the camera stand-in (StandInHal and the shadows beside it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi",
        shadows = {StandInSurfaceViewShadow.class, StandInCaptureSessionShadow.class, StandInSurfaceImageShadow.class})
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Polls until cond holds or ms of wall-clock time pass. Each round runs 10 ms of main-looper
    // time and then sleeps 5 ms, so work on other threads can progress. It returns false on
    // timeout, and callers that ignore the result simply carry on.
    static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    @After
    public void shutDownCameraX() throws Exception {
        ListenableFuture<ProcessCameraProvider> provider = ProcessCameraProvider.getInstance(app);
        // getInstance is waited on for up to 5 s whether or not the test started the camera.
        if (waitFor(provider::isDone, 5000)) {
            try {
                ListenableFuture<Void> shutdown = provider.get().shutdownAsync();
                // The shutdown is awaited so CameraX stops before the next test starts.
                waitFor(shutdown::isDone, 5000);
            } catch (Exception e) {
                // CameraX never initialised
            }
        }
        // frameSource is assigned statically by the tests, so StandInHal is reset after each one
        // even when CameraX never started.
        StandInHal.reset();
    }

    // Reads the text of the view with this id, which must be a TextView or the cast throws.
    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutPermissionTheGateShowsAndGrantingHidesIt() {
        // No permission is granted in this test, so the gate shows and the save button stays
        // hidden.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View gate = activity.findViewById(R.id.camera_permission_container);
        assertEquals(View.VISIBLE, gate.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_save_color).getVisibility());

        activity.findViewById(R.id.button_grant_camera_access).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand with the recorded request code; granting on the shadow
        // first keeps the app's permission state in line with the result.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, gate.getVisibility());
    }

    @Test
    public void aCameraFrameReachesTheSaveButtonAndExposureReachesTheCamera() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Camera "0" gets StandInHal.backCamera() characteristics, so the activity finds a camera
        // to open.
        shadowOf((CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("0", StandInHal.backCamera());
        // Neutral chroma; luma 200 (grey #C8C8C8) in the frame's central half, 50 around it.
        StandInHal.frameSource = (f, p, b, w, h, rs, ps) -> {
            // Bytes are indexed as rows of w; chroma planes ignore the position, since every
            // chroma byte is 128.
            for (int i = 0; b.hasRemaining(); i++) {
                int x = i % w;
                int y = i / w;
                // The bounds are strict, so with w = 640 the centre spans x from 161 to 479.
                boolean centre = x > w / 4 && x < 3 * w / 4 && y > h / 4 && y < 3 * h / 4;
                // Luma 200 with both chroma at 128 is grey 200 in each channel, which is 0xC8 and
                // so #C8C8C8.
                b.put((byte) (p != 0 ? 128 : centre ? 200 : 50));
            }
        };
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check waits until StandInHal.repeating is set before frames are ticked.
        assertTrue(waitFor(() -> StandInHal.repeating != null, 10000));
        assertTrue(waitFor(() -> {
            // Each poll ticks one more frame, until the save button's label carries the grey's hex
            // code.
            StandInHal.tick();
            return text(activity, R.id.button_save_color).contains("#C8C8C8");
        }, 10000));
        assertTrue(activity.isCameraInitialized && activity.isManualExposureSupported);
        // copying to the clipboard is off by default
        assertFalse(((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        // light grey: dark status-bar icons
        assertTrue(new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .isAppearanceLightStatusBars());

        shadowOf(activity).clickMenuItem(R.id.exposure);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exposure_container).getVisibility());
        // Progress 18 is expected to read 1.0 EV and to reach the repeating request as
        // compensation 6 with AE lock on.
        activity.exposureSeekBar.setProgress(18);
        assertEquals("Exposure: 1.0 EV", text(activity, R.id.text_exposure));
        assertTrue(waitFor(() -> {
            StandInHal.tick();
            CaptureRequest request = StandInHal.repeating.reqs.get(0);
            return Integer.valueOf(6).equals(request.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))
                    && Boolean.TRUE.equals(request.get(CaptureRequest.CONTROL_AE_LOCK));
        }, 5000));
    }

    @Test
    public void saveAddsTheColourToHistory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // updateColor sets the current colour directly, without any camera frame.
        activity.updateColor(0xFF336699, false);
        activity.findViewById(R.id.button_save_color).performClick();
        // Waiting on an empty task submitted after the save lets queued repository work run before
        // the file is read.
        HistoryRepository.getInstance(app).executor.submit(() -> { }).get();
        String file = new String(Files.readAllBytes(app.getFileStreamPath("history.json").toPath()), StandardCharsets.UTF_8);
        // 0xFF336699 is a negative int, so the file must hold -13408615.
        assertTrue(file, file.contains("\"color\":" + 0xFF336699));
    }

    @Test
    public void serverMenuServesTheColourAsJson() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Turns the server on; the finally block turns it off again, so port 8080 is free for any
        // later test.
        shadowOf(activity).clickMenuItem(R.id.server);
        try {
            // every resume starts the server again while it is on
            controller.pause().resume();
            assertTrue(text(activity, R.id.text_local_server_address).endsWith(":8080"));
            activity.updateColor(0xFF336699, false);
            // Connects over loopback with 3 s timeouts, so a missing server fails fast instead of
            // hanging.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // The reply's hex has no alpha: 0xFF336699 becomes "#336699".
                assertTrue(json, json.startsWith("{\"hex\":\"#336699\""));
            }
        } finally {
            shadowOf(activity).clickMenuItem(R.id.server);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.local_server_container).getVisibility());
    }

    @Test
    public void paletteChooserOpenAcrossATurnMarksThePalette() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.color_palette);
        // recreate() rebuilds the activity while the chooser is open, which checks that the dialog
        // and its selection survive the rebuild.
        controller.recreate();
        // header, then common, the default palette
        assertEquals(1, ((PaletteAdapter) controller.get().paletteDialog.getListView().getAdapter()).selectedPosition);
    }

    @Test
    public void expertModeMenuShowsThePanel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = activity.findViewById(R.id.expert_mode_container);
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.expert_mode);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel must also fill in its text, not just become visible.
        assertTrue(text(activity, R.id.color_temperature_text).length() > 0);
    }

    @Test
    public void theBannerTakesOnlyItsHeight() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the banner finish its layout before its height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(150, activity.adView.getHeight()); // 50dp at xxhdpi
    }
}
