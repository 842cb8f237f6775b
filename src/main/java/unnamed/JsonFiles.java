package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes data as JSON with Gson to a file of the app's private files, replacing it. A failed write
 * throws, so that the caller reports it and keeps its cache.
 */
public final class JsonFiles {
    private JsonFiles() {
    }

    public static void write(Context context, String name, Object data) {
        try (Writer writer = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            new Gson().toJson(data, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
