/*
 * Three aim shapes, each of which prints as its lowercase label through toString instead of its
 * constant name.
 */
package melralor.colorpicker.models;

public enum AimShape {
    CIRCLE("circle"),
    SQUARE("square"),
    POINT("point");

    private String stringValue;

    AimShape(String s) {
        stringValue = s;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
