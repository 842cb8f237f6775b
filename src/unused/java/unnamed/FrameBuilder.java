/*
 * Collects the values for a Frame in mutable fields and builds it once all required parts are
 * present. Flag bits 1, 2 and 4 record required values, and symbol must also be non-null.
 */
package unnamed;

public final class FrameBuilder {
    public String symbol;
    public String file;
    public long pc;
    public long offset;
    public int importance;
    public byte flags;

    public final Frame build() {
        // All three flag bits (7) and a symbol are needed. The file may stay null.
        if (this.flags == 7 && this.symbol != null) {
            return new Frame(this.pc, this.symbol, this.file, this.offset, this.importance);
        } else {
            // The message names each missing part. For example, flags 5 with a symbol set gives "
            // offset".
            StringBuilder sb = new StringBuilder();
            if ((this.flags & 1) == 0) {
                sb.append("");
            }

            if (this.symbol == null) {
                sb.append(" symbol");
            }

            if ((this.flags & 2) == 0) {
                sb.append(" offset");
            }

            if ((this.flags & 4) == 0) {
                sb.append(" importance");
            }

            ErrorHelper.illegalState(CommonHelpers.concat("Missing required properties:", sb));
            return null;
        }
    }
}
