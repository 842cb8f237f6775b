/*
 * Immutable ColorProvider that holds one packed long color. ColorUtils computes the alpha, the
 * equality test and the text form from that value, and no brush is supplied.
 */
package unnamed;

public final class ColorStyle implements ColorProvider {
    public final long value;

    public ColorStyle(long value) {
        this.value = value;
        // The value 16 is rejected through Preconditions.fail, so callers must pass any other
        // value.
        if (value == 16) {
            Preconditions.fail("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.");
        }
    }

    @Override // unnamed.ColorProvider
    public final float getAlpha() {
        return ColorUtils.alpha(this.value);
    }

    @Override // unnamed.ColorProvider
    public final Brush getBrush() {
        return null;
    }

    @Override // unnamed.ColorProvider
    public final long getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ColorStyle)) {
            return false;
        }
        ColorStyle colorStyle = (ColorStyle) other;
        // Equality goes through ColorUtils.isSame on the two packed values rather than comparing
        // the fields with ==.
        return ColorUtils.isSame(this.value, colorStyle.value);
    }

    @Override
    public final int hashCode() {
        int initMarker = ColorUtils.initMarker;
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ColorStyle(value=");
        long j = this.value;
        sb.append((Object) ColorUtils.describe(j));
        sb.append(')');
        return sb.toString();
    }
}
