// Stand-in for ZLoading: a loading indicator, an arc that turns while the view is drawn; setColorFilter tints it.
package com.zyao89.view.zloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZLoadingView extends ImageView {

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike ZLoading, this stub does not read attrs, so z_type and z_color set in XML change
        // nothing; ZLoading picks its animation and color from them.
        setImageDrawable(new ArcDrawable(3 * getResources().getDisplayMetrics().density));
    }

    /** A quarter-to-three-quarter arc that turns once a second; it asks to be drawn again while shown. */
    private static class ArcDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        ArcDrawable(float strokeWidth) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(0xFF999999);
        }

        @Override
        public void draw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            oval.set(getBounds());
            oval.inset(inset, inset);
            long time = SystemClock.uptimeMillis() % 1000;
            float start = time * 360f / 1000;
            float sweep = 90 + 180 * Math.abs(500 - time) / 500f;
            canvas.drawArc(oval, start, sweep, false, paint);
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (paint.getStrokeWidth() * 12);
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
