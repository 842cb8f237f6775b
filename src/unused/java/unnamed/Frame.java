/*
 * Holds five final values (pc, symbol, an optional file, offset and importance) and gives them
 * field-wise equality, a matching hash and a readable string form. FrameBuilder creates these and
 * makes sure symbol is non-null.
 */
package unnamed;

public final class Frame extends yk0 {
    public final long offset;
    public final int importance;
    public final long pc;
    public final String symbol;
    public final String file;

    public Frame(long pc, String symbol, String file, long offset, int importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof yk0) {
            Frame other = (Frame) obj;

            // The file is compared null-safely because it may be null. The symbol is dereferenced
            // directly, so it must be non-null.
            return this.pc == other.pc
                    && this.symbol.equals(other.symbol)
                    && (this.file == null ?
                    other.file == null : this.file.equals(other.file))
                    && this.offset == other.offset
                    && this.importance == other.importance;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its two halves. The fields are mixed with XOR
        // and multiplication by 1000003 in the same order equals compares them, so equal frames
        // hash equally. A null file contributes 0.
        long x = this.pc;

        int i = (((int) (x ^ x >>> 32)
                ^ 1000003) * 1000003
                ^ this.symbol.hashCode()) * 1000003;

        i = (i ^ (this.file == null ?
                0 : this.file.hashCode())) * 1000003;

        long y = this.offset;
        return ((int) (y ^ y >>> 32)
                ^ i) * 1000003
                ^ this.importance;
    }

    @Override
    public String toString() {
        return "Frame{pc=" + this.pc
                + ", symbol=" + this.symbol
                + ", file=" + this.file
                + ", offset=" + this.offset
                + ", importance=" + this.importance
                + "}";
    }
}
