package unnamed;

import java.io.IOException;

public final class SampleQueueStream implements MediaSampleSource {
    public final ProgressiveSourcePeriod period;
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
            return 0;
        }
        period.maybeNotifyDownstreamFormat(group);
        SampleQueueBuffer queue = period.sampleQueues[group];
        boolean isLoadingFinished = period.loadingFinished;
        int skipCount;
        synchronized (queue) {
            int readPosition = queue.pixels;
            int relativeIndex = queue.areColorsAtIndexEqual(readPosition);
            int writePosition = queue.writePosition;
            if (readPosition == writePosition || positionUs < queue.timesUs[relativeIndex]) {
                skipCount = 0;
            } else if (positionUs > queue.largestQueuedTimestampUs && isLoadingFinished) {
                skipCount = writePosition - readPosition;
            } else {
                int bijector = queue.bijector(relativeIndex, writePosition - readPosition, positionUs, true);
                skipCount = bijector == -1 ? 0 : bijector;
            }
        }
        synchronized (queue) {
            boolean dstIndex = skipCount < 0 || queue.pixels + skipCount > queue.writePosition ? false : true;
            Checks.checkArgument(dstIndex);
            queue.pixels += skipCount;
        }
        if (skipCount == 0) {
            period.maybeStartDeferredRetry(group);
        }
        return skipCount;
    }

    // Returns -3 when nothing was read, -4 when a sample or the end of stream was read, -5 when a format was read.
    @Override
    public final int readData(FormatSlot oldFormat, SampleInputBuffer newFormat, int flags) {
        ProgressiveSourcePeriod period = this.period;
        int group = this.group;
        if (period.shouldSuppressRead()) {
            return -3;
        }
        period.maybeNotifyDownstreamFormat(group);
        SampleQueueBuffer readFlags = period.sampleQueues[group];
        boolean isLoadingFinished = period.loadingFinished;
        // flag 2: a format is required, flag 1: peek only, flag 4: omit sample data
        boolean formatRequired = (flags & 2) != 0;
        SampleExtras buffer = readFlags.extrasHolder;
        int result;
        synchronized (readFlags) {
            int absoluteFirstIndex = readFlags.absoluteFirstIndex;
            int max = readFlags.pixels;
            int adbExecutable = absoluteFirstIndex + max;
            int endIndex = readFlags.endIndex;
            boolean mediaFormat = endIndex != -1 && adbExecutable >= endIndex;
            boolean hasNextSample = max != readFlags.writePosition;
            boolean pastPendingEnd = false;
            if (hasNextSample) {
                int pendingEndIndex = readFlags.pendingEndIndex;
                pastPendingEnd = endIndex == -1 && pendingEndIndex != -1 && absoluteFirstIndex + max >= pendingEndIndex;
            }
            if (hasNextSample && !pastPendingEnd && !mediaFormat) {
                TrackFormat format = ((SharedSampleData) readFlags.sharedData.get(adbExecutable)).format;
                if (!formatRequired && format == readFlags.downstreamFormat) {
                    int index = readFlags.areColorsAtIndexEqual(readFlags.pixels);
                    boolean mayReadSample;
                    if (readFlags.currentDrmSession != null) {
                        int sampleFlags = readFlags.flags[index];
                        // State 4: opened with keys. Without keys only a clear sample (no 0x40000000
                        // encrypted flag) is read, and only where the session plays clear samples.
                        DrmSessionHandle drmSession = readFlags.currentDrmSession;
                        mayReadSample = drmSession.state == 4
                                || ((sampleFlags & 0x40000000) == 0 && drmSession.playClearSamplesWithoutKeys);
                    } else {
                        mayReadSample = true;
                    }
                    if (mayReadSample) {
                        int sampleFlags = newFormat.flags = readFlags.flags[index];
                        // The last queued sample is marked once no more samples will follow
                        if (readFlags.pixels == readFlags.writePosition - 1
                                && (isLoadingFinished || readFlags.isLastSampleQueued)) {
                            newFormat.flags = 0x20000000 | sampleFlags;
                        }
                        newFormat.timeUs = readFlags.timesUs[index];
                        buffer.size = readFlags.sizes[index];
                        buffer.offset = readFlags.offsets[index];
                        buffer.cryptoData = readFlags.cryptoDatas[index];
                        result = -4;
                    } else {
                        result = -3;
                    }
                } else {
                    readFlags.onFormatResult(format, oldFormat);
                    result = -5;
                }
            } else if (isLoadingFinished || readFlags.isLastSampleQueued || mediaFormat) {
                newFormat.flags = 4;
                newFormat.timeUs = Long.MIN_VALUE;
                result = -4;
            } else {
                TrackFormat upstreamFormat = readFlags.upstreamFormat;
                if (upstreamFormat != null && (formatRequired || upstreamFormat != readFlags.downstreamFormat)) {
                    readFlags.onFormatResult(upstreamFormat, oldFormat);
                    result = -5;
                } else {
                    result = -3;
                }
            }
        }
        if (result == -4 && !newFormat.hasFlag(4)) {
            boolean peek = (flags & 1) != 0;
            if ((flags & 4) == 0) {
                SampleDataBuffer dataQueue = readFlags.sampleDataQueue;
                if (peek) {
                    SampleDataBuffer.readSampleData(dataQueue.readAllocationNode, newFormat, buffer, dataQueue.scratch);
                } else {
                    dataQueue.readAllocationNode = SampleDataBuffer.readSampleData(dataQueue.readAllocationNode,
                            newFormat, buffer, dataQueue.scratch);
                    readFlags.pixels++;
                }
            } else if (!peek) {
                readFlags.pixels++;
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
                int minRetryCount = period.dataType;
                if (minRetryCount == 7) {
                    minRetryCount = 6;
                } else {
                    minRetryCount = 3;
                }
                AppSetStorage app = period.loader;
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
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
