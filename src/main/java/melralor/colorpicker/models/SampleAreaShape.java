/*
 * Lists the sampling-area shapes, each tied to a string value, and maps stored strings back to a
 * shape without regard to case.
 */
package melralor.colorpicker.models;

import java.util.HashMap;
import java.util.Map;

public enum SampleAreaShape {
    CROSSHAIR("crosshair"),
    CIRCLE("circle"),
    SQUARE("square");

    private final String value;

    SampleAreaShape(String value) {
        this.value = value;
    }

    /**
     * A null or unknown string falls back to SQUARE; "Circle" resolves to CIRCLE because the input
     * is lowercased first.
     */
    public static SampleAreaShape fromString(String value) {
        SampleAreaShape defaultValue = SQUARE;
        if (value == null) return defaultValue;
        SampleAreaShape shape = LOOKUP.get(value.toLowerCase());
        return (shape != null) ? shape : defaultValue;
    }

    public String getValue() {
        return value;
    }

    /**
     * Filled by the static block below, which runs after every constant exists, so a lookup can
     * find each shape.
     */
    private static final Map<String, SampleAreaShape> LOOKUP = new HashMap<>();

    static {
        for (SampleAreaShape shape : SampleAreaShape.values()) {
            LOOKUP.put(shape.value.toLowerCase(), shape);
        }
    }
}
