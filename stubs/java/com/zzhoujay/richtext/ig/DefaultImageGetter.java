// Stand-in for RichText: loads each image on a worker (disk cache, then the config's downloader) and swaps it into the text.
package com.zzhoujay.richtext.ig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.ext.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultImageGetter implements ImageGetter {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "richtext-image");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView) {
        SwapDrawable drawable = new SwapDrawable(config);
        drawable.set(config.getPlaceHolder(holder, textView));
        String source = holder.getSource();
        if (TextUtils.isEmpty(source)) {
            drawable.set(config.getErrorImage(holder, textView));
            return drawable;
        }
        WORKERS.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = load(source, config.getImageDownloader());
            } catch (IOException | RuntimeException e) {
                Log.w("RichText", "image failed: " + source + ": " + e);
            }
            Bitmap loaded = bitmap;
            MAIN.post(() -> {
                if (config.isCancelled()) {
                    return;
                }
                drawable.set(loaded == null ? config.getErrorImage(holder, textView) : fit(loaded, config, textView));
                textView.setText(textView.getText()); // lays the text out again around the new size
            });
        });
        return drawable;
    }

    /**
     * Every source, a Base64 or local-file one included, goes through the downloader and is
     * decoded by BitmapFactory as one still frame, unlike RichText, which reads Base64, local and
     * asset images itself and plays GIFs.
     */
    private static Bitmap load(String source, ImageDownloader downloader) throws IOException {
        File dir = RichText.getCacheDir();
        File cached = dir == null ? null : new File(dir, MD5.generate(source));
        if (cached == null || !cached.isFile()) {
            try (BitmapStream stream = downloader.download(source)) {
                if (cached == null) {
                    return BitmapFactory.decodeStream(stream.getInputStream());
                }
                File part = new File(dir, cached.getName() + ".part");
                try (InputStream in = stream.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                if (!part.renameTo(cached)) {
                    throw new IOException("cannot cache " + source);
                }
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
        if (bitmap == null) {
            cached.delete();
        }
        return bitmap;
    }

    /** Sizes the image as the config asks, keeping its aspect ratio (fit_center). */
    private static Drawable fit(Bitmap bitmap, RichTextConfig config, TextView textView) {
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            available = textView.getResources().getDisplayMetrics().widthPixels;
        }
        int bw = Math.max(1, bitmap.getWidth());
        int bh = Math.max(1, bitmap.getHeight());
        int w;
        if (config.getWidth() == RichTextConfig.MATCH_PARENT) {
            w = available;
        } else if (config.getWidth() > 0) {
            w = config.getWidth();
        } else {
            w = bw;
        }
        if (config.isAutoFix() && w > available) {
            w = available;
        }
        int h = (int) ((long) w * bh / bw);
        if (config.getHeight() > 0 && config.getHeight() != RichTextConfig.MATCH_PARENT && h > config.getHeight()) {
            h = config.getHeight();
            w = (int) ((long) h * bw / bh);
        }
        BitmapDrawable d = new BitmapDrawable(textView.getResources(), bitmap);
        d.setBounds(0, 0, w, h);
        return d;
    }

    /** What the ImageSpan holds: shows the placeholder, then the loaded image, with the inner drawable's bounds. */
    private static class SwapDrawable extends Drawable {
        private final RichTextConfig config;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Drawable inner;

        SwapDrawable(RichTextConfig config) {
            this.config = config;
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
        }

        void set(Drawable d) {
            inner = d;
            if (d == null) {
                setBounds(0, 0, 0, 0);
            } else {
                setBounds(d.getBounds());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
            if (config.isShowBorder()) {
                borderPaint.setColor(config.getBorderColor());
                canvas.drawRoundRect(new RectF(getBounds()), config.getBorderRadius(), config.getBorderRadius(), borderPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (inner != null) {
                inner.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (inner != null) {
                inner.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
