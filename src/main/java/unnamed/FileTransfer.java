/*
 * Reads and writes the history and custom-palette CSV files through the content resolver, so the
 * target is whatever document URI the caller holds. Exports write through an auto-closing
 * CSVWriter; imports drop rows they cannot use and return the rest, an empty list when no stream
 * opens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.CSVWriter;

import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.models.SimilarColorEntry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The exchange files of history and custom palettes, CSV in a document the user picked. History:
 * a header line, then "Value","Name","Palette","Timestamp" per colour. Palettes: a line with the
 * palette's name, then "Name","Value" per colour, for each palette. The older version's
 * helpers/CSVHelper, which wrote to Downloads, is in src/unused.
 */
public class FileTransfer {

    public static void exportHistory(Context context, Uri uri, List<HistoryEntry> items) throws Exception {
        try (CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(context.getContentResolver().openOutputStream(uri), StandardCharsets.UTF_8))) {
            // One array is reused for the header and for every row, each write taking its current
            // values.
            String[] values = new String[4];
            values[0] = "Value";
            values[1] = "Name";
            values[2] = "Palette";
            values[3] = "Timestamp";

            csvWrite.writeNext(values);

            for (HistoryEntry record : items) {
                // The name column is looked up again at export time from the colour and its
                // palette; an unmatched colour gets an empty name.
                SimilarColorEntry similarColor = SimilarColorFinder.find(record.getColor(), context, record.getPalette());
                String colorName = similarColor != null ? similarColor.getColorEntry().getLocalizedName() : "";

                // The mask drops alpha, so 0xFF336699 is written as #336699.
                values[0] = String.format("#%06X", 0xFFFFFF & record.getColor());
                values[1] = colorName;
                values[2] = record.getPalette();
                // Timestamp.toString gives a form that Timestamp.valueOf reads back on import.
                values[3] = new Timestamp(record.getTimestamp()).toString();

                csvWrite.writeNext(values);
            }
        }
    }

    public static List<HistoryEntry> importHistory(Context context, Uri uri) throws Exception {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        List<HistoryEntry> result = new ArrayList<>();

        if (inputStream != null) {
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            // The first line is skipped as the header that exportHistory writes.
            CSVReader reader = new CSVReaderBuilder(buffer).withSkipLines(1).build();
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                try {
                    // The name column (index 1) is not read back; a bad colour, bad timestamp or
                    // short row throws, and only that row is skipped.
                    result.add(new HistoryEntry(Color.parseColor(nextLine[0]), nextLine[2], Timestamp.valueOf(nextLine[3]).getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            reader.close();
        }

        return result;
    }

    public static void exportPalettes(Context context, Uri uri, List<PaletteEntry> palettes) throws Exception {
        try (CSVWriter csvWrite = new CSVWriter(new OutputStreamWriter(context.getContentResolver().openOutputStream(uri), StandardCharsets.UTF_8))) {
            for (PaletteEntry palette : palettes) {
                // A single-value line marks a palette's start; importPalettes relies on that
                // length to tell palettes from colours.
                csvWrite.writeNext(new String[]{palette.getLocalizedName()});

                for (ColorEntry colorRecord : palette.getColors()) {
                    // Name before hex, the reverse of the history file's column order.
                    csvWrite.writeNext(new String[]{colorRecord.getLocalizedName(), colorRecord.getHex()});
                }
            }
        }
    }

    /** Each one-value line starts a palette; palettes without colours are left out. */
    public static ArrayList<PaletteEntry> importPalettes(Context context, Uri uri) throws Exception {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        ArrayList<PaletteEntry> result = new ArrayList<>();
        PaletteEntry palette = null;

        if (inputStream != null) {
            BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            CSVReader reader = new CSVReaderBuilder(buffer).build();
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                if (nextLine.length == 1) {
                    // Imported palettes and colours get fresh random ids, so importing the same
                    // file twice gives distinct copies.
                    palette = new PaletteEntry(UUID.randomUUID().toString(), null);
                    palette.setLocalizedName(nextLine[0]);
                    result.add(palette);
                } else if (nextLine.length == 2 && palette != null) {
                    ColorEntry color = new ColorEntry(UUID.randomUUID().toString(), nextLine[1]);
                    color.setLocalizedName(nextLine[0], false);
                    palette.getColors().add(color);
                }
            }

            reader.close();
        }

        // Example: a palette line followed directly by another palette line leaves the first
        // palette empty, and it is removed here.
        result.removeIf(entry -> entry.getColors().isEmpty());
        return result;
    }
}
