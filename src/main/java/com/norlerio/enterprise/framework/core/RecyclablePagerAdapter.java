/*
 * PagerAdapter that reuses page views through a RecyclerView view pool. instantiateItem takes a
 * pooled ViewHolder for the page's view type or creates one, binds it and adds its itemView to the
 * container. destroyItem removes the view and returns the holder to the pool. The holder itself is
 * the page key, which isViewFromObject matches by itemView.
 */
package com.norlerio.enterprise.framework.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;

public abstract class RecyclablePagerAdapter<VH extends RecyclerView.ViewHolder> extends PagerAdapter {
    private InnerRecycledViewPool mRecycledViewPool;

    /**
     * A pool that is already an InnerRecycledViewPool is used as it is; any other pool is wrapped
     * in one, so holders are stored and fetched through InnerRecycledViewPool.
     */
    public RecyclablePagerAdapter(RecyclerView.RecycledViewPool pool) {
        if(pool instanceof InnerRecycledViewPool) {
            mRecycledViewPool = (InnerRecycledViewPool)pool;
        } else {
            mRecycledViewPool = new InnerRecycledViewPool(pool);
        }
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return object instanceof RecyclerView.ViewHolder
                && ((RecyclerView.ViewHolder)object).itemView == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        RecyclerView.ViewHolder viewHolder = mRecycledViewPool.getRecycledView(viewType);
        if (viewHolder == null) viewHolder = onCreateViewHolder(container, viewType);
        // Reused holders are bound again for the new position, so onBindViewHolder has to set
        // every part of the view's state.
        onBindViewHolder((VH)viewHolder, position);
        container.addView(viewHolder.itemView, new ViewPager.LayoutParams());
        return viewHolder;
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        if(object instanceof RecyclerView.ViewHolder) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder)object;
            container.removeView(viewHolder.itemView);
            mRecycledViewPool.putRecycledView(viewHolder);
        }
    }

    @Override
    public abstract int getCount();

    protected abstract int getItemViewType(int position);
    protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindViewHolder(VH holder, int position);
}
