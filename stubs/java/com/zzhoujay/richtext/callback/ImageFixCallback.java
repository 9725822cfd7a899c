// Stand-in for RichText: lets the caller adjust each image before it is loaded.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {
    void onInit(ImageHolder holder);
}
