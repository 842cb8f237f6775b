package unnamed;

import androidx.core.splashscreen.SplashScreen;

/**
 * A host by kind: 13 holds CustomPaletteEditActivity for its adapter, which reports edits to it;
 * 24 keeps the main screen's splash screen up until the
 * PaletteRepository in receiver has loaded the palettes.
 */
public class PaletteEditHost implements SplashScreen.KeepOnScreenCondition {
    public final int kind;
    public final Object receiver;

    public PaletteEditHost(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return !((PaletteRepository) receiver).isLoaded();
    }
}
