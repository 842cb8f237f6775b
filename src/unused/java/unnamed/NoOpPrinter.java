/*
 * Printer whose println discards every line it is given.
 */
package unnamed;

import android.util.Printer;

public final class NoOpPrinter implements Printer {
    @Override
    public final void println(String s) {
    }
}
