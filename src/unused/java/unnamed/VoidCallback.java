/*
 * Callback taking no arguments and returning nothing, run for its effect.
 */
package unnamed;

public interface VoidCallback {
    void invoke();
}
