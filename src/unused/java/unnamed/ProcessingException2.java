/*
 * Checked exception type that declares no members of its own, so only the implicit no-argument
 * constructor exists.
 */
package unnamed;

public final class ProcessingException2 extends Exception {
}
