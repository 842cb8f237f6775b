package melralor.colorpicker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import melralor.colorpicker.R;
import unnamed.HistoryRepository;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /** A 30 x 30 PNG: green with a red left third. */
    private static Uri writeImage() throws Exception {
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, x < 10 ? 0xFF0000 : 0x00FF00);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two-colours.png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Starts the screen and lets its image load finish. */
    private static ImageActivity open(Intent intent) throws Exception {
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        activity.executor.shutdown();
        activity.executor.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The frame a device would draw next: the image view is ready once it draws with its image.
        activity.imageView.draw(new Canvas());
        return activity;
    }

    @Test
    public void pickedImageShowsTheColourUnderTheSampleAreaAndSavesItToHistory() throws Exception {
        ImageActivity activity = open(new Intent().putExtra("imageUri", writeImage()));

        assertTrue(activity.isLoaded);
        assertEquals(View.VISIBLE, activity.saveColorButton.getVisibility());
        assertTrue(activity.saveColorButton.getText().toString(), activity.saveColorButton.getText().toString().endsWith("#00FF00"));

        activity.saveColorButton.performClick();
        HistoryRepository repository = HistoryRepository.getInstance(activity);
        repository.executor.submit(() -> { }).get();
        String file = new String(Files.readAllBytes(activity.getFileStreamPath("history.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(file, file.contains("\"color\":-16711936"));
    }

    @Test
    public void sharedImageOpensTheSameWay() throws Exception {
        ImageActivity activity = open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, writeImage()));

        assertEquals(0xFF00FF00, activity.selectedColor);
    }

    @Test
    public void imageThatCannotBeReadClosesTheScreenWithAMessage() throws Exception {
        ImageActivity activity = open(new Intent().putExtra("imageUri", Uri.fromFile(new File("/missing.png"))));

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.message_image_load_error), ShadowToast.getTextOfLatestToast());
    }
}
