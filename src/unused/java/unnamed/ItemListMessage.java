/*
 * Protobuf-lite style message that holds a list of ItemMessage entries, with one default instance
 * created and registered when the class loads. dynamicMethod answers numbered runtime requests: an
 * initialization flag, schema info, a new instance, a builder, the default instance or a shared
 * parser.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends LiteMessage {

    private static volatile ProtoParser parser;

    private static final ItemListMessage defaultInstance;

    static {
        ItemListMessage defaultInstance2 = new ItemListMessage();
        defaultInstance = defaultInstance2;
        LiteMessage.registerDefault(ItemListMessage.class, defaultInstance2);
    }

    /**
     * Starts as the shared empty list, so a new message reports zero items.
     */
    private ProtoList items = ArrayProtoList.EMPTY;

    public static ItemListMessage getDefaultInstance() {
        return defaultInstance;
    }

    // Dispatches on the requested operation; unsupported operations throw.
    @Override
    public final Object dynamicMethod(int input) {

        // Input is shifted by one, so input 1 reaches case 0 and returns 1. Input 2 and any value
        // outside 1 and 3 to 7 reach the default, which throws NullPointerException.
        switch (input - 1) {
            case 0: {
                return (byte) 1;
            }

            case 2: {
                Object[] objects;
                objects = new Object[2];

                objects[0] = "";
                objects[1] = ItemMessage.class;

                return new ProtoMessageInfo(defaultInstance, "", objects);
            }
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6: {
                // The parser is created once under the class lock and then returned to every
                // caller; the field is volatile.
                synchronized (ItemListMessage.class) {
                    ProtoParser messageType = parser;
                    if (messageType != null)
                        return messageType;

                    messageType = new DefaultProtoParser(defaultInstance);
                    parser = messageType;

                    return messageType;
                }
            }
            default:
                throw null;
        }
    }


    public final List getItemsList() {
        return items;
    }

    public final int getItemsCount() {
        return items.size();
    }
}
