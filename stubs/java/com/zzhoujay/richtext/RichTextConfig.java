// Stand-in for RichText: the options of one HTML load, set in a chain and applied by into(TextView).
package com.zzhoujay.richtext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.DrawableGetter;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;
import com.zzhoujay.richtext.ig.DefaultImageGetter;
import com.zzhoujay.richtext.ig.ImageDownloader;
import com.zzhoujay.richtext.ig.ImageGetter;

public class RichTextConfig {
    /** Passed as a width: as wide as the TextView's text area. */
    public static final int MATCH_PARENT = Integer.MAX_VALUE;
    /** Passed as a height: follows the image's aspect ratio. */
    public static final int WRAP_CONTENT = Integer.MIN_VALUE;

    private final String html;
    private boolean autoFix = true;
    private boolean showBorder;
    private int borderColor = Color.BLACK;
    private float borderRadius;
    private int width = MATCH_PARENT;
    private int height = WRAP_CONTENT;
    private ImageFixCallback fix;
    private ImageDownloader downloader = new DefaultImageDownloader();
    private ImageGetter imageGetter = new DefaultImageGetter();
    private boolean noImage;
    private DrawableGetter placeHolder;
    private DrawableGetter errorImage;
    private Object tag;
    private volatile boolean cancelled;

    RichTextConfig(String html) {
        this.html = html;
    }

    /** Images wider than the text area are fitted to its width. */
    public RichTextConfig autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    /** GIFs are shown as their first frame here, so there is nothing to play. */
    public RichTextConfig autoPlay(boolean autoPlay) {
        return this;
    }

    public RichTextConfig showBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    public RichTextConfig borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public RichTextConfig borderRadius(float radius) {
        this.borderRadius = radius;
        return this;
    }

    /** fit_center is the only scale type: the image keeps its aspect ratio inside the size. */
    public RichTextConfig scaleType(ImageHolder.ScaleType scaleType) {
        return this;
    }

    /** Image size in px; MATCH_PARENT (Integer.MAX_VALUE) and WRAP_CONTENT (Integer.MIN_VALUE) as above. */
    public RichTextConfig size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RichTextConfig fix(ImageFixCallback fix) {
        this.fix = fix;
        return this;
    }

    public RichTextConfig imageDownloader(ImageDownloader downloader) {
        this.downloader = downloader;
        return this;
    }

    public RichTextConfig imageGetter(ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
        return this;
    }

    /** true drops every image from the text. */
    public RichTextConfig noImage(boolean noImage) {
        this.noImage = noImage;
        return this;
    }

    /** The <img> width/height attributes are not read here (android.text.Html drops them), so there is nothing to reset. */
    public RichTextConfig resetSize(boolean resetSize) {
        return this;
    }

    public RichTextConfig placeHolder(DrawableGetter getter) {
        this.placeHolder = getter;
        return this;
    }

    public RichTextConfig errorImage(DrawableGetter getter) {
        this.errorImage = getter;
        return this;
    }

    /** RichText.clear(tag) later drops this load's pending images. */
    public RichTextConfig bind(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sets the HTML as the TextView's text; images show the placeholder and fill in as they load. */
    public void into(TextView textView) {
        if (tag != null) {
            RichText.bind(tag, this);
        }
        textView.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, source -> {
            ImageHolder holder = new ImageHolder(source);
            if (fix != null) {
                fix.onInit(holder);
            }
            if (noImage) {
                return new ColorDrawable(Color.TRANSPARENT);
            }
            return imageGetter.getDrawable(holder, this, textView);
        }, null));
    }

    void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageDownloader getImageDownloader() {
        return downloader;
    }

    public Drawable getPlaceHolder(ImageHolder holder, TextView textView) {
        return placeHolder == null ? null : placeHolder.getDrawable(holder, this, textView);
    }

    public Drawable getErrorImage(ImageHolder holder, TextView textView) {
        return errorImage == null ? null : errorImage.getDrawable(holder, this, textView);
    }
}
