/*
 * A named, serializable palette of string-valued color entries. It uses its own nested
 * ColorRecord, not the int-valued model class. Callers fill the list returned by getColors and set
 * the name, then call isValid before using the palette.
 */
package melralor.colorpicker.models;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomPalette implements Serializable {
    private List<ColorRecord> colors = new ArrayList();
    private String name;

    public List<ColorRecord> getColors() {
        return colors;
    }

    public String getName() {
        return name;
    }

    /**
     * Every entry is checked, even after one has failed, so the loop does not stop early. Any
     * exception raised by an entry, such as a null name, a null value or an unparseable color,
     * marks the whole palette invalid.
     */
    public boolean isValid() {
        boolean isValid = true;

        if (name == null || name.isEmpty()) isValid = false;
        if (colors == null || colors.size() == 0) isValid = false;

        for (ColorRecord colorRecord : colors) {
            try {
                if (colorRecord.getName().isEmpty()) isValid = false;
                if (colorRecord.getValueWithoutHashTag().isEmpty()) isValid = false;
                // Color.parseColor throws IllegalArgumentException on a format it does not accept,
                // and the catch block turns that into a false result.
                Color.parseColor(colorRecord.getValue());
            } catch (Exception e) {
                isValid = false;
            }
        }

        return isValid;
    }

    public void setName(String pName) {
        this.name = pName;
    }

    @Override
    public String toString() {
        return  "CustomPalette{" +
                "" + name +
                ", " + colors +
                '}';
    }


    /**
     * This name/value pair keeps the color as a string, which setValue normalizes to start with
     * "#".
     */
    public static class ColorRecord implements Serializable {
        public ColorRecord() {

        }

        public ColorRecord(String pName, String pValue) {
            name = pName;
            value = pValue;
        }

        String name;
        String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * This strips every "#", so "#ff0000" gives "ff0000". It returns null when no value has
         * been set.
         */
        public String getValueWithoutHashTag() {
            if (value != null)
                return value.replace("#", "");

            return null;
        }

        public void setName(String pName) {
            name = pName;
        }

        /**
         * A leading "#" is added only when it is missing, so "ff0000" is stored as "#ff0000" and
         * "#ff0000" is stored unchanged.
         */
        public void setValue(String pValue) {

            if (!pValue.startsWith("#")) pValue = "#" + pValue;
            this.value = pValue;
        }

        @Override
        public String toString() {
            return "" + name +
                    "@" +  value;
        }
    }
}
