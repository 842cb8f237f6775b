package unnamed;

import java.util.regex.Pattern;

/**
 * Patterns shared by the colour searches.
 */
public final class SearchPatterns {
    /** Combining marks left by NFD normalization, stripped so that searches ignore accents. */
    public static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    private SearchPatterns() {
    }
}
