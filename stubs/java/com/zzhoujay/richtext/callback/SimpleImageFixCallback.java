// Stand-in for RichText: an ImageFixCallback that leaves every image as it is.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public class SimpleImageFixCallback implements ImageFixCallback {
    @Override
    public void onInit(ImageHolder holder) {
    }
}
