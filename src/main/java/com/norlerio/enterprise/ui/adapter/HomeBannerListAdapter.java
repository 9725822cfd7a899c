/*
 * Adds one banner row to a vlayout page. The row itself is an empty placeholder View, sized to the
 * screen width and three fifths of that as height. The real banner is a BannerRecyclerView that is
 * inflated into the layout helper's BaseLayoutView the first time bindLayoutView runs, with
 * auto-scroll tied to the lifecycle owner. Data and parser may arrive before or after that view
 * exists. refresh acts only when all three are present, so whichever arrives last fills the
 * banner.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.norlerio.android.framework.recyclerview.BaseLayoutView;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.ui.view.BannerRecyclerView;

import java.util.List;

/**
 * Banner
 */
public class HomeBannerListAdapter<T> extends DelegateAdapter.Adapter {

    private final LifecycleOwner owner;
    private final Context context;
    private List<T> data;
    private BannerRecyclerView.Parser<T> dataParser;

    private BannerRecyclerView bannerRecyclerView;
    /**
     * Width-to-height ratio: a 1080px-wide screen gives a 648px-tall row.
     */
    private final float ratio = 5f/3;
    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper(){
        @Override
        public void bindLayoutView(View view) {
            if (view instanceof BaseLayoutView){
                BaseLayoutView self = (BaseLayoutView) view;
                View v_bannerList = self.findViewById(R.id.v_bannerList);
                // Inflation happens only when the banner view is not found yet, so later binds
                // reuse it.
                if (v_bannerList == null){
                    self.inflate(R.layout.item_home_banner_layer);
                    bannerRecyclerView = self.findViewById(R.id.v_bannerList);
                    bannerRecyclerView.openAutoScroll(owner);
                    // Forced because setData may already have run while the banner view was still
                    // null.
                    refresh(true);
                }
            }
            super.bindLayoutView(view);
        }
    };

    public HomeBannerListAdapter(Context context, LifecycleOwner owner){
        this.context = context;
        this.owner = owner;
        //设置Banner向下偏移
        layoutHelper.setMarginBottom(-DensityUtil.dip2px(context,24));
        BaseLayoutView.onLayoutHelperCreate(layoutHelper,null,null);
    }

    public HomeBannerListAdapter setData(List<T> data, BannerRecyclerView.Parser<T> dataParser){
        this.data = data;
        this.dataParser = dataParser;
        refresh(true);
        return this;
    }

    private void refresh(boolean force){
        if (bannerRecyclerView != null && data != null && dataParser != null) {
            // A forced refresh always replaces the banner data. An unforced one fills the banner
            // only while it is empty, so an ordinary rebind does not reset a banner that is
            // already showing.
            if (force || bannerRecyclerView.getData() == null || bannerRecyclerView.getData().size() == 0) {
                bannerRecyclerView.setData(data, dataParser);
                bannerRecyclerView.refresh();
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
            {
                // The height comes from the display width divided by the ratio, not from the
                // parent's measured size.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(parent.getResources().getDisplayMetrics().widthPixels,(int)(parent.getResources().getDisplayMetrics().widthPixels/ratio)));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder needs no binding; this only fills a banner that is still empty.
        refresh(false);
    }

    @Override
    public int getItemCount() {
        // One row only when the list is non-empty; a null or empty list hides the banner entirely.
        return this.data != null && this.data.size() != 0 ?1:0;
    }
}
