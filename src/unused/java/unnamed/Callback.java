/*
 * Contract with a start action and a get accessor that returns an untyped value.
 */
package unnamed;

public interface Callback {
    Object get();

    void start();
}
