package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathPointCorrector extends oo3 {
    public float pointX;
    public float pointY;

    @Override
    public void a(Matrix matrix, Path path) {
        Matrix matrix2 = this.a;
        matrix.invert(matrix2);

        path.transform(matrix2);
        path.lineTo(pointX, pointY);
        path.transform(matrix);
    }
}
