package melralor.colorpicker.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import melralor.colorpicker.models.CustomPalette;
import melralor.colorpicker.models.HistoryRecord;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class FileHelper {

    public static ArrayList loadPalettes(Context ctx) {
        AppLog.log("FileHelper", "loadPalettes");

        // A missing or unreadable file ends up in the catch block and yields null

        // The stream is closed when the block ends, on success or on error.
        try (FileInputStream fIn = ctx.openFileInput("palettes.json")) {
            if (fIn != null) {
                InputStreamReader isr = new InputStreamReader(fIn);
                BufferedReader bufferedReader = new BufferedReader(isr);

                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // CustomPalette objects instead of generic maps.
                Type type = new TypeToken<List<CustomPalette>>(){}.getType();
                Gson gson = new Gson();
                // An empty file parses to null as well.
                return gson.fromJson(bufferedReader, type);
            }
        } catch (Exception exc) {
            AppLog.logError(exc);
        }

        return null;
    }

    public static void savePalettes(Context ctx, ArrayList palettes) {

        AppLog.log("FileHelper", "savePalettes");

        // Sync runs before the file write and does not depend on it, so it still happens when
        // writing fails.
        PaletteSync.syncPalettes(ctx, palettes);
        try {

            Gson gson = new Gson();

            String json_palettes = gson.toJson(palettes);
            String file_name = "palettes.json";

            FileOutputStream fOut = ctx.openFileOutput(file_name, Context.MODE_PRIVATE);

            // Bytes use the platform default charset, the same one the reader decodes with.
            fOut.write(json_palettes.getBytes());
            fOut.close();

        } catch (Exception exc) {
            // Failures are only logged, so the caller is not told the save failed.
            AppLog.logError(exc);
        }

    }

    public static void saveHistory(Context ctx, List history, boolean append) {
        AppLog.log("FileHelper", "saveHistory");

        Gson gson = new Gson();

        // With append, this list goes after the saved one, in one JSON array. The file is then
        // replaced with the whole list.
        if (append) {
            List saved = loadHistory(ctx);
            if (saved != null) {
                saved.addAll(history);
                history = saved;
            }
        }
        String json_history = gson.toJson(history);

        try {
            FileOutputStream fOut = ctx.openFileOutput("history.json", Context.MODE_PRIVATE);

            fOut.write(json_history.getBytes());
            fOut.close();

        } catch (Exception exc) {
            AppLog.logError(exc);
        }
    }


    public static List loadHistory(Context ctx) {
        AppLog.log("FileHelper", "loadHistory");

        // A missing or unreadable file ends up in the catch block and yields null

        // The stream is closed when the block ends, on success or on error.
        try (FileInputStream fIn = ctx.openFileInput("history.json")) {
            if (fIn != null) {
                InputStreamReader isr = new InputStreamReader(fIn);
                BufferedReader bufferedReader = new BufferedReader(isr);

                // The TypeToken keeps HistoryRecord as the element type.
                Type type = new TypeToken<List<HistoryRecord>>(){}.getType();
                Gson gson = new Gson();
                return gson.fromJson(bufferedReader, type);
            }
        } catch (Exception exc) {
            AppLog.logError(exc);
        }

        return null;
    }
}
