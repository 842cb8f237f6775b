/*
 * Immutable request value whose equality, hash and text all depend only on the
 * shouldRecordObservation flag.
 */
package unnamed;

public final class GetTopicsRequest {
    public final boolean shouldRecordObservation;

    public GetTopicsRequest(boolean shouldRecordObservation) {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    @Override
    public final boolean equals(Object other) {
        boolean sameType = other instanceof GetTopicsRequest;
        if (this == other) {
            return true;
        }
        // Two requests are equal exactly when their flags match, and hashCode adds a fixed
        // constant to the flag's hash, so equal requests hash alike.
        if (sameType && this.shouldRecordObservation == ((GetTopicsRequest) other).shouldRecordObservation) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant stands for the fixed ads SDK name part of the hash
        return Boolean.hashCode(this.shouldRecordObservation) + 1169068184;
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
