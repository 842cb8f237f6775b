/*
 * Holds the arguments of one AnimatedTextUi.AnimatedText call so the call can be run again later.
 * invoke takes a ComposeContext and an Integer, then repeats the call with the stored values and
 * returns UnitResult.INSTANCE.
 */
package unnamed;

public final class AnimatedTextRestart implements BinaryFunction {

    public final String $text;
    public final AnimationSettings $animationSpec;
    public final OverflowMode $overflow;
    public final int $color;
    public final boolean $softWrap;
    public final int $fontSize;
    public final int $letterSpacing;
    public final int $$changed;

    public AnimatedTextRestart(String str, AnimationSettings animationSettings, OverflowMode overflowMode, int i, boolean z, int i2, int i3, int i4) {
        $text = str;
        $animationSpec = animationSettings;
        $overflow = overflowMode;
        $color = i;
        $softWrap = z;
        $fontSize = i2;
        $letterSpacing = i3;
        $$changed = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composeContext = (ComposeContext) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is set on the stored flags before ChangedFlags.update. The Integer argument is
        // unboxed, but its value is never used.
        int changedFlags = ChangedFlags.update($$changed | 1);
        AnimatedTextUi.AnimatedText($text, $animationSpec, $overflow, $color, $softWrap, $fontSize, $letterSpacing, composeContext, changedFlags);
        return UnitResult.INSTANCE;
    }
}
