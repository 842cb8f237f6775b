/*
 * Message type holding a name, a count and two enum-coded values. A single default instance is
 * built and registered with LiteMessage when the class loads. dispatchMethod answers the runtime's
 * requests for that default, a builder, a new instance, schema info or a lazily built parser.
 */
package unnamed;

public final class SettingsMessage2 extends LiteMessage {
    private static final SettingsMessage2 DEFAULT_INSTANCE;
    private int countValue_;
    private int modeValue_;
    private String name_ = "";
    private int statusValue_;
    private static volatile MessageParser parser;

    static {
        SettingsMessage2 settingsMessage = new SettingsMessage2();
        DEFAULT_INSTANCE = settingsMessage;
        LiteMessage.registerDefault(SettingsMessage2.class, settingsMessage);
    }

    public static SettingsMessage2Builder newBuilder() {
        return (SettingsMessage2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setName(String str) {
        // Forces a NullPointerException on a null name before anything is stored.
        str.getClass();
        this.name_ = str;
    }

    public final void setCountValue(int i) {
        this.countValue_ = i;
    }

    public final void setModeValue(int i) {
        if (i == 1) {
            EnumValueErrors.unrecognized();
            throw null;
        }
        // Input 1 is rejected as unrecognized; any other value is stored minus 2, so 3 stores 1.
        this.modeValue_ = i - 2;
    }

    public final void setStatusValue(int i) {
        if (i == 1) {
            EnumValueErrors.unrecognized();
            throw null;
        }
        // Same mapping as setModeValue: 1 is rejected and other values are stored minus 2.
        this.statusValue_ = i - 2;
    }

    @Override
    public final Object dispatchMethod(int op, LiteMessage arg) {
        switch (EnumOrdinals.ordinal(op)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[4];
                String str = "";
                objArr[0] = str;
                objArr[1] = str;
                objArr[2] = str;
                objArr[3] = str;
                // Schema info is built from the default instance with four entries.
                return new RawSchemaInfo(DEFAULT_INSTANCE, str, objArr);
            case 3:
                return new SettingsMessage2();
            case 4:
                return new SettingsMessage2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy init: the volatile field lets other threads see the parser
                // published inside the lock, and the lock makes sure only one is created.
                MessageParser result = parser;
                if (result == null) {
                    synchronized (SettingsMessage2.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultMessageParser(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            default:
                throw null;
        }
    }
}
