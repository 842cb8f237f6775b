/*
 * Lite message type whose static block creates and registers the shared default instance.
 * dynamicMethod answers requests by number, where i-1 selects the result: 0 gives byte 1, 2 the
 * schema info, 3 a new empty message, 4 a builder on the default, and 5 the default itself. Any
 * other value throws NullPointerException through throw null.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private int count_;
    private ConfigMessage config_;
    private StateMessage state_;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        LiteMessage.registerDefault(SettingsMessage.class, settingsMessage);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FieldVerifiers.TYPE_VERIFIER, ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
