/*
 * Renders short labels as images placed inline in a TextView's text. setTags puts a numbered
 * placeholder into the format for each tag, runs String.format, and then turns the percent marker
 * back into "%". For each tag, a ViewCreator builds a styled TextView, which is turned into a
 * bitmap and set as an image span over its placeholder. TagViewCreator draws a rounded filled or
 * outlined box behind the label text, sized from dp and sp values.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.utils.DensityUtil;

public class TextDrawableUtil {

    /**
     * Swaps literal percent signs for a marker so the text can sit inside a String.format pattern
     * without being read as a specifier. decodeString reverses the swap.
     */
    public static String encodeString(String msgContent) {
        return msgContent.replaceAll("%", "_percentUnit_");
    }

    public static String decodeString(String msgContent) {
        return msgContent.replaceAll("_percentUnit_", "%");
    }

    public static Bitmap create(View textView) {
        return ViewUtil.toBitmap(textView);
    }

    public static interface ViewCreator<V extends View> {
        V onCreateView(Context context);
    }

    /**
     * Builds one "%s" plus the separator per tag. For example, tags A and B with separator " "
     * give "%s %s ", keeping the trailing separator. A "%" in the separator is read as format
     * syntax.
     */
    public static void setTagsWithSplit(TextView textView, ViewCreator<TextView> viewCreator, String tagSplit, String... tags) {
        String format = "";
        for (String tag : tags) {
            format += "%s" + tagSplit;
        }
        setTags(textView, viewCreator, format, tags);
    }

    /**
     * The placeholders become "$indexTag0", "$indexTag1", and so on, and are fed to String.format
     * as its arguments.
     */
    private static final String INDEX_TAG = "$indexTag";

    public static void setTags(TextView textView, ViewCreator<TextView> viewCreator, String format, String... tags) {
        int count = tags.length;
        String[] placeHolders = new String[count];
        for (int i = 0; i < count; i++) {
            placeHolders[i] = INDEX_TAG + i;
        }

        // Each placeholder must appear in the formatted text. If the format has fewer "%s" than
        // there are tags, indexOf returns -1 for the rest and setSpan fails.
        String content = decodeString(String.format(format, (Object[]) placeHolders));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

        for (int i = 0; i < count; i++) {
            // A fresh view is made for each tag, using the host TextView's context so resources
            // and density match.
            TextView tagView = viewCreator.onCreateView(textView.getContext());
            tagView.setText(tags[i]);
            int start = content.indexOf(placeHolders[i]);
            int end = start + placeHolders[i].length();
            Bitmap bitmap = create(tagView);
            SpanUtil.AppCompatImageSpan span = new SpanUtil.AppCompatImageSpan(textView.getContext(), bitmap, 3);
            // The image span covers the placeholder characters, so the tag bitmap is drawn in
            // their place.
            spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * Resolves each string resource to text, then uses the text-based overload.
     */
    public static void setTags(TextView textView, ViewCreator<TextView> viewCreator, String format, @StringRes int... ress) {
        String[] tags = new String[ress.length];
        for (int i = 0, length = tags.length; i < length; i++) {
            tags[i] = textView.getContext().getString(ress[i]);
        }
        setTags(textView, viewCreator, format, tags);
    }

    /**
     * The format itself also comes from a string resource.
     */
    public static void setTags(TextView textView, ViewCreator<TextView> viewCreator, @StringRes int formatRes, @StringRes int... ress) {
        setTags(textView, viewCreator, textView.getContext().getString(formatRes), ress);
    }

    /**
     * Radius, paddings and stroke width are in dp, and tagTextSize is in sp. All are turned into
     * pixels when each view is created.
     */
    public static class TagViewCreator implements ViewCreator<TextView> {
        private int tagTextColor;
        private float tagTextSize;
        private float radius;
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;
        private int styleColor;
        private Paint.Style tagStyle;
        private float strokeWidth;

        public TagViewCreator(int tagTextColor, float tagTextSize, float radius, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, int styleColor, Paint.Style tagStyle, float strokeWidth) {
            this.tagTextColor = tagTextColor;
            this.tagTextSize = tagTextSize;
            this.radius = radius;
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            this.styleColor = styleColor;
            this.tagStyle = tagStyle;
            this.strokeWidth = strokeWidth;
        }

        @Override
        public TextView onCreateView(Context context) {
            AppCompatTextView tagView = new AppCompatTextView(context) {
                Paint paint = new Paint();
                int radiusPX = DensityUtil.dip2px(context, TagViewCreator.this.radius);
                // The box is inset by the stroke width on every side. Because a stroke is drawn
                // centred on its path, this keeps the outline inside the view bounds.
                int spacePX = DensityUtil.dip2px(context, TagViewCreator.this.strokeWidth);

                {
                    this.paint.setStyle(tagStyle);
                    this.paint.setAntiAlias(true);
                    if (tagStyle == Paint.Style.STROKE)
                        this.paint.setStrokeWidth(DensityUtil.dip2px(context, strokeWidth));
                    this.paint.setColor(styleColor);
                }

                @Override
                public void draw(Canvas canvas) {
                    // The box is drawn before super.draw so the label text paints on top of it. It
                    // uses the measured size.
                    RectF rectF = new RectF(spacePX, spacePX, getMeasuredWidth() - spacePX, getMeasuredHeight() - spacePX);
                    canvas.drawRoundRect(rectF, radiusPX, radiusPX, paint);
                    super.draw(canvas);
                }
            };
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
            tagView.setTextColor(tagTextColor);
            tagView.setPadding(
                    DensityUtil.dip2px(context, paddingLeft),
                    DensityUtil.dip2px(context, paddingTop),
                    DensityUtil.dip2px(context, paddingRight),
                    DensityUtil.dip2px(context, paddingBottom));
            return tagView;
        }
    }

    public static TagViewCreator tagViewCreator0(int colorAccent) {
        // Uses a default text size of 12sp.
        return tagViewCreator0(colorAccent, 12);
    }

    public static TagViewCreator tagViewCreator0(int colorAccent, int textSize) {
        // An outlined tag: the text and border share one color, with a 2dp radius, 5dp by 2dp
        // padding and a 0.5dp stroke.
        return new TagViewCreator(
                colorAccent, textSize, 2,
                5, 2,
                5, 2, colorAccent,
                Paint.Style.STROKE, .5f);
    }

    public static TagViewCreator tagViewCreator1(int textColor, int bgColor) {
        // A filled tag: bgColor fills the box behind textColor text, with 8dp by 3dp padding. The
        // 1dp stroke width acts only as the inset.
        return new TagViewCreator(
                textColor, 12, 2,
                8, 3,
                8, 3, bgColor,
                Paint.Style.FILL, 1);
    }

}
