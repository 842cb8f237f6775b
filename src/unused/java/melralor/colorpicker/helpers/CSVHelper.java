/*
 * Writes custom palettes and color history as CSV files into a "Color Picker" folder under
 * Downloads, and reads such files back. On Android Q and later each export inserts a new Downloads
 * entry through MediaStore and writes quoted UTF-8 lines by hand; on older versions it creates the
 * folder and writes through opencsv's CSVWriter. Both exports return the relative folder path for
 * display, not the file name. History import skips one header row and drops rows that fail to
 * parse, while palette import needs a one-field name row followed by two-field color rows.
 */
package melralor.colorpicker.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.CSVWriter;

import melralor.colorpicker.models.ColorRecord;
import melralor.colorpicker.models.CustomPalette;
import melralor.colorpicker.models.HistoryRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CSVHelper {
    /**
     * Folder name shared by both storage branches and the returned path.
     */
    public static final String EXPORT_DIRECTORY = "Color Picker";
    /**
     * Absolute path used only before Android Q; it ends with a separator so a file name can be
     * appended directly.
     */
    public static final String SAVE_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + EXPORT_DIRECTORY + File.separator;

    public static String Export(Context context, CustomPalette palette) throws Exception {
        // Milliseconds are part of the name so exports made in the same second still get distinct
        // names.
        String timestamp = new SimpleDateFormat("dd-MM-yyyy_hh-mm-ss-SSS", Locale.ENGLISH).format(System.currentTimeMillis());
        // Spaces in the palette name become underscores: a palette named "Sea Blue" gives
        // Color_Picker_Palette_Sea_Blue_ followed by the timestamp and .csv.
        String fileName = "Color_Picker_" + "Palette_" + palette.getName().replaceAll(" ", "_") + "_" + timestamp + ".csv";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + EXPORT_DIRECTORY);

            // Creates the Downloads entry that the stream below writes into.
            Uri contentUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

            // The stream is closed on success and on error; an error reaches the caller. A quote in
            // a value is doubled, as CSV escapes it.
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(contentUri)) {
                // First row is the palette name as a single field, which ImportPalette requires as
                // its first line.
                String line = "\"" + palette.getName().replace("\"", "\"\"") + "\"" + "\n";
                outputStream.write(line.getBytes(StandardCharsets.UTF_8));
                for (CustomPalette.ColorRecord colorRecord : palette.getColors()) {
                    // Each color row is name then value, both quoted; a name Sky with value v is
                    // written as "Sky","v".
                    line = "\"" + colorRecord.getName().replace("\"", "\"\"") + "\",";
                    line += "\"" + colorRecord.getValue().replace("\"", "\"\"") + "\"" + "\n";
                    outputStream.write(line.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();

                // The error is printed and recorded with Crashlytics before going on to the
                // caller.
                FirebaseCrashlytics.getInstance().recordException(e);
                throw e;
            }
        } else {
            File exportDir = new File(SAVE_DIRECTORY);

            // Creates the folder and any missing parents; an existing folder is left as it is.
            exportDir.mkdirs();

            File file = new File(SAVE_DIRECTORY + fileName);
            // The writer is closed on success and on error.
            try (CSVWriter csvWrite = new CSVWriter(new FileWriter(file))) {

                // CSVWriter quotes every field by default, so this branch writes the same
                // one-field name row and two-field color rows as the branch above.
                String[] values = new String[1];
                values[0] = palette.getName();

                csvWrite.writeNext(values);

                for (CustomPalette.ColorRecord colorRecord : palette.getColors()) {
                    values = new String[2];
                    values[0] = colorRecord.getName();
                    values[1] = colorRecord.getValue();

                    csvWrite.writeNext(values);
                }
            }
        }

        return Environment.DIRECTORY_DOWNLOADS + File.separator + EXPORT_DIRECTORY;
    }

    public static String Export(Context context, List<HistoryRecord> items) throws Exception {
        String timestamp = new SimpleDateFormat("dd-MM-yyyy_hh-mm-ss-SSS", Locale.ENGLISH).format(System.currentTimeMillis());
        String fileName = "Color_Picker_" + "History_" + timestamp + ".csv";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + EXPORT_DIRECTORY);

            Uri contentUri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

            // The stream is closed on success and on error; an error reaches the caller.
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(contentUri)) {
                // Header row; both import paths skip exactly one line, so the header must stay a
                // single line.
                String line = "\"Value\",\"Name\",\"Palette\",\"Timestamp\"" + "\n";
                outputStream.write(line.getBytes(StandardCharsets.UTF_8));

                for (HistoryRecord historyRecord : items) {
                    // The name column holds the name id of the nearest color in the record's
                    // palette, not a display name.
                    ColorRecord colorRecord = ColorHelper.getSimilarColor(context, historyRecord.getValue(), historyRecord.getPaletteValue());
                    String colorName = colorRecord.getNameId();
                    line = "\"" + ColorHelper.getHex(historyRecord.getValue()) + "\",";
                    line += "\"" + colorName + "\",";
                    line += "\"" + historyRecord.getPaletteValue() + "\",";
                    // Timestamp.toString writes the form that Timestamp.valueOf in Import parses
                    // back, in the device's default time zone both ways.
                    line += "\"" + new Timestamp(historyRecord.getTimestamp()) + "\"" + "\n";
                    outputStream.write(line.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();

                FirebaseCrashlytics.getInstance().recordException(e);
                throw e;
            }
        } else {
            File exportDir = new File(SAVE_DIRECTORY);

            exportDir.mkdirs();

            File file = new File(SAVE_DIRECTORY + fileName);
            // The writer is closed on success and on error.
            try (CSVWriter csvWrite = new CSVWriter(new FileWriter(file))) {

                // One array serves every row; writeNext writes it out before the next row
                // overwrites it.
                String[] values = new String[4];
                values[0] = "Value";
                values[1] = "Name";
                values[2] = "Palette";
                values[3] = "Timestamp";

                csvWrite.writeNext(values);

                for (HistoryRecord record : items) {
                    String colorName = ColorHelper.getSimilarColor(context, record.getValue(), record.getPaletteValue()).getNameId();

                    values[0] = ColorHelper.getHex(record.getValue());
                    values[1] = colorName;
                    values[2] = record.getPaletteValue();
                    values[3] = new Timestamp(record.getTimestamp()).toString();

                    csvWrite.writeNext(values);
                }
            }
        }

        return Environment.DIRECTORY_DOWNLOADS + File.separator + EXPORT_DIRECTORY;
    }

    /**
     * Gives an empty list when the resolver returns no stream. Only columns 0 (hex value), 2
     * (palette) and 3 (timestamp) are read; the name column is ignored.
     */
    public static List<HistoryRecord> Import(Context context, Uri uri) throws Exception {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        List<HistoryRecord> result = new ArrayList<>();

        if (inputStream != null) {
            // Decoding uses the platform default charset.
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
            // The reader, and the stream under it, is closed however the block ends.
            try (CSVReader reader = new CSVReaderBuilder(buffer).withSkipLines(1).build()) {
                String[] nextLine;

                while ((nextLine = reader.readNext()) != null) {
                    try {
                        // A row with too few fields, an unparseable color or a bad timestamp
                        // throws here and is skipped, so one bad row does not stop the import.
                        result.add(new HistoryRecord(Color.parseColor(nextLine[0]), nextLine[2], Timestamp.valueOf(nextLine[3]).getTime()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the first row is not a single field, when any later row is not exactly two
     * fields, or when no color rows were read, which includes a missing stream.
     */
    public static CustomPalette ImportPalette(Context context, Uri uri) throws Exception {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        CustomPalette result = new CustomPalette();
        boolean isFirstLine = true;

        if (inputStream != null) {
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
            // The reader, and the stream under it, is closed however the block ends, early
            // returns included.
            try (CSVReader reader = new CSVReaderBuilder(buffer).build()) {
                String[] nextLine;

                while ((nextLine = reader.readNext()) != null) {
                    try {
                        // Only the first row sets the name; every later row must be a color.
                        if (isFirstLine) {
                            if (nextLine.length != 1)
                                return null;

                            isFirstLine = false;
                            result.setName(nextLine[0]);
                        } else {
                            if (nextLine.length != 2)
                                return null;

                            result.getColors().add(new CustomPalette.ColorRecord(nextLine[0], nextLine[1]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A palette with a name but no colors counts as a failed import.
        if (result.getColors().isEmpty())
            result = null;

        return result;
    }
}
