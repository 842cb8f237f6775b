/*
 * Wraps a FileInputStream through InputStreamWrapper and keeps the File it belongs to, which
 * getFile returns as it was given.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

public final class FileInputStreamWrapper extends InputStreamWrapper implements FileSource {

    public final File file;

    public FileInputStreamWrapper(FileInputStream fileInputStream, File file) {
        super(fileInputStream);
        this.file = file;
    }

    @Override
    public final File getFile() {
        return this.file;
    }
}
