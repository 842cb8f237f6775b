/*
 * Callback with two notifications, one for a reset and one for completion.
 */
package unnamed;

public interface ActionCallback {
    void onReset();
    void onComplete();
}
