/*
 * Tells the video listener, when one can be found, that playback has ended.
 */
package unnamed;

import android.os.RemoteException;

public final class VideoEndNotifier {
    public final VideoControllerWrapper videoController;

    public VideoEndNotifier(VideoControllerWrapper videoController) {
        this.videoController = videoController;
    }

    public final void notifyVideoEnd() {
        VideoEventListener listener = null;
        try {
            VideoLifecycleSource mediaContent = videoController.getLifecycleSource();
            if (mediaContent != null) {
                listener = mediaContent.getVideoListener();
            }
        } catch (RemoteException ignored) {
        }

        if (listener == null) {
            return;
        }

        try {
            listener.onVideoEnd();
        } catch (RemoteException exception) {
            int logLevel = AdLog.logLevel;
            // A failure while delivering the callback is only logged and goes no further.
            AdLog.warn("Unable to call onVideoEnd()", exception);
        }
    }
}
