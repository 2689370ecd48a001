/*
 * Keeps a user zoom matrix and a scale, applied on top of a fit-center mapping of the drawable to
 * the view. Pinches go to a ScaleGestureDetector whose listener clamps the total scale to 1 to 4
 * and scales around the focus point. One-finger moves pan only while the image is zoomed and no
 * pinch is in progress. Returning to scale 1 resets the matrix and switches back to FIT_CENTER,
 * which drops any pan.
 */
package com.zensatix.components;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x) and pans with one finger while zoomed.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * lastX and lastY hold the previous touch point, from which each pan step's delta is taken.
     */
    private float scale = 1f, lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Turns the clamped target into a step. For example, scale 3 with detector factor
                // 2 targets 6, is clamped to 4, and gives factor 4/3.
                float factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > MIN_SCALE && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyZoom();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, the other finger's point is kept so the next move does not
            // jump: if index 0 lifts, index 1 is kept.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        } else {
            lastX = event.getX();
            lastY = event.getY();
        }
        // Claims every event so the view receives the rest of each gesture.
        return true;
    }

    private void applyZoom() {
        if (scale <= MIN_SCALE) {
            zoomMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix matrix = new Matrix();
        if (getDrawable() != null) {
            // The base fit is rebuilt on each call from the current drawable and view size. The
            // zoom is concatenated after it so that it works in view coordinates, matching the
            // detector's focus point.
            matrix.setRectToRect(new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                    new android.graphics.RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        matrix.postConcat(zoomMatrix);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
