/*
 * Holds a static int table, filled once at class load, that maps ordinals 0 to 8 onto the values 1
 * to 9 in a fixed order.
 */
package unnamed;

// Lookup table from ordinals to switch indices.
public abstract class StateOrdinalMap {
    public static final int[] ordinalMap;

    static {
        // The table needs at least nine slots, because the catches handle only NoSuchFieldError
        // and not ArrayIndexOutOfBoundsException; slots past index 8 stay 0.
        int[] iArr = new int[EnumArrays.ordinals(9).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[6] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[2] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[3] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[5] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        ordinalMap = iArr;
    }
}
