/*
 * Dynamic range provider that supports only the STANDARD range: it offers no profiles, always
 * reports the single-element set and rejects any other requested range.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

public final class DynamicRangeSupport implements DynamicRangeProvider {
    public static final TaggedHolder INSTANCE = new TaggedHolder(12, new DynamicRangeSupport());
    public static final Set SUPPORTED_RANGES;

    static {
        Set ranges;
        ranges = CollectionHelpers.setOf(DynamicRangeValue.STANDARD);
        SUPPORTED_RANGES = ranges;
    }

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return null;
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        return SUPPORTED_RANGES;
    }

    @Override
    public final Set validateDynamicRange(DynamicRangeValue dynamicRange) {
        // getClass() makes a null argument throw NullPointerException before the check runs.
        dynamicRange.getClass();
        final boolean supported = DynamicRangeValue.STANDARD.equals(dynamicRange);
        // Any range other than STANDARD reaches Checks.check as false, together with this message.
        Checks.check("DynamicRange is not supported: " + dynamicRange, supported);
        return SUPPORTED_RANGES;
    }
}
