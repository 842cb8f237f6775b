package unnamed;

/**
 * A correlated colour temperature: kelvin, and duv, the signed distance from the Planckian locus
 * in CIE 1960 uv (positive above it, towards green).
 */
public final class ColorTemperature {
    public final int kelvin;
    public final double duv;

    public ColorTemperature(int kelvin, double duv) {
        this.kelvin = kelvin;
        this.duv = duv;
    }
}
