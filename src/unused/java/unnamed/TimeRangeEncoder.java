/*
 * Encodes a TimeRange as two fields, startMs and endMs, whose descriptors carry ProtoTag
 * annotations numbered 1 and 2. The descriptors are built once in the static initializer, and
 * encode adds the start and then the end value to the given EncodingContext.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class TimeRangeEncoder implements RecordEncoder
{
    public static final FieldSpec END_MS_DESCRIPTOR;
    public static final TimeRangeEncoder INSTANCE;
    public static final FieldSpec START_MS_DESCRIPTOR;
    
    static {
        INSTANCE = new TimeRangeEncoder();
        final ProtoTag startTag = new ProtoTag(1);
        final HashMap hashMap = new HashMap<>();
        hashMap.put(ProtoTagAnnotation.class, startTag);
        // The annotation map is copied and then wrapped as unmodifiable, so later changes to the
        // builder map cannot reach the descriptor.
        START_MS_DESCRIPTOR = new FieldSpec("startMs", Collections.unmodifiableMap(new HashMap<>(hashMap)));
        final ProtoTag endTag = new ProtoTag(2);
        final HashMap hashMap2 = new HashMap<>();
        hashMap2.put(ProtoTagAnnotation.class, endTag);
        END_MS_DESCRIPTOR = new FieldSpec("endMs", Collections.unmodifiableMap(new HashMap<>(hashMap2)));
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Both arguments are cast directly, so passing any other types throws ClassCastException
        // before anything is written.
        final TimeRange range = (TimeRange)o;
        final EncodingContext context = (EncodingContext)o2;
        context.add(TimeRangeEncoder.START_MS_DESCRIPTOR, range.startMs);
        context.add(TimeRangeEncoder.END_MS_DESCRIPTOR, range.endMs);
    }
}
