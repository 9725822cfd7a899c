/*
 * Shows a list as one horizontally scrolling row inside a vlayout-managed list. The outer adapter
 * reports a single item, and that item's view is a nested RecyclerView. Its inner adapter reads
 * the data list and hands view creation and binding to the subclass's underscore-prefixed hooks.
 * Binding the outer row only tells the inner adapter to refresh, and setData hides the whole row
 * when the list is empty.
 */
package com.norlerio.enterprise.framework.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 适合数据量较少的嵌套多级布局
 * @param <T>
 * @param <VH>
 */
public abstract class LinearLayout_Horizontal_SingleAdapter<T, VH extends RecyclerView.ViewHolder> extends NorlerioVisibilityAdapter {
    @Deprecated
    @Override
    public final int getCount() {
        // One outer item holds the whole row; NorlerioVisibilityAdapter turns this into zero while
        // the row is ignored.
        return 1;
    }

    @NonNull
    @Deprecated
    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        _onCreateLayoutHelper(layoutHelper);
        return layoutHelper;
    }

    @NonNull
    @Deprecated
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecyclerView.ViewHolder(new RecyclerView(viewGroup.getContext())) {
            {
                // Full width so the row spans its parent; the height wraps its content.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                RecyclerView recyclerView = (RecyclerView) itemView;
                LinearLayoutManager layoutManager = new LinearLayoutManager(viewGroup.getContext(), RecyclerView.HORIZONTAL, false);
                onCreateLinearLayoutManager(layoutManager);
                recyclerView.setLayoutManager(layoutManager);
                // Every nested row created by this adapter shares one view pool, so inner holders
                // can be reused between them.
                recyclerView.setRecycledViewPool(recycledViewPool);
                OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
                recyclerView.setAdapter(adapter);
            }
        };
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder was wired to the inner adapter when it was created, so binding only re-reads
        // the current data.
        adapter.notifyDataSetChanged();
    }

    @Deprecated
    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private List<T> data = new ArrayList<>();

    public void setData(List<T> data) {
        this.data = data;
        // An empty list makes the outer count zero, so the row takes no space; a null list throws
        // here.
        setIgnore(data.size() == 0);
    }

    private RecyclerView recyclerView;

    protected void onCreateLinearLayoutManager(LinearLayoutManager layoutManager) {
    }

    @Deprecated
    public void bindRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
    }

    protected int _getItemViewType(int position, T t) {
        return 0;
    }

    protected int _getItemCount() {
        return adapter.getItemCount();
    }

    protected abstract VH _onCreateViewHolder(@NonNull ViewGroup viewGroup, int i);

    protected abstract void _onBindViewHolder(@NonNull VH vh, int position, T t);

    protected abstract void _onCreateLayoutHelper(SingleLayoutHelper layoutHelper);

    private RecyclerView.Adapter<VH> adapter = new RecyclerView.Adapter<VH>() {
        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return _onCreateViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull VH vh, int i) {
            // Position i indexes straight into data, so data must not change size without a
            // refresh.
            _onBindViewHolder(vh, i, data.get(i));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return _getItemViewType(position, data.get(position));
        }
    };
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
}
