// Stand-in for RichText: turns one <img> into a drawable for the TextView (it may fill in later).
package com.zzhoujay.richtext.ig;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

public interface ImageGetter {
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);
}
