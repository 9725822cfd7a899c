/*
 * Backs a ViewPager with a caller-supplied list of ImageViews, one page per view. Each page object
 * is the ImageView itself: it is added to the container on instantiation and removed on
 * destruction, which is why isViewFromObject is an identity check. Taps are debounced and routed
 * to onItemClick with the page position, which subclasses override to react.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norlerio.enterprise.framework.core.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * 图片轮播适配器
 */
public class ImageBannerAdapter extends PagerAdapter {
    private Context context;

    /**
     * The caller's list is kept by reference, so its current size decides the page count at each
     * getCount call.
     */
    private ArrayList<ImageView> mImgList;

    public ImageBannerAdapter(Context context, ArrayList<ImageView> imgList) {
        this.context = context;
        this.mImgList = imgList;
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView that it adds as the page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImgList.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // An ImageView can have only one parent, so destroyItem must have removed it before the
        // same position is instantiated again, or addView throws IllegalStateException.
        container.addView(imageView);

        // The listener is reset each time the page is created and captures this position, so taps
        // always report the index into mImgList.
        imageView.setOnClickListener(new NoDoubleClickListener(v -> {
            onItemClick(imageView, position);
        }));

        return imageView;
    }

    /**
     * banner点击事件
     */
    public void onItemClick(ImageView v, int position) {

    }
}
