/*
 * Exposes one sample queue of a progressive period, picked by group, as a readable stream:
 * readiness, skipping to a position, reading formats and samples, and surfacing load errors. Both
 * skipData and readData return at once while the period suppresses reads; otherwise they first let
 * the period notify the downstream format. Positions are decided inside synchronized(queue)
 * blocks, and sample bytes are copied from the queue's data buffer after the lock is released.
 * When nothing could be skipped or read, the period is asked to start a deferred retry.
 */
package unnamed;

import java.io.IOException;

public final class SampleQueueStream implements MediaSampleSource {
    public final ProgressiveSourcePeriod period;
    /**
     * Index into period.sampleQueues for this stream.
     */
    public final int group;

    public SampleQueueStream(ProgressiveSourcePeriod period, int group) {
        this.period = period;
        this.group = group;
    }

    @Override
    public final boolean isReady() {
        ProgressiveSourcePeriod period = this.period;
        return !period.shouldSuppressRead() && period.sampleQueues[this.group].isReady(period.loadingFinished);
    }

    @Override
    public final int skipData(long positionUs) {
        ProgressiveSourcePeriod period = this.period;
        int group = this.group;
        if (period.shouldSuppressRead()) {
            // While reads are suppressed nothing is skipped and no retry is requested.
            return 0;
        }
        period.maybeNotifyDownstreamFormat(group);
        SampleQueueBuffer queue = period.sampleQueues[group];
        boolean isLoadingFinished = period.loadingFinished;
        int skipCount;
        synchronized (queue) {
            int readPosition = queue.readPosition;
            int relativeIndex = queue.getRelativeIndex(readPosition);
            int writePosition = queue.writePosition;
            // Nothing to skip when the queue is empty or the target lies before the next unread
            // sample.
            if (readPosition == writePosition || positionUs < queue.timesUs[relativeIndex]) {
                skipCount = 0;
            } else if (positionUs > queue.largestQueuedTimestampUs && isLoadingFinished) {
                // Past the last queued time with loading finished, every unread sample is skipped;
                // for example read 3 and write 10 skip 7.
                skipCount = writePosition - readPosition;
            } else {
                int offset = queue.findSampleBefore(relativeIndex, writePosition - readPosition, positionUs, true);
                // The search covers only the unread samples from relativeIndex; -1 (no match)
                // means nothing is skipped.
                skipCount = offset == -1 ? 0 : offset;
            }
        }
        synchronized (queue) {
            // Under a second lock the count must be non-negative and must not move the read
            // position past the write position, or checkArgument fails.
            boolean inRange = skipCount < 0 || queue.readPosition + skipCount > queue.writePosition ? false : true;
            Checks.checkArgument(inRange);
            queue.readPosition += skipCount;
        }
        if (skipCount == 0) {
            // A skip of zero also triggers a retry of any deferred load.
            period.maybeStartDeferredRetry(group);
        }
        return skipCount;
    }

