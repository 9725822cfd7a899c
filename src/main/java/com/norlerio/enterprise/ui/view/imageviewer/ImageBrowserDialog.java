/*
 * Shows a list of image URIs as a full-screen, swipeable gallery in a dialog. show() clamps the
 * starting index and creates the dialog. onCreate builds one PinchImageView per URI, loads each
 * with Glide and pages through them on a black ViewPager. Tapping any image cancels the dialog.
 */
package com.norlerio.enterprise.ui.view.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageBrowserDialog extends Dialog {
    private final List<String> uris;
    private final int defaultSelectPosition;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private List<PinchImageView> images = new ArrayList<>();

    /**
     * Clamps position into the list. With three URIs, -1 becomes 0 and 5 becomes 2.
     */
    public static ImageBrowserDialog show(Context context, List<String> uris, int position) {
        position = (position < 0) ? 0 : position;
        position = (position > uris.size() - 1) ? uris.size() - 1 : position;
        ImageBrowserDialog dialog = new ImageBrowserDialog(context, uris, position);
        dialog.show();
        return dialog;
    }

    private ImageBrowserDialog(Context context, List<String> uris, int position) {
        super(context);
        this.uris = uris;
        this.defaultSelectPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features such as the missing title must be requested before content is added, so
        // this runs ahead of setContentView.
        Objects.requireNonNull(getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(getContext());
        for (String uri : uris) {
            PinchImageView imageView = new PinchImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(imageView).load(uri).into(imageView);
            imageView.setOnClickListener(view -> cancel());
            images.add(imageView);
        }
        viewPager.setBackgroundColor(Color.BLACK);
        // The pages are the prebuilt image views. instantiateItem attaches the view for a
        // position, destroyItem detaches it, and isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PinchImageView view = images.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(images.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        // Set after setAdapter, because ViewPager ignores the current item while it has no
        // adapter.
        viewPager.setCurrentItem(defaultSelectPosition);
        setContentView(viewPager);
        // The transparent window background and full-size layout let the black pager fill the
        // whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
