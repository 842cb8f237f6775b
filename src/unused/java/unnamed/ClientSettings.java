/*
 * Message holding a name, a repeated value list and three timeouts, built on LiteMessage. A single
 * default instance is registered when the class loads. dynamicMethod answers runtime requests by
 * ordinal: the initialization check, schema info, a new instance, a builder, the default instance,
 * or a lazily created shared parser.
 */
package unnamed;

public final class ClientSettings extends LiteMessage {
    public static final int METHOD_IS_INITIALIZED = 1;
    public static final int METHOD_BUILD_INFO = 2;
    public static final int METHOD_NEW_MUTABLE_INSTANCE = 3;
    public static final int METHOD_NEW_BUILDER = 4;
    public static final int METHOD_GET_DEFAULT_INSTANCE = 5;

    private static volatile MessageParser PARSER;
    /**
     * Created before the static block runs, so it already exists when registerDefault receives it.
     */
    private static final ClientSettings DEFAULT_INSTANCE = new ClientSettings();

    private int bitField;
    private int connectTimeout;
    private String name;
    private int readTimeout;
    private ProtoList values;
    private int writeTimeout;

    static {
        LiteMessage.registerDefault(ClientSettings.class, DEFAULT_INSTANCE);
    }

    /**
     * Defaults are an empty name, an empty value list and 1000 for each timeout; bitField starts
     * at zero, so no field counts as explicitly set.
     */
    public ClientSettings() {
        this.name = "";
        this.values = ProtoArrayList.EMPTY;
        this.connectTimeout = 1000;
        this.readTimeout = 1000;
        this.writeTimeout = 1000;
    }

    public static ClientSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setName(String name) {
        // getClass throws NullPointerException for a null name before any state changes.
        name.getClass();
        // Bit 1 records that name was set explicitly.
        this.bitField |= 1;
        this.name = name;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage arg) {
        // Cases follow Ordinals.of(method), not the raw METHOD_ constants.
        switch (Ordinals.of(method)) {
            case 0:
                // The byte 1 reports the message as initialized.
                return (byte) 1;
            case 2: {
                ValueVerifier verifier = ValueVerifier.INSTANCE;
                // The same verifier instance fills each of the three verifier slots in the schema
                // array.
                Object[] array = new Object[]{"", "", "", SettingsItem.class, "", verifier, "", verifier, "", verifier};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", array);
            }
            case 3:
                return new ClientSettings();
            case 4:
                return new ClientSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // The volatile PARSER is read once outside the lock and again inside it, so
                // concurrent first calls publish at most one DefaultMessageParser.
                MessageParser instance = PARSER;
                if (instance == null) {
                    MessageParser parser;
                    synchronized (ClientSettings.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return instance;
            }
            default:
                throw null;
        }
    }
}
