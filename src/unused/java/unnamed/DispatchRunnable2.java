/*
 * Carries an int and an object and, when run, performs one of several unrelated actions chosen by
 * type. These are running a wrapped runnable at a thread priority, passing an int to a callback,
 * queuing a freed encoder input index, starting a pulsing alpha animation, recording a video
 * source state change, and forwarding a value to processors or a listener. All fields are final,
 * so the action is fixed when the object is built; the two-argument constructor always selects
 * type 0 and uses arg as the priority. Any type other than 0 to 3, 5 and 6, including 4, falls to
 * the listener case.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import melralor.colorpicker.activities.MainActivity;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class DispatchRunnable2 implements Runnable {
    public final int type;

    public final Object payload;
    public final int arg;

    public DispatchRunnable2(int arg, int type, Object payload) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
    }

    public DispatchRunnable2(int priority, Runnable runnable) {
        type = 0;
        arg = priority;
        payload = runnable;
    }

    // Performs the action selected by type on the payload, using arg as its value.
    @Override
    public final void run() {
        int type = this.type;
        int arg = this.arg;
        Object payload = this.payload;

        switch (type) {
            case 0: {
                Runnable runnable = (Runnable) payload;
                // The priority is set on the thread that runs this object and stays in effect
                // after the wrapped runnable returns.
                android.os.Process.setThreadPriority(arg);
                runnable.run();
                return;
            }
            case 1:
                ((ValueCallback) payload).onValue(arg);
                return;
            case 2: {
                EncoderInput receiver = (EncoderInput) payload;
                boolean isReset = receiver.codecReset;

                CodecEncoder handler = receiver.handler;
                if (isReset) {
                    AppLog.warn(handler.tag, "Receives input frame after codec is reset.");
                } else {
                    // States 0, 7 and 8 drop the index, states 1 to 6 return it to the free queue
                    // and try to feed pending input, and any other state fails with its name.
                    switch (EncoderStateIndex.indexOf(handler.state)) {
                        case 0:
                        case 7:
                        case 8:
                            break;

                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6: {
                            handler.freeIndexQueue.offer(arg);
                            handler.drainPending();
                            break;
                        }
                        default:
                            Failures.fail("Unknown state: ".concat(EncoderStateNames.nameOf(handler.state)));
                            break;
                    }
                }
                return;
            }
            case 3: {
                View view = (View) payload;

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1.0f);
                animator.setDuration(arg);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                // A repeat count of -1 is ValueAnimator.INFINITE; with REVERSE the alpha pulses
                // 0.5 to 1.0 and back, taking arg milliseconds for each leg.
                animator.setRepeatCount(-1);
                animator.start();

                // The running animator is kept as the view's tag so it can be found again from the
                // view.
                view.setTag(animator);
                return;
            }
            case 5: {
                VideoRecorder renderer = (VideoRecorder) payload;

                // The old state is read before it is overwritten, so a repeat of the same state is
                // only logged.
                int friction = renderer.videoSourceState;
                renderer.videoSourceState = arg;
                if (friction != arg) {
                    AppLog.debug("Recorder", "Video source has transitioned to state: ".concat(SourceStateNames.nameOf(arg)));

                    // On state 3 with no active recording, any pending source timeout is cancelled
                    // at most once, guarded by its cancelled flag, then cleared before
                    // onSourceReady runs.
                    if (arg == 3) {
                        if (renderer.activeRecording == null) {
                            SourceTimeout encoder = renderer.sourceTimeout;

                            if (encoder != null) {
                                if (!encoder.cancelled) {
                                    encoder.cancelled = true;
                                    Future future = (ScheduledFuture) encoder.scheduledFuture;
                                    if (future != null) {
                                        // cancel(false) does not interrupt a task that is already
                                        // running.
                                        future.cancel(false);
                                        encoder.scheduledFuture = null;
                                    }
                                }
                                renderer.sourceTimeout = null;
                            }
                            renderer.onSourceReady();
                        }
                    } else if (arg == 2) {
                        Future<?> logger = renderer.sourceFuture;
                        // On state 2 the encoder is reset only when this call actually cancelled
                        // the pending source future.
                        if (logger != null && logger.cancel(false)) {
                            CodecEncoder transmitter = renderer.videoEncoder;
                            if (transmitter != null)
                                VideoRecorder.resetEncoder(transmitter);
                        }
                    }
                } else {
                    AppLog.debug("Recorder", "Video source transitions to the same state: ".concat(SourceStateNames.nameOf(arg)));
                }

                return;
            }
            case 6: {
                ActiveTarget pipeline = (ActiveTarget) payload;

                // Values are applied only while the target is still marked active.
                if (pipeline.active.get()) {

                    ProcessorGroup processor = pipeline.owner.processor;
                    // currentValue is stored before the processors are checked, so their accepts
                    // and refresh calls run after it is updated.
                    processor.currentValue = arg;

                    ContentProcessor contentProcessor = processor.contentProcessor;
                    if (contentProcessor.accepts(arg))
                        contentProcessor.refresh();

                    processor.dispatcher.dispatch(arg);

                    VideoProcessor videoProcessor = processor.videoProcessor;
                    if (videoProcessor.accepts(arg))
                        videoProcessor.refresh();
                }
                return;
            }
            default: {
                // The listener is called only while the target is still active.
                ActiveListenerTarget pipeline = (ActiveListenerTarget) payload;

                if (pipeline.active.get())
                    ((ValueListener) pipeline.owner.listener).onValueChanged(arg);

                return;
            }
        }
    }
}
