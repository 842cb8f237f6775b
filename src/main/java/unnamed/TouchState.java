package unnamed;

/** Where the last touch on the preview went down. */
public final class TouchState {
    public float downX;
    public float downY;
}
