/*
 * Wires a RecyclerView to vlayout with one VirtualLayoutManager, one DelegateAdapter that child
 * adapters are added to through getAdapterContainer, and a shared InnerRecycledViewPool, all set
 * up once in the constructor. An optional fast mode changes how smoothScrollToPosition animates.
 */
package com.norlerio.enterprise.framework.recyclerview;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.norlerio.android.framework.recyclerview.BaseLayoutView;

public class VLayoutHelper {
    private final RecyclerView recyclerView;

    public VLayoutHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The pool field's initializer has already run at this point, because instance
        // initializers run before the constructor body.
        init();
    }

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter adapterContainer;

    private void init() {
        layoutManager = new VirtualLayoutManager(recyclerView.getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                // The flag is read on every call, so setFastScrollEnable takes effect for later
                // scrolls without rebuilding anything.
                if (!isFastScrollEnable) {
                    super.smoothScrollToPosition(recyclerView, state, position);
                } else {
                    LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return layoutManager.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return super.calculateSpeedPerPixel(displayMetrics);
                        }

                        @Override
                        protected int calculateTimeForScrolling(int dx) {
                            // Each scroll step lasts 16 ms whatever its distance, so reaching the
                            // target is close to immediate.
                            return 16;
                        }
                    };
                    scroller.setTargetPosition(position);
                    startSmoothScroll(scroller);
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(recycledViewPool);
        layoutManager.setRecycleOffset(300);
        adapterContainer = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(adapterContainer);

        // Layout views that vlayout's helpers ask for are built by BaseLayoutView's constructor.
        layoutManager.setLayoutViewFactory(BaseLayoutView::new);
    }

    public DelegateAdapter getAdapterContainer() {
        return adapterContainer;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public final InnerRecycledViewPool recycledViewPool = new InnerRecycledViewPool();

    public InnerRecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    private boolean isFastScrollEnable = false;

    public VLayoutHelper setFastScrollEnable(boolean fastScrollEnable) {
        isFastScrollEnable = fastScrollEnable;
        // Returns this so the call can be chained after construction.
        return this;
    }
}
