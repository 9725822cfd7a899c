/*
 * A looping banner that shows a caller-supplied list as UltraViewPager pages, loading each image
 * with Glide through a Parser that maps an item to an image URI and a click action. Callers call
 * setData, optionally openAutoScroll, then refresh. refresh builds or removes the page indicator
 * and reloads the pager. Auto-scroll runs only while the flag is set and there are at least two
 * items. It stops and restarts on window detach and attach, and on the pause, resume and destroy
 * events of the owner passed to openAutoScroll.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.RecyclablePagerAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class BannerRecyclerView extends ConstraintLayout {
    /**
     * The adapter calls getImgUri for each bound page and onClick when that page's image is
     * tapped. The data and parser are stored raw, so the type is not checked there.
     */
    public interface Parser<T> {
        public abstract String getImgUri(T item);

        public abstract void onClick(T item);
    }

    /**
     * Passed to setAutoScroll, so the banner advances one page every 4000 ms, that is 4 seconds.
     */
    private static final int AUTO_SCROLL_intervalInMillis = 4000;

    private UltraViewPager v_banner;
    private List data;
    private Parser dataParser;

    /**
     * Resume goes through startAutoScroll, which checks isAutoScroll again. So a banner that was
     * closed, or holds fewer than two items, does not start scrolling on resume.
     */
    private GenericLifecycleObserver lifecycleObserver = (LifecycleOwner owner, Lifecycle.Event event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            stopAutoScroll();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopAutoScroll();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            startAutoScroll();
        }
    };

    public BannerRecyclerView(Context context) {
        super(context);
        init();
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this, true);
        v_banner = (UltraViewPager) findViewById(R.id.v_banner);
        v_banner.setAdapter(new RecyclablePagerAdapter(new RecyclerView.RecycledViewPool()) {

            @Override
            public int getCount() {
                // With no data the count is 0, so no page is bound.
                return data == null ? 0 : data.size();
            }

            @NonNull
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                return new RecyclerView.ViewHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner_list, null, false)) {
                    {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder targetViewHolder, int i) {
                final AppCompatImageView v_img = targetViewHolder.itemView.findViewById(R.id.v_img);
                // Maps a position onto the list, for example position 7 with 3 items gives item 1.
                final Object item = data.get(i % data.size());
                // A null item or a missing parser leaves both the image and the click listener
                // untouched.
                if (item != null && dataParser != null) {
                    Glide.with(v_img.getContext())
                            .load(dataParser.getImgUri(item))
                            .apply(RequestOptions.placeholderOf(R.mipmap.def))
                            .into(v_img);
                    v_img.setOnClickListener(new NoDoubleClickListener(view -> dataParser.onClick(item)));
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        });
        v_banner.setInfiniteLoop(true);
        // Derives the page height from its width at about 5:3.
        v_banner.setRatio(1.6666666F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Scrolling stops before the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 开启自动滚动，并随指定的生命周期暂停和恢复
     */
    public BannerRecyclerView openAutoScroll(LifecycleOwner owner) {
        // 注册生命周期自动关闭
        try {
            // A null owner is skipped. Any exception from registering is swallowed, and the flag
            // is still set either way.
            if (owner != null) {
                owner.getLifecycle().addObserver(lifecycleObserver);
            }
        } catch (Exception e) {
        }
        // Setting the flag does not start scrolling by itself. Scrolling starts on attach, on
        // resume, or in refresh.
        isAutoScroll = true;
        return this;
    }

    public BannerRecyclerView closeAutoScroll() {
        // The flag is cleared first, so later attach, resume or refresh calls do not restart
        // scrolling.
        isAutoScroll = false;
        stopAutoScroll();
        return this;
    }

    private volatile boolean isAutoScroll = false;

    private void startAutoScroll() {
        if (isAutoScroll()) {
            v_banner.setAutoScroll(AUTO_SCROLL_intervalInMillis);
        }
    }

    private void stopAutoScroll() {
        // Runs without checking the flag, so stopping is always possible.
        v_banner.disableAutoScroll();
    }

    /**
     * Only stores the list and parser. refresh must be called afterwards to rebuild the pages and
     * the indicator.
     */
    public <T> BannerRecyclerView setData(List<T> data, Parser<T> dataParser) {
        this.data = data;
        this.dataParser = dataParser;
        return this;
    }

    public List getData() {
        return data;
    }

    public boolean isAutoScroll() {
        // For example, a set flag with a single item still gives false, and the banner does not
        // scroll.
        return isAutoScroll && data != null && data.size() > 1;
    }

    public void refresh() {
        // With zero or one item there is no indicator and no auto-scroll.
        if (data != null && data.size() > 1) {
            startAutoScroll();
            v_banner.initIndicator();
            v_banner.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ContextCompat.getColor(getContext(), R.color.colorAccent))
                    .setNormalColor(Color.WHITE)
                    .setRadius(DensityUtil.dip2px(getContext(), 4));
            v_banner.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            v_banner.getIndicator().setMargin(0, 0, 0, DensityUtil.dip2px(getContext(), 32));
            v_banner.getIndicator().build();
        } else {
            v_banner.disableIndicator();
            v_banner.disableIndicator();
        }
        // Reloads the pager after the indicator is set up, so the pages reflect the current data.
        v_banner.refresh();
    }
}
