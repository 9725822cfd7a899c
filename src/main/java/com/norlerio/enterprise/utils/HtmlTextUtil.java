/*
 * Converts a TextView's styled text to HTML, and renders HTML with remote images into a TextView.
 * Images are fetched through Glide into local files whose paths are kept in cachePool by URL; set
 * shows a placeholder for each uncached image and, after that download, re-runs itself on the main
 * thread so the cached file is used. init must supply the Application before set, since downloads
 * and the placeholder use the static app.
 */
package com.norlerio.enterprise.utils;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Hashtable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlTextUtil {
    private static final String TAG = "HtmlTextUtil";
    private static final boolean isDebugMode = true;
    private final int placeHolderId;
    /**
     * Maps image URL to local file path; a Hashtable, so download threads can add entries while
     * the image getter reads them on the calling thread.
     */
    private Hashtable<String, String> cachePool = new Hashtable<>();
    private static Application app;

    /**
     * Must run before set; Glide.with and the placeholder lookup both use this context.
     */
    public static void init(Application app) {
        HtmlTextUtil.app = app;
    }

    /**
     * placeHolderId is the drawable resource shown while an image is still downloading.
     */
    public HtmlTextUtil(int placeHolderId) {
        this.placeHolderId = placeHolderId;
    }

    /**
     * Reads the text and builds HTML on a background thread, then delivers it to onLoadCallback on
     * the main thread; if the view was already collected, nothing is delivered.
     */
    public void getHtml(TextView textView, HtmlLoader onLoadCallback) {
        WeakReference<TextView> weakReference = new WeakReference<>(textView);
        new Thread(() -> {
            if (weakReference.get() == null) {
                return;
            }
            Date date=new Date();
            long start=date.getTime();
            Spanned spanned;
            if (weakReference.get().getText() instanceof Spanned) {
                spanned = (Spanned) weakReference.get().getText();
            } else {
                spanned = new SpannableString(weakReference.get().getText());
            }
            // Each paragraph line becomes its own block, and only the body's inner HTML is passed
            // on.
            String html = HtmlCompat.toHtml(spanned, HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
            //只保留body内的html内容
            html = Jsoup.parse(html).body().html();
            date=new Date();
            long end=date.getTime();
            if (isDebugMode) {
                // Elapsed time is logged in seconds, e.g. 250 ms logs 0.25s.
                Log.d(TAG, "getHtml()耗时：" + (end - start) / 1000f + "s");
            }
            String finalHtml = html;
            new Handler(Looper.getMainLooper()).post(() -> {
                onLoadCallback.onLoad(finalHtml);
            });
        }).start();
    }

    /**
     * Parsing and the image getter below run synchronously on the calling thread, and
     * textView.setText needs the UI thread, so set belongs there; background work holds only the
     * weak reference.
     */
    public void set(TextView textView, String html, boolean imageWidthFitTextViewWidth, Runnable onLoadCallback) {
        WeakReference<TextView> weakReference = new WeakReference<>(textView);
        //检测所有src标签并异步下载
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Prefetches every img src into cachePool alongside the first render; each re-entry
            // from a finished download starts this loop again over the same tags.
            Elements elements = Jsoup.parse(html).select("img[src]");
            for (Element element : elements) {
                String str;
                try {
                    str = element.attr("src");
                    FutureTarget<File> futureTarget = Glide.with(app)
                            .asFile()
                            .load(str)
                            .submit();
                    File file = futureTarget.get();
                    cachePool.put(str, file.getAbsolutePath());
                    handler.post(() -> {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Called once per image during parsing: a cached URL loads from its file, otherwise a
        // download starts and the placeholder is returned for now.
        Spanned spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT, imageUrl -> {
                    Drawable imageDrawable;
                    if (cachePool.containsKey(imageUrl)) {
                        imageDrawable = Drawable.createFromPath(cachePool.get(imageUrl));
                    } else {
                        new Thread(() -> {
                            try {
                                FutureTarget<File> futureTarget = Glide.with(app)
                                        .asFile()
                                        .load(imageUrl)
                                        .submit();
                                File file = futureTarget.get();
                                cachePool.put(imageUrl, file.getAbsolutePath());
                                // Re-renders the whole html once this image is cached, only while
                                // the TextView is still reachable.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    //下载完成后重新设置文本
                                    if (weakReference.get() != null) {
                                        set(weakReference.get(), html, imageWidthFitTextViewWidth, onLoadCallback);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }).start();
                        imageDrawable = ContextCompat.getDrawable(app, placeHolderId);
                    }
                    if (imageDrawable != null && weakReference.get() != null) {
                        //图片比文字区域窄或要求适配宽度时，宽度拉伸至TextView文字宽度
                        float textLineWidth = weakReference.get().getMeasuredWidth() - (weakReference.get().getTotalPaddingLeft() + weakReference.get().getTotalPaddingRight());
                        // E.g. 1000 px of text width and a 500x300 image give scale 2 and bounds
                        // 1000x600; a 2000x1000 image gives 0.5, which becomes 1000x500 only when
                        // imageWidthFitTextViewWidth is set and stays 2000x1000 otherwise.
                        float scale = textLineWidth / imageDrawable.getIntrinsicWidth();
                        if (scale > 1) {
                            imageDrawable.setBounds(0, 0, (int) textLineWidth, (int) (imageDrawable.getIntrinsicHeight() * scale));
                        } else if (imageWidthFitTextViewWidth) {
                            imageDrawable.setBounds(0, 0, (int) textLineWidth, (int) (imageDrawable.getIntrinsicHeight() * scale));
                        } else {
                            imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
                        }
                    }
                    // Returned without bounds when the view has been collected, or null if no
                    // drawable could be created from the file or resource.
                    return imageDrawable;
                }, null
        );
        textView.setText(spanned);
    }

    public interface HtmlLoader {
        void onLoad(String html);
    }
}
