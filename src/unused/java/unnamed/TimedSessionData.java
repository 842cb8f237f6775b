/*
 * Defines a lite-message type holding start and end times, a nested SessionDetails and retained
 * unknown bytes. dispatch answers the runtime's method codes with a marker byte, message info, a
 * new instance, a builder, the default instance or a shared parser. The static block creates and
 * registers the default instance when the class loads, so every dispatch branch that returns it
 * finds it set.
 */
package unnamed;

public final class TimedSessionData extends LiteMessage {
    private int bitField;
    private long startTime;
    private long endTime;
    private SessionDetails nestedMessage;
    private ByteData unknownFields = ByteData.EMPTY;

    public static TimedSessionData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final TimedSessionData DEFAULT_INSTANCE;

    static {
        TimedSessionData defaultInstance = new TimedSessionData();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefault(TimedSessionData.class, defaultInstance);
    }

    public SessionDetails getNestedMessage() {
        // Never returns null: an unset field yields the SessionDetails default instance.
        return nestedMessage == null ? SessionDetails.getDefaultInstance() : nestedMessage;
    }

    public ByteData getUnknownFields() {
        return unknownFields;
    }

    private static volatile MessageParser parserCache;

    public long getEndTime() {
        return endTime;
    }

    @Override
    public final Object dispatch(int code, LiteMessage defaultInstance) {
        // Codes are first mapped to an index, and indexes not handled below, such as 1, fall to
        // default.
        int num = ProtoMethods.indexOf(code);
        switch (num) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = { "", "", "", "", "" };
                TimedSessionData defaultInstance1 = DEFAULT_INSTANCE;
                MessageInfo messageInfo = new MessageInfo(defaultInstance1, "", objects);
                return messageInfo;
            }
            case 3: {
                TimedSessionData instance = new TimedSessionData();
                return instance;
            }
            case 4: {
                TimedSessionDataBuilder factory = new TimedSessionDataBuilder(DEFAULT_INSTANCE);
                return factory;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // This is double-checked locking. The volatile field lets the unsynchronized read
                // see a fully built parser, and the second read under the lock keeps two threads
                // from each creating a parser.
                MessageParser parser = parserCache;
                if (parser == null) {
                    MessageParser newParser;
                    synchronized (TimedSessionData.class) {
                        newParser = parserCache;
                        if (newParser == null) {
                            newParser = new DefaultParser(DEFAULT_INSTANCE);
                            parserCache = newParser;
                        }
                    }
                    return newParser;
                }
                return parser;
            }
            default:
                // throw null raises a NullPointerException.
                throw null;
        }
    }
}
