package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import melralor.colorpicker.helpers.AppLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON with Gson from the app's assets or from its private files. A missing or unreadable
 * file gives null; every caller checks for it.
 */
public final class AssetJson {
    private static final String TAG = "AssetJson";

    private AssetJson() {
    }

    public static <T> T loadAsset(Context context, String path, Type type) {
        try {
            return read(context.getAssets().open(path), type);
        } catch (Exception e) {
            AppLog.log(TAG, "Cannot read asset " + path + ": " + e);
            return null;
        }
    }

    public static <T> T loadFile(Context context, String name, Type type) {
        try {
            return read(context.openFileInput(name), type);
        } catch (Exception e) {
            AppLog.log(TAG, "Cannot read file " + name + ": " + e);
            return null;
        }
    }

    private static <T> T read(InputStream stream, Type type) throws Exception {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }
}
