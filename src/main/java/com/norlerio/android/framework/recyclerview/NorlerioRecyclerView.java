/*
 * A RecyclerView that builds its own vlayout VirtualLayoutManager and DelegateAdapter in every
 * constructor and hands them out through getLayoutManager and getAdapter, so sections are added to
 * the delegate rather than set directly. A flag switches smoothScrollToPosition between the
 * manager's normal behavior and a scroller with a fixed short duration. Layout views for layout
 * helpers are created as BaseLayoutView instances, and views are recycled through an
 * InnerRecycledViewPool.
 */
package com.norlerio.android.framework.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;

public class NorlerioRecyclerView extends androidx.recyclerview.widget.RecyclerView {


    /**
     * Read at each smooth-scroll request, so changing it affects the next scroll without
     * rebuilding anything.
     */
    private boolean isFastScrollEnable = false;

    public NorlerioRecyclerView setFastScrollEnable(boolean fastScrollEnable) {
        isFastScrollEnable = fastScrollEnable;
        return this;
    }

    public NorlerioRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public NorlerioRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NorlerioRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private DelegateAdapter virtualLayoutAdapter;
    private VirtualLayoutManager virtualLayoutManager;


    /**
     * The manager must exist before the DelegateAdapter, which is built around it; field
     * initializers have already run when the constructors call this, so the flag starts false.
     */
    private void init() {
        setLayoutManager(virtualLayoutManager = new VirtualLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (!isFastScrollEnable) {
                    super.smoothScrollToPosition(recyclerView, state, position);
                } else {
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return virtualLayoutManager.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return super.calculateSpeedPerPixel(displayMetrics);
                        }

                        // A constant 16 ms for any distance, so long jumps take no longer than
                        // short ones.
                        @Override
                        protected int calculateTimeForScrolling(int dx) {
                            return 16;
                        }
                    };
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                }
            }
        });
        setRecycledViewPool(new InnerRecycledViewPool());
        virtualLayoutManager.setRecycleOffset(300);
        super.setAdapter(virtualLayoutAdapter = new DelegateAdapter(virtualLayoutManager));
        // BaseLayoutView::new resolves to the single-argument Context constructor.
        virtualLayoutManager.setLayoutViewFactory(BaseLayoutView::new);
    }


    /**
     * The cast holds because init installs an InnerRecycledViewPool.
     */
    @Override
    public InnerRecycledViewPool getRecycledViewPool() {
        return (InnerRecycledViewPool) super.getRecycledViewPool();
    }

    /**
     * Always throws; child adapters are added to the DelegateAdapter returned by getAdapter
     * instead.
     */
    @Override
    @Deprecated
    public final void setAdapter(Adapter adapter) {
        throw new RuntimeException("Please use getAdapter().addAdapter");
    }

    @Override
    public DelegateAdapter getAdapter() {
        return virtualLayoutAdapter;
    }

    @Override
    public VirtualLayoutManager getLayoutManager() {
        return virtualLayoutManager;
    }

}
