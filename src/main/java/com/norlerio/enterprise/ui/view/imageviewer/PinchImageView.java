/*
 * Shows a picture fitted and centred in the view, zoomed between 1x and 4x by pinching, toggled
 * between fitted and 2x by double tap, and dragged while zoomed. Gestures change only outerMatrix.
 * applyMatrix then builds drawMatrix as the fit-to-view transform followed by outerMatrix, and
 * shifts it so the picture is centred or covers the view to its edges. It stores that shift back
 * in outerMatrix and hands drawMatrix to the view.
 */
package com.norlerio.enterprise.ui.view.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture to the view and zooms it with a pinch or a double tap; a
 * zoomed picture can be dragged. A single tap counts as a click.
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Zoom and offset on top of the fitted picture. */
    private final Matrix outerMatrix = new Matrix();
    /**
     * The full transform handed to the view, rebuilt from scratch by each applyMatrix call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the zoom the gesture asks for, then scales by the ratio needed to reach
                // it. At zoom 3 with factor 1.5, the target 4.5 is cut to 4, so the matrix grows
                // by 4/3 about the fingers' focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                outerMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the stroke handled, so its later events keep
                // arriving here.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to its fitted size; a fitted one doubles about the
                // tapped point.
                if (getScale() > 1f) {
                    outerMatrix.reset();
                } else {
                    outerMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1f) return false;
                // The scroll distance is old position minus new, so it is negated to move the
                // picture with the finger. applyMatrix then stops the picture at its edges.
                outerMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /** The current zoom, 1 when the picture is fitted. */
    public float getScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the fields exist.
        if (outerMatrix == null) return;
        outerMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, the drag pans the picture instead of paging the parent.
        if (getParent() != null) {
            // A second finger also keeps the parent out, so a pinch that starts at the fitted size
            // is not taken for a swipe.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The non-short-circuit |= lets the gesture detector see the event even when the scale
        // detector reports it handled.
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** Fits the picture centred in the view, then applies the zoom, kept within the view's edges. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int w = getWidth(), h = getHeight();
        // Nothing can be fitted yet without a drawable, a view size or an intrinsic size.
        // onSizeChanged or setImageDrawable calls again later.
        if (drawable == null || w == 0 || h == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.setRectToRect(src, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        drawMatrix.postConcat(outerMatrix);
        RectF shown = new RectF(src);
        drawMatrix.mapRect(shown);
        float dx = 0, dy = 0;
        // Example: a 500 by 500 picture fitted in a 1000 by 500 view and zoomed 2x about the
        // centre spans y -250 to 750. Dragged down 300, it spans 50 to 1050. Its top 50 is above
        // 0, so dy is -50 and the top meets the view's edge.
        if (shown.width() <= w) dx = (w - shown.width()) / 2 - shown.left;
        else if (shown.left > 0) dx = -shown.left;
        else if (shown.right < w) dx = w - shown.right;
        if (shown.height() <= h) dy = (h - shown.height()) / 2 - shown.top;
        else if (shown.top > 0) dy = -shown.top;
        else if (shown.bottom < h) dy = h - shown.bottom;
        // The shift is also kept in outerMatrix, so the next gesture starts from the clamped
        // position.
        outerMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
