/*
 * Value wrapper around one mp request. Equality and the hash come from that request, and toString
 * prints it.
 */
package unnamed;

public final class PrivacyContext extends g71 {
    public final mp prequest;

    public PrivacyContext(mp prequest) {
        this.prequest = prequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof g71) {
            final mp prequest = ((PrivacyContext) o).prequest;
            return this.prequest.equals(prequest);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // XOR with 1000003 mixes a constant into the request's hash, while equal requests still
        // give equal hashes.
        return this.prequest.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
    }
}
