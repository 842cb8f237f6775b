/*
 * Holds one palette color as an id and a hex string, plus a localized name that is set later
 * through setLocalizedName. The parsed int, the Lab values and a lowercase search key are each
 * computed on first request with double-checked locking, then cached in transient volatile fields,
 * so they are rebuilt after deserialization. setHex clears all three caches, while
 * setLocalizedName clears only the search key. Equality and hashing compare the hex without regard
 * to case, along with the id and the name.
 */
package melralor.colorpicker.models;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.Objects;

import melralor.colorpicker.helpers.AppLog;
import unnamed.SearchPatterns;

public class ColorEntry implements Serializable {
    private static final String TAG = "ColorEntry";

    private final String id;                  // Color identifier
    private String hex;                       // Color value
    private volatile String localizedName;    // Color localized name (e.g. aqua)
    private transient volatile String searchKey;
    /**
     * Set together with the name by setLocalizedName; being transient, it reads false after
     * deserialization.
     */
    private transient volatile boolean isFallbackTranslation;
    private transient volatile Integer parsedColor;  // Cached parsed int
    private transient volatile double[] lab;         // Cached Lab

    public ColorEntry(String id, String hex) {
        this.id = id;
        this.hex = hex;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        ColorEntry ce = (ColorEntry) o;
        boolean hexEquals;
        // Case-insensitive match, so "#FF0000" equals "#ff0000"; the other branch makes two null
        // hexes equal and a null hex unequal to any non-null one.
        if (this.hex != null && ce.hex != null) {
            hexEquals = this.hex.equalsIgnoreCase(ce.hex);
        } else {
            hexEquals = Objects.equals(this.hex, ce.hex);
        }
        return Objects.equals(id, ce.id)
                && hexEquals
                && Objects.equals(localizedName, ce.localizedName);
    }

    public String getHex() {
        return this.hex;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Parses hex once; Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any
     * failure is logged and cached as opaque black, so a bad hex never throws here and is not
     * parsed again until setHex.
     */
    public int getInt() {
        if (parsedColor == null) {
            synchronized (this) {
                if (parsedColor == null) {
                    try {
                        parsedColor = Color.parseColor(hex);
                    } catch (Exception e) {
                        AppLog.log(TAG, "Failed to parse color: " + " invalid hex \"" + hex + "\" for id \"" + id + "\"");
                        AppLog.logException(e);
                        parsedColor = Color.BLACK;
                    }
                }
            }
        }
        return parsedColor;
    }

    /**
     * Converts the cached int to CIE Lab once; tempLab is published only after the conversion
     * fills it, so other threads never see a half-filled array. A failure caches all zeros.
     */
    public double[] getLab() {
        if (lab == null) {
            synchronized (this) {
                if (lab == null) {
                    double[] tempLab = new double[3];
                    try {
                        ColorUtils.colorToLAB(getInt(), tempLab);
                        lab = tempLab;
                    } catch (Exception e) {
                        AppLog.log(TAG, "Failed to parse color: invalid int \"" + getInt() + "\" for id \"" + id + "\"");
                        AppLog.logException(e);
                        lab = new double[] {0.0, 0.0, 0.0};
                    }
                }
            }
        }
        // Returns a copy so callers cannot alter the cached array.
        return lab.clone();
    }

    public String getLocalizedName() {
        return this.localizedName;
    }

    public String getSearchKey() {
        if (searchKey == null) {
            synchronized (this) {
                if (searchKey == null) {
                    // Strip diacritics so that searches match accented names; no name yet is ""
                    String normalizedLocalizedName = localizedName == null ? "" :
                        SearchPatterns.DIACRITICS.matcher(
                            Normalizer.normalize(localizedName, Normalizer.Form.NFD)
                        ).replaceAll("");
                    // Example: name "Aqua" with hex "#00FFFF" gives "aqua #00ffff", so one query
                    // string can match either the name or the hex.
                    searchKey = normalizedLocalizedName.toLowerCase() + " " + hex.toLowerCase();
                }
            }
        }
        return searchKey;
    }

    /**
     * Example: palette id "material" and color id "red" give "material.red", the key looked up in
     * the translation tables.
     */
    public String getTranslationKey(String paletteId) {
        return paletteId + "." + id;
    }

    @Override
    public int hashCode() {
        // Lowercases hex to agree with equals, which ignores the case of hex.
        return Objects.hash(id, hex != null ? hex.toLowerCase() : null, localizedName);
    }

    public boolean isFallbackTranslation() {
        return this.isFallbackTranslation;
    }

    /**
     * Drops every hex-derived cache so that the next getter recomputes from the new value.
     */
    public void setHex(String hex) {
        this.hex = hex;
        this.searchKey = null;
        this.parsedColor = null;
        this.lab = null;
    }

    /**
     * isFallbackTranslation is unboxed here, so a null Boolean throws NullPointerException. Only
     * the search key depends on the name, so it alone is cleared.
     */
    public void setLocalizedName(String localizedName, Boolean isFallbackTranslation) {
        this.localizedName = localizedName;
        this.isFallbackTranslation = isFallbackTranslation;
        this.searchKey = null;
    }
}
