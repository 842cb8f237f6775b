/*
 * Drives ImageActivity under Robolectric with a generated 30 x 30 two-colour PNG and checks what
 * the screen samples, shows and stores. The image reaches the screen either as the "imageUri"
 * extra or as an ACTION_SEND stream. open starts the screen and waits for the activity executor to
 * finish its queued work. It then drains the main looper and draws the image view once, so each
 * test begins with a loaded image. Tests that read the history file or colour names also wait on a
 * repository executor: they submit an empty task and block on its future.
 */
package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import melralor.colorpicker.R;
import unnamed.HistoryRepository;
import unnamed.PaletteAdapter;
import unnamed.PaletteRepository;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /** A 30 x 30 PNG: green with a red left third. */
    private static Uri writeImage() throws Exception {
        // TYPE_INT_RGB stores no alpha, so the decoded pixels are opaque; the assertions expect
        // 0xFF in the alpha byte of every sampled colour.
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                // Columns 0 to 9 are red and 10 to 29 are green, so column 15 at the centre is
                // green and a sample area that has not moved reads green.
                image.setRGB(x, y, x < 10 ? 0xFF0000 : 0x00FF00);
            }
        }
        // Every call rewrites the same file name, so each test loads an identical image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two-colours.png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Starts the screen and lets its image load finish. */
    private static ImageActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the image load has been
        // started before the executor is shut down.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // shutdown() refuses new work but lets already submitted tasks run, and awaitTermination
        // blocks until they finish or 10 seconds pass; no test submits to this executor
        // afterwards.
        activity.executor.shutdown();
        activity.executor.awaitTermination(10, TimeUnit.SECONDS);
        // Results that the load task posts to the paused main looper are delivered only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The frame a device would draw next: the image view is ready once it draws with its image.
        activity.imageView.draw(new Canvas());
        return activity;
    }

    @Test
    public void pickedImageShowsTheColourUnderTheSampleAreaAndSavesItToHistory() throws Exception {
        ImageActivity activity = open(new Intent().putExtra("imageUri", writeImage()));

        assertTrue(activity.isLoaded);
        // the Up arrow (the manifest's parent) without a title, as on the main screen
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getSupportActionBar().getDisplayOptions()
                & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
        assertEquals(View.VISIBLE, activity.saveColorButton.getVisibility());
        // The button text is passed as the failure message, so a failing run shows what was
        // sampled; the expected hex is the green at the image centre.
        assertTrue(activity.saveColorButton.getText().toString(), activity.saveColorButton.getText().toString().endsWith("#00FF00"));
        // copying to the clipboard is off by default
        assertFalse(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        // With expert mode switched on, its container must become visible.
        shadowOf(activity).clickMenuItem(R.id.expert_mode);
        assertEquals(View.VISIBLE, activity.expertModeContainer.getVisibility());

        // The click hands the sampled colour to HistoryRepository, which writes the history on its
        // own executor.
        activity.saveColorButton.performClick();
        HistoryRepository repository = HistoryRepository.getInstance(activity);
        // The empty task is queued after the save, and the test relies on the executor running
        // tasks in order, so the file is written once get() returns.
        repository.executor.submit(() -> { }).get();
        String file = new String(Files.readAllBytes(activity.getFileStreamPath("history.json").toPath()), StandardCharsets.UTF_8);
        // -16711936 is 0xFF00FF00, opaque green, as a signed int; it is stored under the key
        // "color".
        assertTrue(file, file.contains("\"color\":-16711936"));
    }

    @Test
    public void sampleAreaDraggedOntoTheRedThirdSamplesRed() throws Exception {
        ImageActivity activity = open(new Intent().putExtra("imageUri", writeImage()));
        // The interaction mode is switched before the drag; the assertion below relies on a drag
        // over the image view moving the sample area.
        shadowOf(activity).clickMenuItem(R.id.image_interaction_mode);
        // Past the refresh interval since the first sample.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The drag starts at the centre of the sample area, in the view's coordinates.
        float x = activity.sampleArea.getX() + activity.sampleArea.getWidth() / 2f;
        float y = activity.sampleArea.getY() + activity.sampleArea.getHeight() / 2f;
        // From the middle of the image (x = 15) ten image pixels to the left.
        float toX = x - 10 * activity.imageView.getScale();
        // downTime, eventTime and metaState are all 0; the view gets a DOWN and then a MOVE, the
        // same order a real drag produces.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, y, 0));

        // selectedColor holds the full ARGB value, so red is 0xFFFF0000 and not 0xFF0000.
        assertEquals(0xFFFF0000, activity.selectedColor);
    }

    @Test
    public void sharedImageOpensTheSameWay() throws Exception {
        // The image comes as EXTRA_STREAM on an ACTION_SEND intent instead of the "imageUri"
        // extra, and the sample at the unchanged centre is green.
        ImageActivity activity = open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, writeImage()));

        assertEquals(0xFF00FF00, activity.selectedColor);
    }

    @Test
    public void imageThatCannotBeReadClosesTheScreenWithAMessage() throws Exception {
        // The URI names a file that does not exist, so the image load fails.
        ImageActivity activity = open(new Intent().putExtra("imageUri", Uri.fromFile(new File("/missing.png"))));

        // On a failed load the activity finishes itself and shows the load-error toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.message_image_load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedImageAsTheFirstScreenGetsItsColourName() throws Exception {
        // a fresh process: the palette repository is not made yet
        Field instance = PaletteRepository.class.getDeclaredField("instance");
        // The static field is private, so setAccessible is needed before the write.
        instance.setAccessible(true);
        // The field is static, so the target object is null; setting it to null makes the next
        // getInstance build a new repository.
        instance.set(null, null);
        ImageActivity activity = open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, writeImage()));
        // An empty task behind the palette load waits for it, and idling the looper then delivers
        // the name to the button.
        PaletteRepository.getInstance(activity).executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The similarity is 100% because the sampled green matches the palette's Lime exactly; the
        // hex follows on a second line.
        assertEquals("Lime (100%)\n#00FF00", activity.saveColorButton.getText().toString());
    }

    @Test
    public void chosenPaletteIsKeptAfterAResume() throws Exception {
        // The ActivityController is kept so the test can pause, resume and recreate the same
        // screen.
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("imageUri", writeImage())).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.color_palette);
        // header, common, material, ...
        controller.get().paletteDialog.getListView().performItemClick(null, 2, 2);
        // The chosen palette must survive pause and resume and not fall back to a stored default.
        controller.pause().resume();

        assertEquals("material", controller.get().paletteId);

        // turned with the chooser open: it opens again with the chosen palette marked
        shadowOf(controller.get()).clickMenuItem(R.id.color_palette);
        // recreate() destroys and rebuilds the activity as a rotation would, so controller.get()
        // returns the new instance.
        controller.recreate();
        PaletteAdapter adapter = (PaletteAdapter) controller.get().paletteDialog.getListView().getAdapter();
        // selectedPosition 2 is material's row, marked in the reopened chooser.
        assertEquals(2, adapter.selectedPosition);
    }
}
