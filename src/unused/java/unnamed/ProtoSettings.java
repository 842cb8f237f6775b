/*
 * Settings message with two strings, a count, a nested details message and a bit field. It follows
 * the same dispatch pattern as ProtoMessage: a default instance is registered at class load. The
 * schema, instances, builder and a lazily created parser are all served through handleMethod by
 * index.
 */
package unnamed;

public final class ProtoSettings extends LiteMessage {
    public static final int FIELD_5 = 5;
    public static final int FIELD_6 = 6;
    public static final int FIELD_7 = 7;
    public static final int FIELD_8 = 8;
    private int bitField;
    /**
     * The strings start empty rather than null, and so does every new instance.
     */
    private String name = "";
    private String description = "";
    private int count;
    private ProtoDetails details;
    private static final ProtoSettings DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoSettings();
        LiteMessage.registerDefault(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object handleMethod(int method, LiteMessage arg) {
        switch (CommonHelpers.methodIndex(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // Six schema entries, with this type's verifier in the third slot.
                Object[] info = {"", "", FieldVerifiers.PROTO_SETTINGS_VERIFIER, "", "", ""};
                return new MessageSchema(DEFAULT_INSTANCE, "", info);
            case 3:
                return new ProtoSettings();
            case 4:
                return new ProtoSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Same double-checked creation as ProtoMessage: one parser per class, published
                // through the volatile field.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Unhandled indexes end in a NullPointerException.
                throw null;
        }
    }

    private static volatile MessageParser PARSER;
}
