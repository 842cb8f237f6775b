/*
 * Message type whose one shared default instance is created and registered when the class loads.
 * dynamicMethod answers operation requests by index and returns a flag, message info, a new
 * instance, a wrapper or the default instance.
 */
package unnamed;

public final class SettingsMessage3 extends GeneratedMessage {
    private int bitFlags;
    private boolean initialized;
    private static final SettingsMessage3 DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatch on the generated-message operation index
        switch (method - 1) {
            // Index 1 returns the byte 1, index 3 the message info, 4 a new instance, 5 the
            // wrapper and 6 the shared default.
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SettingsMessage3();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // throw null raises a NullPointerException, so index 2 and any index outside 1 and
                // 3 to 6 fail here.
                throw null;
        }
    }

    static {
        // The default instance is assigned before registration so that the registered object is
        // never null.
        DEFAULT_INSTANCE = new SettingsMessage3();
        GeneratedMessage.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
    }
}
