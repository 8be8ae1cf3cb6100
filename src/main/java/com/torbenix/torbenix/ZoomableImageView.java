/*
 * An image view with pinch zoom: every touch goes to a scale gesture detector, whose listener
 * scales the image about the pinch focus between 1x and 5x of the fitted size.
 */
package com.torbenix.torbenix;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {
    private final Matrix fitMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first pinch, the matrix computed by the current scale type is saved as
                // the 1x baseline before switching to MATRIX, since the view stops computing it
                // after that.
                if (getScaleType() != ScaleType.MATRIX) {
                    fitMatrix.set(getImageMatrix());
                    matrix.set(fitMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                // The factor is clamped and the matrix is scaled by the ratio to the previous
                // scale. At scale 4 with factor 1.5, the target of 6 clamps to 5, so postScale
                // uses 1.25.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                if (scale == 1f) {
                    // Returning to 1x restores the saved baseline, which drops any offset left by
                    // zooming around different focus points.
                    matrix.set(fitMatrix);
                }
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
