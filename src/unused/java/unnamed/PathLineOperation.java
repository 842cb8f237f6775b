/*
 * Appends a line to (pointX, pointY), given in local space. It uses the same invert, append and
 * restore steps as the arc operation.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineOperation extends PathOperation {
    public float pointX;
    public float pointY;

    @Override
    public void applyToPath(Matrix matrix, Path path) {
        Matrix matrix2 = this.matrix;
        matrix.invert(matrix2);

        path.transform(matrix2);
        path.lineTo(pointX, pointY);
        path.transform(matrix);
    }
}
