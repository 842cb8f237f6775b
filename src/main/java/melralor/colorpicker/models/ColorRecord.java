/*
 * A serializable record that holds a name id, an int color value and a palette string. All three
 * are set by the constructor and are only read afterwards, because the class has no setters.
 */
package melralor.colorpicker.models;

import java.io.Serializable;

public class ColorRecord implements Serializable {
    private String nameId;
    private int value;
    private String paletteValue;

    public ColorRecord(String name, int val, String palette) {
        nameId = name;
        value = val;
        paletteValue = palette;
    }

    public String getNameId() {
        return nameId;
    }

    public String getPaletteValue() {
        return paletteValue;
    }

    public int getValue() {
        return value;
    }
}
