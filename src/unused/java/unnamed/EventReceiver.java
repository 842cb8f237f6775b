/*
 * Callback type that is handed each ReceivedEvent through onEvent.
 */
package unnamed;

public interface EventReceiver {
    void onEvent(ReceivedEvent event);
}
