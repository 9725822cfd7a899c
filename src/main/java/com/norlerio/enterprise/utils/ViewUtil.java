/*
 * Wraps a view for typed child lookups that run a callback only when the child exists, and renders
 * views into bitmaps by measuring and laying them out at a chosen or natural size.
 */
package com.norlerio.enterprise.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.norlerio.android.framework.Acceptor;

public class ViewUtil<T extends View> {

    private T view;

    public static <T extends View> ViewUtil with(T view) {
        return new ViewUtil<T>(view);
    }

    private ViewUtil(T view) {
        this.view = view;
    }

    public final <O extends View> ViewProvider<O> find(int id) {
        // The cast is unchecked, so a wrong type parameter shows up only as a ClassCastException
        // when the acceptor uses the child.
        return new ViewProvider<>(((O) view.findViewById(id)));
    }

    public class ViewProvider<T extends View> {

        private T t;

        private ViewProvider(T t) {
            this.t = t;
        }

        /**
         * Does nothing if either the acceptor or the found child is null.
         */
        void load(Acceptor<T> acceptor) {
            if (acceptor != null && t != null) {
                acceptor.accept(t);
            }
        }
    }

    /**
     * UNSPECIFIED specs let the view report its natural size, returned as {width, height}.
     */
    public static int[] calculateViewSize(View view) {
        int[] size = new int[2];
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    public static Bitmap toBitmap(View view, int width, int height) {
        // Gives a detached view default layout params so it has them during measure and layout.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Exact specs force the requested size. Laying out at the origin makes getWidth and
        // getHeight equal that size, and a zero dimension makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(View view) {
        int[] size = calculateViewSize(view);
        return toBitmap(view, size[0], size[1]);
    }
}
