/*
 * Base for a section that shows exactly one view, inflated from a layout resource and placed with
 * a SingleLayoutHelper. Subclasses may adjust the helper through
 * onCreateLayoutHelper(SingleLayoutHelper), and may wrap or replace the inflated view through
 * onCreateView.
 */
package com.norlerio.enterprise.framework.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public abstract class NorlerioSingleAdapter extends NorlerioVisibilityAdapter {
    private final int layoutRes;

    public NorlerioSingleAdapter(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @CallSuper
    @NonNull
    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        return onCreateLayoutHelper(new SingleLayoutHelper());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no layout params from the XML; the holder
        // below supplies them.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, null, false);
        v = onCreateView(v);
        return new RecyclerView.ViewHolder(v) {
            {
                // Forces full width and wrap-content height whether or not onCreateView left
                // layout params on the view.
                if (itemView.getLayoutParams() == null)
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                else {
                    itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                setIsRecyclable(true);
            }
        };
    }

    /**
     * Returns the helper it was given by default; an override may configure and return it.
     */
    public SingleLayoutHelper onCreateLayoutHelper(SingleLayoutHelper layoutHelper) {
        return layoutHelper;
    }

    protected View onCreateView(View layout_view) {
        return layout_view;
    }
}
