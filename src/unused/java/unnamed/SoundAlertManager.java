/*
 * Plays a tone whose length follows how many note units a text holds, and ties the audio to an
 * activity lifecycle. getInstance shares one instance and registers it as a lifecycle observer.
 * onResume builds a TonePlayer with an AudioTrack and sets isRunning, and onPause stops and
 * releases it. update acts only while the manager is running: it counts matching code points and
 * stops the tone when there are none. Otherwise it sets a duration and, if the tone is not already
 * playing, starts playback on a new thread.
 */
package unnamed;

import android.media.AudioTrack;

public final class SoundAlertManager implements LifecycleCallbacks {

    public static SoundAlertManager instance;

    public TonePlayer toneGenerator;

    public boolean isRunning;

    public String lastText;

    /**
     * Each call registers the shared instance on the given activity's lifecycle again, even when
     * the instance already existed.
     */
    public static synchronized SoundAlertManager getInstance(LifecycleActivity activity) {
        if (instance == null) {
            instance = new SoundAlertManager();
        }
        activity.getLifecycle().register(instance);
        return instance;
    }

    public final void update(String str) {
        // Work is skipped only when the text is unchanged and the manager is running. While
        // stopped, a new text is still recorded, but nothing plays.
        if (!str.equals(lastText) || !isRunning) {
            lastText = str;
            if (isRunning) {
                // Reading the field makes sure NoteUnits is initialized.
                int loaded = NoteUnits.LOADED;
                int noteCount;
                if (str.isEmpty()) {
                    noteCount = 0;
                } else {
                    noteCount = (int) str.codePoints().filter(new NoteUnitFilter()).count();
                }
                if (noteCount <= 0) {
                    toneGenerator.stop();
                    return;
                }
                // One second per note, kept between 1 and 10 seconds.
                int durationMillis = 1000;
                // For example, 3 notes give 3000 ms, and 15 notes give 15000 ms, which is clamped
                // to 10000.
                int requestedMillis = noteCount * 1000;
                if (requestedMillis >= 1000) {
                    durationMillis = requestedMillis;
                }
                int clampedMillis = durationMillis > 10000 ? 10000 : durationMillis;
                toneGenerator.setDuration(clampedMillis);
                TonePlayer player = toneGenerator;
                try {
                    if (!player.playing) {
                        DebugLog.log("ToneGenerator", "start");
                        // The flag is set before the thread starts, so a later update during
                        // playback only changes the duration.
                        player.playing = true;
                        player.audioTrack.play();
                        new Thread(new TaskRunnable(9, player)).start();
                    }
                } catch (Exception e) {
                    DebugLog.error(e);
                }
            }
        }
    }

    @Override
    public final void onDestroy(LifecycleHost owner) {
        DebugLog.log("SoundAlertManager", "onDestroy");
        owner.getLifecycle().unregister(this);
    }

    @Override
    public final void onPause(LifecycleHost lifecycleHost) {
        DebugLog.log("SoundAlertManager", "onPause");
        DebugLog.log("SoundAlertManager", "innerStop, isRunning: " + isRunning);
        if (!isRunning) {
            return;
        }
        // Releasing the AudioTrack and dropping the player means a later onResume must build a new
        // one before update can play.
        TonePlayer tonePlayer = toneGenerator;
        if (tonePlayer != null) {
            DebugLog.log("ToneGenerator", "release");
            tonePlayer.stop();
            AudioTrack audioTrack = tonePlayer.audioTrack;
            if (audioTrack != null) {
                audioTrack.release();
                tonePlayer.audioTrack = null;
            }
            toneGenerator = null;
        }
        isRunning = false;
    }

    @Override
    public final void onResume(LifecycleHost lifecycleHost) {
        DebugLog.log("SoundAlertManager", "onResume");
        DebugLog.log("SoundAlertManager", "innerStart, isRunning: " + isRunning);
        if (isRunning) {
            return;
        }
        TonePlayer tonePlayer = new TonePlayer();
        try {
            // If creating the AudioTrack throws, the player is still stored and isRunning is still
            // set.
            int minBufferSize = AudioTrack.getMinBufferSize(44100, 4, 2);
            tonePlayer.audioTrack = new AudioTrack(3, 44100, 4, 2, minBufferSize, 1);
            tonePlayer.setDuration(tonePlayer.durationMillis);
        } catch (Exception e) {
            DebugLog.error(e);
        }
        toneGenerator = tonePlayer;
        isRunning = true;
    }
}
