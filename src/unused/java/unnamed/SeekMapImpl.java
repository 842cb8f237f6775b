/*
 * Seek index with three behaviours chosen by type. Type 0 looks up a sample seek table from
 * StreamMetadata, type 1 returns fixed seek points and is not seekable, and any other type merges
 * several track seekers. In type 0 the durationUs field is a base added to every table offset,
 * while the duration comes from the metadata.
 */
package unnamed;

public class SeekMapImpl implements SeekIndex {
    public final int type;
    public final long durationUs;
    public final Object source;

    @Override
    public final long getDurationUs() {
        switch (this.type) {
            case 0:
                return ((StreamMetadata) this.source).getDurationUs();
            case 1:
                return this.durationUs;
            default:
                return this.durationUs;
        }
    }

    @Override
    public final SeekPoints getSeekPoints(long j) {
        switch (this.type) {
            case 0:
                StreamMetadata metadata = (StreamMetadata) this.source;
                ValueHolder seekTable = metadata.seekTable;
                seekTable.getClass();
                String str = AudioConstants.INFO;
                // Converts microseconds to a sample index clamped to 0..totalSamples-1; for
                // example, 44100 Hz at 1000000 us gives sample 44100.
                long max2 = Math.max(0L, Math.min((metadata.sampleRate * j) / 1000000, metadata.totalSamples - 1));
                long[] sampleNumbers = (long[]) seekTable.first;
                int s = AudioConstants.binarySearchFloor(sampleNumbers, max2, false);
                // Index -1 means the target comes before the first table entry, so the point falls
                // back to time 0 and offset 0 plus the base.
                long j2 = s == -1 ? 0L : sampleNumbers[s];
                long[] offsets = (long[]) seekTable.second;
                long j3 = s == -1 ? 0L : offsets[s];
                int i = metadata.sampleRate;
                SeekPoint seekPoint = new SeekPoint((1000000 * j2) / i, this.durationUs + j3);
                // An exact hit or the last entry returns one point twice. Otherwise the next entry
                // brackets the target: table samples [0, 40000, 80000] at sample 44100 give 907029
                // us and 1814058 us.
                if (((1000000 * j2) / i) == j || s == sampleNumbers.length - 1) {
                    return new SeekPoints(seekPoint, seekPoint);
                }
                int i2 = s + 1;
                return new SeekPoints(seekPoint, new SeekPoint((sampleNumbers[i2] * 1000000) / i, this.durationUs + offsets[i2]));
            case 1:
                return (SeekPoints) this.source;
            default:
                // Needs at least one seeker. The result whose first point is earliest wins, and
                // ties keep the earlier seeker.
                SeekPoints earliest = ((CompositeSeeker) this.source).seekers[0].getSeekPoints(j);
                int i4 = 1;
                while (true) {
                    CompositeSeeker compositeSeeker = (CompositeSeeker) this.source;
                    TrackSeeker[] trackSeekers = compositeSeeker.seekers;
                    if (i4 >= trackSeekers.length) {
                        return earliest;
                    }
                    SeekPoints candidate = trackSeekers[i4].getSeekPoints(j);
                    if (candidate.first.timeUs < earliest.first.timeUs) {
                        earliest = candidate;
                    }
                    i4++;
                }
        }
    }

    @Override
    public final boolean isSeekable() {
        switch (this.type) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                return true;
        }
    }

    public SeekMapImpl(Object obj, long l, int i) {
        this.type = i;
        this.source = obj;
        this.durationUs = l;
    }

    public SeekMapImpl(long j, long j2) {
        this.type = 1;
        this.durationUs = j;
        // Position 0 reuses SeekPoint.START; otherwise a point at time 0 with the given position
        // serves as both ends.
        SeekPoint start = j2 == 0 ? SeekPoint.START : new SeekPoint(0L, j2);
        this.source = new SeekPoints(start, start);
    }
}
