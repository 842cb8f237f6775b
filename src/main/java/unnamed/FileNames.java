package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Names of exported files: a prefix, a timestamp and the extension of the exchange format
 * (FileTransfer).
 */
public final class FileNames {
    private FileNames() {
    }

    public static String withTimestamp(String prefix) {
        return prefix + new SimpleDateFormat("dd-MM-yyyy_hh-mm-ss-SSS", Locale.ENGLISH).format(System.currentTimeMillis()) + ".csv";
    }
}
