/*
 * Message type with no declared fields beyond two private ints. A default instance is registered
 * at class load. handleMethod dispatches by index to return the schema, new instances, a builder,
 * the default instance or a lazily created shared parser.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage {
    public static final int FIELD_1 = 1;
    private int flags;
    private int size;
    private static final ProtoMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoMessage();
        // Registration happens once, when the class initializes, so lookups by class find this
        // default.
        LiteMessage.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int method, LiteMessage arg) {
        // Indexes 0 and 2 through 6 are handled. Index 1 and anything else fall to the default
        // branch.
        switch (CommonHelpers.methodIndex(method)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] info = {"", "", FieldVerifiers.PROTO_MESSAGE_VERIFIER};
                return new MessageSchema(DEFAULT_INSTANCE, "", info);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field is read once. The class lock and a second check ensure a
                // single parser is created and then shared.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Throwing null raises a NullPointerException for unhandled indexes.
                throw null;
        }
    }

    private static volatile MessageParser PARSER;
}
