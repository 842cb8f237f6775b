/*
 * Unchecked exception carrying the given message; a null message throws NullPointerException from
 * toString.
 */
package unnamed;

public final class StateException extends RuntimeException {

    public StateException(String str) {
        super(str.toString());
    }
}
