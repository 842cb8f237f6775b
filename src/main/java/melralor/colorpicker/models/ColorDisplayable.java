package melralor.colorpicker.models;

import java.io.Serializable;

import unnamed.ColorFormat;

public class ColorDisplayable implements Serializable {
    private final String localizedName;       // Color localized name (e.g. aqua)
    private final String hex;                 // Color value
    private final String paletteId;           // Palette identifier (e.g. material)
    private final long timestamp;             // Datetime in epoch millis (e.g. 1760447898000)
    private final boolean isEditable;         // Define if user can edit an entry. Only colors from history can be edited

    /**
     * Palette colors carry no timestamp (0) and are never editable.
     */
    public static ColorDisplayable from(ColorEntry ce, String paletteId) {
        return new ColorDisplayable(ce.getLocalizedName(), ce.getHex(), paletteId, 0, false);
    }

    /**
     * History entries have no localized name, take the hex from the stored int, and are the only
     * editable kind.
     */
    public static ColorDisplayable from(HistoryEntry he) {
        return new ColorDisplayable(null, ColorFormat.toHex(he.getColor()), he.getPalette(), he.getTimestamp(), true);
    }

    public ColorDisplayable(String localizedName, String hex, String paletteId, long timestamp, boolean isEditable) {
        this.localizedName = localizedName;
        this.hex = hex;
        this.paletteId = paletteId;
        this.timestamp = timestamp;
        this.isEditable = isEditable;
    }

    public String getHex() {
        return this.hex;
    }

    public String getLocalizedName() {
        return this.localizedName;
    }

    public String getPaletteId() {
        return this.paletteId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isEditable() {
        return this.isEditable;
    }
}
