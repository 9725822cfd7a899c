// Stand-in for XPopup: shows one picture full screen on black, loaded by the caller's image loader; a tap closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    private final ImageView srcView;
    private final Object url;
    private final XPopupImageLoader loader;

    public ImageViewerPopupView(Context context, ImageView srcView, Object url, XPopupImageLoader loader) {
        super(context);
        this.srcView = srcView;
        this.url = url;
        this.loader = loader;
    }

    @Override
    protected View createContentView() {
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        image.setBackgroundColor(0xFF000000);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The small picture shows at once; the loader replaces it with the full one.
        if (srcView != null) image.setImageDrawable(srcView.getDrawable());
        image.setOnClickListener(v -> dismiss());
        if (loader != null) loader.loadImage(0, url, image);
        return image;
    }
}
