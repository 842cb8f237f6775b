/*
 * A lite message type whose shared default instance is registered when the class initialises.
 * dispatchMethod answers requests by code: 1 gives the byte 1, 3 a layout description, 4 a new
 * instance, 5 a wrapper around the default and 6 the default itself. Codes 2 and any others reach
 * the default branch and throw.
 */
package unnamed;

public final class ProtoMessageData extends LiteMessageBase
{
    private static final ProtoMessageData DEFAULT_INSTANCE;
    private int bitField;
    private FieldList fieldList;
    private ItemList items;
    
    static {
        // Registration happens during class initialisation, so the default exists before any
        // dispatchMethod call can return it.
        LiteMessageBase.registerDefault(ProtoMessageData.class, DEFAULT_INSTANCE = new ProtoMessageData());
    }
    
    public ProtoMessageData() {
        // A new message starts with the shared empty item list rather than null.
        this.items = ArrayItemList.EMPTY;
    }
    
    @Override
    public final Object dispatchMethod(final int n) {
        switch (n - 1) {
            default: {
                // Throwing null raises a NullPointerException.
                throw null;
            }
            case 5: {
                return ProtoMessageData.DEFAULT_INSTANCE;
            }
            case 4: {
                return new DefaultInstanceWrapper(ProtoMessageData.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessageData();
            }
            case 2: {
                return new MessageLayoutInfo(ProtoMessageData.DEFAULT_INSTANCE, "", new Object[] { "", "", ItemMessage.class, "" });
            }
            case 0: {
                return (byte)1;
            }
        }
    }
}
