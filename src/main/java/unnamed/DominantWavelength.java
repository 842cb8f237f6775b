package unnamed;

/**
 * A colour's dominant wavelength in nanometres (-1 when there is none), its excitation purity
 * (0..1), and whether the wavelength is the complementary one, as for purples.
 */
public final class DominantWavelength {
    public final int nanometers;
    public final double purity;
    public final boolean complementary;

    public DominantWavelength(int nanometers, double purity, boolean complementary) {
        this.nanometers = nanometers;
        this.purity = purity;
        this.complementary = complementary;
    }
}
