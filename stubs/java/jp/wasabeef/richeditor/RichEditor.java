// Stand-in for RichEditor: an EditText that edits HTML (android.text.Html both ways); images are <img> spans loaded with Glide.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Unlike the library's RichEditor, which is a WebView editing a contenteditable page through
 * JavaScript, this stub is an EditText. HTML passes through android.text.Html both ways, so any
 * markup that class does not handle is dropped or rewritten, and images are ImageSpans that Glide
 * fills in.
 */
public class RichEditor extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String html);
    }

    private OnTextChangeListener textChangeListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.START);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    // The listener runs after every edit, including the setText inside setHtml,
                    // and each call turns the whole text back into HTML. The library instead
                    // reports changes from its page's JavaScript.
                    textChangeListener.onTextChange(getHtml());
                }
            }
        });
    }

    /** Called with the whole HTML after every change. */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, this::loadImage, null));
    }

    /** The content as HTML; "" when the editor is empty. */
    public String getHtml() {
        Editable text = getText();
        return text == null || text.length() == 0 ? "" : Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    /** Inserts <img src=url> on a line of its own at the cursor, or at the end when the editor has no focus (alt is not kept by android.text.Html). */
    public void insertImage(String url, String alt) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int at = hasFocus() && getSelectionEnd() >= 0 ? getSelectionEnd() : text.length();
        String chunk = (at > 0 && text.charAt(at - 1) != '\n' ? "\n" : "") + "\uFFFC\n";
        text.insert(at, chunk);
        int obj = at + chunk.indexOf('\uFFFC');
        text.setSpan(new ImageSpan(loadImage(url), url), obj, obj + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(Math.min(text.length(), at + chunk.length()));
    }

    /** Padding around the content, in dp. */
    public void setContentPadding(int left, int top, int right, int bottom) {
        float d = getResources().getDisplayMetrics().density;
        setPadding(Math.round(left * d), Math.round(top * d), Math.round(right * d), Math.round(bottom * d));
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    /** A grey box the width of the text area until the image arrives, then the image at that width. */
    private Drawable loadImage(String src) {
        SwapDrawable drawable = new SwapDrawable();
        int width = textWidth();
        ColorDrawable box = new ColorDrawable(Color.LTGRAY);
        box.setBounds(0, 0, width, width / 2);
        drawable.set(box);
        Glide.with(getContext().getApplicationContext()).asBitmap().load(src).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int w = textWidth();
                BitmapDrawable image = new BitmapDrawable(getResources(), bitmap);
                image.setBounds(0, 0, w, (int) ((long) w * bitmap.getHeight() / Math.max(1, bitmap.getWidth())));
                drawable.set(image);
                Editable text = getText();
                if (text == null) {
                    return;
                }
                for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                    if (span.getDrawable() == drawable) { // set again so the layout measures the new size
                        int start = text.getSpanStart(span);
                        int end = text.getSpanEnd(span);
                        int flags = text.getSpanFlags(span);
                        text.removeSpan(span);
                        text.setSpan(span, start, end, flags);
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }

    private int textWidth() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels / 2;
    }

    /** Lets an image span change its picture after the text was laid out. */
    private static class SwapDrawable extends Drawable {
        private Drawable inner;

        void set(Drawable d) {
            inner = d;
            setBounds(d.getBounds());
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
