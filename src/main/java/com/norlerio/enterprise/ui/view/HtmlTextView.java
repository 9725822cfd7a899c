/*
 * A text view that renders HTML through the rich-text library. setHtml filters the markup with
 * Jsoup and then hands the result to the renderer. Each render is tied to bindId so that detaching
 * from the window can clear it and pick a new id. The static initApplication and exitApp set up
 * and release the library's shared cache once per app.
 */
package com.norlerio.enterprise.ui.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomThread;
import com.norlerio.enterprise.framework.core.imagegetter.OkHttpImageDownloader;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.SimpleImageFixCallback;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bounds are the intrinsic width and minimum height, so placeholder and error images keep
     * their natural size.
     */
    private Drawable wrapDrawable(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private boolean isFillToParent = true;

    public void setFillToParent(boolean isFillToParent) {
        this.isFillToParent = isFillToParent;
    }

    public void setHtml(String h) {
        // Any earlier job is released before the new one starts, so an older string cannot
        // overwrite the latest one.
        if (customThread != null) {
            customThread.release();
            customThread = null;
        }
        customThread = new CustomThread() {
            // Both callbacks share this field: onRunWorker replaces it with the filtered markup,
            // and onRunUI renders whatever it holds at that point.
            String html = h;
            String basedUrl = "https://apptx.example";

            @Override
            public void onRunWorker() {
                // The filter keeps basic tags plus images but strips links. Relative URLs are
                // resolved against the fixed base URL.
                html = Jsoup.clean(html, basedUrl, Whitelist.basicWithImages().removeTags("a"));
            }

            @Override
            public void onRunUI() {
                setHTML_RichText(html);
            }
        };
        customThread.start();
    }

    private CustomThread customThread;

    private String bindId = UUID.randomUUID().toString();

    private void setHTML_RichText(String html) {
        RichText.debugMode = false;
        RichText.fromHtml(html)
                .autoFix(true)
                .autoPlay(false).showBorder(false).borderColor(Color.TRANSPARENT).borderRadius(0).scaleType(ImageHolder.ScaleType.fit_center).size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .fix(new SimpleImageFixCallback() {
                    @Override
                    public void onInit(ImageHolder holder) {
                        super.onInit(holder);
                        // Image sources that start with one fixed http prefix are rewritten to the
                        // https form of the same prefix. Every other source is set back unchanged.
                        if (TextUtils.isEmpty(holder.getSource()) == false && holder.getSource().startsWith("http://img001.images.example")) {
                            holder.setSource(holder.getSource().replace("http://img001.images.example", "https://img001.images.example"));
                        } else {
                            holder.setSource(holder.getSource());
                        }
                    }
                })
                .imageDownloader(new OkHttpImageDownloader())
                .noImage(false)
                .resetSize(false)
                .placeHolder((holder, config, target) -> wrapDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.def)))
                .errorImage((holder, config, target) -> wrapDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.def)))
                .imageGetter(new DefaultImageGetter())

                .imageDownloader(new DefaultImageDownloader())
                .bind(bindId)
                .into(HtmlTextView.this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Clears this view's render, then picks a fresh id so a later setHtml does not reuse
            // the cleared binding. A failure is logged, and the pending job is still released.
            RichText.clear(bindId);
            bindId = UUID.randomUUID().toString();
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), "onRelease:" + e.getLocalizedMessage(), e);
        }
        if (customThread != null) {
            customThread.release();
            customThread = null;
        }
    }


    /**
     * Gives the library an application-level cache directory; called once at startup.
     */
    public static void initApplication(Application application) {
        RichText.initCacheDir(application);
    }

    public static void exitApp() {
        RichText.recycle();
    }
}
