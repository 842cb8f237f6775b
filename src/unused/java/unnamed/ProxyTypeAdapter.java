/*
 * Builder for a LiteMessage that passes the message straight to the MessageBuilder constructor and
 * adds nothing.
 */
package unnamed;

public final class ProxyTypeAdapter extends MessageBuilder {
   public ProxyTypeAdapter(LiteMessage message) {
      super(message);
   }
}