    // Returns -3 when nothing was read, -4 when a sample or the end of stream was read, -5 when a format was read.
    @Override
    public final int readData(FormatSlot formatHolder, SampleInputBuffer inputBuffer, int flags) {
        ProgressiveSourcePeriod period = this.period;
        int group = this.group;
        if (period.shouldSuppressRead()) {
            return -3;
        }
        period.maybeNotifyDownstreamFormat(group);
        SampleQueueBuffer queue = period.sampleQueues[group];
        boolean isLoadingFinished = period.loadingFinished;
        // flag 2: a format is required, flag 1: peek only, flag 4: omit sample data
        boolean formatRequired = (flags & 2) != 0;
        SampleExtras extrasHolder = queue.extrasHolder;
        int result;
        synchronized (queue) {
            int absoluteFirstIndex = queue.absoluteFirstIndex;
            int readPosition = queue.readPosition;
            // sharedData, endIndex and pendingEndIndex use absolute indices, while the per-sample
            // arrays use relative ones from getRelativeIndex; for example first 100 and read 5
            // give absolute 105.
            int absoluteReadIndex = absoluteFirstIndex + readPosition;
            int endIndex = queue.endIndex;
            // An endIndex of -1 means no end is set.
            boolean reachedEndIndex = endIndex != -1 && absoluteReadIndex >= endIndex;
            boolean hasNextSample = readPosition != queue.writePosition;
            boolean pastPendingEnd = false;
            if (hasNextSample) {
                int pendingEndIndex = queue.pendingEndIndex;
                // A pending end only counts while no endIndex is set.
                pastPendingEnd = endIndex == -1 && pendingEndIndex != -1 && absoluteFirstIndex + readPosition >= pendingEndIndex;
            }
            if (hasNextSample && !pastPendingEnd && !reachedEndIndex) {
                TrackFormat format = ((SharedSampleData) queue.sharedData.get(absoluteReadIndex)).format;
                // A sample is returned only when no format is required and its format is the one
                // already sent downstream; otherwise the format is reported (-5) and the sample
                // waits for the next call.
                if (!formatRequired && format == queue.downstreamFormat) {
                    int index = queue.getRelativeIndex(queue.readPosition);
                    boolean mayReadSample;
                    if (queue.currentDrmSession != null) {
                        int sampleFlags = queue.flags[index];
                        // State 4: opened with keys. Without keys only a clear sample (no 0x40000000
                        // encrypted flag) is read, and only where the session plays clear samples.
                        DrmSessionHandle drmSession = queue.currentDrmSession;
                        mayReadSample = drmSession.state == 4
                                || ((sampleFlags & 0x40000000) == 0 && drmSession.playClearSamplesWithoutKeys);
                    } else {
                        mayReadSample = true;
                    }
                    if (mayReadSample) {
                        int sampleFlags = inputBuffer.flags = queue.flags[index];
                        // The last queued sample is marked once no more samples will follow
                        if (queue.readPosition == queue.writePosition - 1
                                && (isLoadingFinished || queue.isLastSampleQueued)) {
                            inputBuffer.flags = 0x20000000 | sampleFlags;
                        }
                        inputBuffer.timeUs = queue.timesUs[index];
                        // Size, offset and crypto data are kept in the extras holder for the data
                        // copy after the lock.
                        extrasHolder.size = queue.sizes[index];
                        extrasHolder.offset = queue.offsets[index];
                        extrasHolder.cryptoData = queue.cryptoDatas[index];
                        result = -4;
                    } else {
                        result = -3;
                    }
                } else {
                    queue.onFormatResult(format, formatHolder);
                    result = -5;
                }
            } else if (isLoadingFinished || queue.isLastSampleQueued || reachedEndIndex) {
                inputBuffer.flags = 4;
                inputBuffer.timeUs = Long.MIN_VALUE;
                result = -4;
            } else {
                TrackFormat upstreamFormat = queue.upstreamFormat;
                // Otherwise an upstream format is reported if downstream hasn't seen it yet or
                // flag 2 asks for one.
                if (upstreamFormat != null && (formatRequired || upstreamFormat != queue.downstreamFormat)) {
                    queue.onFormatResult(upstreamFormat, formatHolder);
                    result = -5;
                } else {
                    result = -3;
                }
            }
        }
        // Bytes are copied only for a real sample, not for end of stream.
        if (result == -4 && !inputBuffer.hasFlag(4)) {
            boolean peek = (flags & 1) != 0;
            if ((flags & 4) == 0) {
                SampleDataBuffer dataQueue = queue.sampleDataQueue;
                if (peek) {
                    // A peek reads from the current allocation node without storing the new node
                    // or advancing readPosition, so the next read returns the same sample.
                    SampleDataBuffer.readSampleData(dataQueue.readAllocationNode, inputBuffer, extrasHolder, dataQueue.scratch);
                } else {
                    dataQueue.readAllocationNode = SampleDataBuffer.readSampleData(dataQueue.readAllocationNode,
                            inputBuffer, extrasHolder, dataQueue.scratch);
                    queue.readPosition++;
                }
            } else if (!peek) {
                // With flag 4 and no peek, the sample is consumed without copying its data.
                queue.readPosition++;
            }
        }
        if (result == -3) {
            period.maybeStartDeferredRetry(group);
        }
        return result;
    }

    @Override
    public final void maybeThrowError() {
        try {
            ProgressiveSourcePeriod period = this.period;
            int group = this.group;
            DrmSessionHandle drmSession = period.sampleQueues[group].currentDrmSession;
            // Only a session that failed has an error to throw.
            if (drmSession != null && drmSession.error != null) {
                throw ((DrmFailure) drmSession.error);
            } else {
                // Retry threshold is 6 when dataType is 7, else 3; the task's error is thrown only
                // once errorCount exceeds it, such as a fourth error with threshold 3.
                int minRetryCount = period.dataType;
                if (minRetryCount == 7) {
                    minRetryCount = 6;
                } else {
                    minRetryCount = 3;
                }
                AppSetStorage app = period.loader;
                // A fatal loader error is thrown first, whatever the retry count.
                IOException iOException = (IOException) app.fatalError;
                if (iOException != null) {
                    throw iOException;
                }
                LoaderTask task = (LoaderTask) app.currentTask;
                if (task != null) {
                    IOException iOException2 = task.currentError;
                    if (iOException2 != null && task.errorCount > minRetryCount) {
                        throw iOException2;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Lets the checked IOException and the DRM failure leave a method that declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails; the RuntimeException return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
