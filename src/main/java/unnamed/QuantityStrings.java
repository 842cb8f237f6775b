/*
 * Formats a string resource with the quantity as its only argument, using the same text for every
 * quantity.
 */
package unnamed;

import android.content.Context;

public final class QuantityStrings {
    private QuantityStrings() {
    }

    public static String format(Context context, int formatId, int quantity) {
        return context.getString(formatId, quantity);
    }
}
