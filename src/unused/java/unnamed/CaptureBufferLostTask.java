/*
 * Defers a camera2 onCaptureBufferLost report. The constructor captures the session, request,
 * target surface and frame timestamp. Later, run() forwards them unchanged to the callback held in
 * the holder's wrapped field, which lets the report be posted to another thread as a plain
 * Runnable.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public final class CaptureBufferLostTask implements Runnable {
	public final CaptureCallbackHolder callback;
	public final CameraCaptureSession session;
	public final CaptureRequest request;
	public final Surface surface;
	public final long timestamp;

	public CaptureBufferLostTask(
		CaptureCallbackHolder callback,
		CameraCaptureSession session, CaptureRequest request, Surface surface, long timestamp) {
		this.callback = callback;
		this.session = session;
		this.request = request;
		this.surface = surface;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		final CaptureCallbackHolder callbackInfo = this.callback;
		CameraCaptureSession session = this.session;
		CaptureRequest request = this.request;
		Surface surface = this.surface;
		long timestamp = this.timestamp;

		// Arguments keep the order that the CameraCaptureSession.CaptureCallback method declares.
		callbackInfo.wrapped.onCaptureBufferLost(
			session,
			request,
			surface,
			timestamp);
	}
}
