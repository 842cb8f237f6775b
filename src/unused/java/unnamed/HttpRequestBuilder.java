/*
 * Builds static string pieces at class load by interleaving pairs of strings. It also keeps a
 * shared lock and a cache created with 16, and each instance wraps a config.
 */
package unnamed;

public final class HttpRequestBuilder {
    public static final ol0 lock;
    public static final String prefix;
    public static final String suffix;
    public static final ph0 cache;

    static {
        lock = new ol0();

        prefix = HttpRequestBuilder.interleave(
                "hts/cahyiseot-agolai.o/1frlglgc/aclg", ""
        );
        suffix = HttpRequestBuilder.interleave(
                "", ""
        );

        cache = new ph0(16);
    }

    public final da3 config;

    public HttpRequestBuilder(da3 config) {
        this.config = config;
    }

    /**
     * Merges two strings character by character, starting with the first; for example, ("ace",
     * "bd") gives "abcde". The first string must be the same length or exactly one longer.
     * Otherwise an error is logged and null is returned.
     */
    public static String interleave(String string, String string2) {
        int diff = string.length() - string2.length();
        if (diff >= 0 && diff <= 1) {
            StringBuilder result = new StringBuilder(string.length() + string2.length());
            for (int i = 0; i < string.length(); i++) {
                result.append(string.charAt(i));
                if (string2.length() > i) {
                    result.append(string2.charAt(i));
                }
            }
            return result.toString();
        }
        LogHelper.error("Invalid input received");

        return null;
    }
}
