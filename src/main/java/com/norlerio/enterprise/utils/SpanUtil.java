/*
 * Holds an ImageSpan that can centre its image on the text's vertical middle. For other alignments
 * it defers to ImageSpan; for alignment 3, getSize reserves the line height and draw places the
 * image.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SpanUtil {

    /**
     * An ImageSpan that also takes align 3 (ALIGN_TEXT_CENTER): the image is centred on the
     * text's middle, and the line grows when the image is taller than the text.
     */
    public static class AppCompatImageSpan extends ImageSpan {
        public static final int ALIGN_TEXT_CENTER = 3;
        private final int align;

        public AppCompatImageSpan(Context context, Bitmap bitmap, int align) {
            // ImageSpan is given ALIGN_BOTTOM for alignment 3, but both overrides bypass ImageSpan
            // in that case, so that value never affects placement.
            super(context, bitmap, align == ALIGN_TEXT_CENTER ? ALIGN_BOTTOM : align);
            this.align = align;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (align != ALIGN_TEXT_CENTER) {
                return super.getSize(paint, text, start, end, fm);
            }
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
                // The middle of the text, measured from the baseline. With ascent -40 and descent
                // 10 it is -15, so a 60 px image needs ascent -45 and descent 15, and the line
                // grows by 5 px each way.
                int centre = (textFm.ascent + textFm.descent) / 2;
                fm.ascent = Math.min(textFm.ascent, centre - rect.height() / 2);
                // Height minus half the height gives the lower part, so an odd height such as 61
                // splits as 30 above the middle and 31 below.
                fm.descent = Math.max(textFm.descent, centre + rect.height() - rect.height() / 2);
                fm.top = Math.min(textFm.top, fm.ascent);
                fm.bottom = Math.max(textFm.bottom, fm.descent);
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            if (align != ALIGN_TEXT_CENTER) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                return;
            }
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // y is the baseline. With baseline 100, a middle of -15 and a 60 px image, the top
            // lands at 55, which centres the image at 85.
            int transY = y + (textFm.ascent + textFm.descent) / 2 - drawable.getBounds().height() / 2;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
