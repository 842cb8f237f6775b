/*
 * Appends an arc by moving the path into this operation's own coordinate space, adding the arc
 * there, and moving the path back with the caller's transform.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Appends an arc inside the bounds left/top/right/bottom to a path.
 */
public final class PathArcOperation extends PathOperation {
    /**
     * A scratch rectangle shared by all instances and reset on every call.
     */
    public static final RectF TEMP_RECT = new RectF();

    public float startAngle;
    public float sweepAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public PathArcOperation(final float left, final float top, final float right, final float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(final Matrix transform, final Path path) {
        // this.matrix is overwritten with the inverse of transform. This lets the arc bounds be
        // read in local space, and the last transform restores caller space.
        Matrix v = this.matrix;
        transform.invert(v);
        path.transform(v);
        RectF tmp = TEMP_RECT;
        tmp.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, a line joins the current point to the arc start when the two
        // differ.
        path.arcTo(tmp, this.startAngle, this.sweepAngle, false);
        path.transform(transform);
    }
}
