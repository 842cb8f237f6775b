package unnamed;

/**
 * A touch gesture on a picture: the last point of the moving finger (NaN when it must be taken
 * again), and at the start of a pinch the fingers' distance and the sample area's size.
 */
public final class TouchState {
    public float lastX = Float.NaN;
    public float lastY = Float.NaN;
    public float startDistance;
    public float startSize;
}
