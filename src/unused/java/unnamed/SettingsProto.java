/*
 * Message class with four integer constants, an interval that defaults to 1000, a bits field and
 * three nested message fields. A shared default instance is created and registered through x48.t
 * when the class loads. v then answers the runtime's requests, keyed by ordinal.
 */
package unnamed;

public final class SettingsProto extends x48 {
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    private static final SettingsProto DEFAULT_INSTANCE;
    private static volatile c68 parser;
    private int bits;
    private int intervalMillis = 1000;
    private jn5 firstMessage;
    private hn5 fourthMessage;
    private mn5 thirdMessage;

    static {
        SettingsProto instance = new SettingsProto();
        DEFAULT_INSTANCE = instance;
        x48.t(SettingsProto.class, instance);
    }

    @Override
    public final Object v(int i, x48 instance) {
        // Ordinal 0 returns 1 as a byte, 2 returns a g68 over the default instance, 3 returns a
        // new message, 4 returns a new xe5, 5 returns the default instance, and 6 returns the
        // shared parser.
        switch (InlineHelpers.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new g68(DEFAULT_INSTANCE, "",
                        new Object[] {
                                "",
                                "",
                                "", ve5.x,
                                "",
                                "",
                        });
            case 3:
                return new SettingsProto();
            case 4:
                return new xe5(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                c68 parser = SettingsProto.parser;
                // Double-checked locking on the volatile field creates the parser once, even under
                // concurrent calls. The second read inside the lock picks up a parser that another
                // thread set in the meantime.
                if (parser == null) {
                    synchronized (SettingsProto.class) {
                        parser = SettingsProto.parser;
                        if (parser == null) {
                            parser = new w48(SettingsProto.DEFAULT_INSTANCE);
                            SettingsProto.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
