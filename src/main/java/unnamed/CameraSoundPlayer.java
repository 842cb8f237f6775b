package unnamed;

import android.content.Context;
import android.media.MediaActionSound;

/**
 * The shutter sound of the save buttons: one MediaActionSound for the app, its shutter click
 * loaded ahead.
 */
public final class CameraSoundPlayer {
    private static CameraSoundPlayer instance;

    public final Object sound;

    private CameraSoundPlayer() {
        MediaActionSound mediaActionSound = new MediaActionSound();
        mediaActionSound.load(MediaActionSound.SHUTTER_CLICK);
        this.sound = mediaActionSound;
    }

    public static synchronized CameraSoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new CameraSoundPlayer();
        }
        return instance;
    }
}
