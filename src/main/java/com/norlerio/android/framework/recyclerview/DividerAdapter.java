/*
 * Supplies a single full-width divider row, one dp tall, to a vlayout DelegateAdapter, painted
 * with the default color unless a color is passed to the constructor.
 */
package com.norlerio.android.framework.recyclerview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;

public class DividerAdapter extends DelegateAdapter.Adapter {

    /**
     * Read in onCreateViewHolder and painted as the row's background.
     */
    private int color = Color.parseColor("#F0F0F0");


    public DividerAdapter() {

    }

    /**
     * @param color 用于设置分割线颜色
     */
    public DividerAdapter(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Each adapter gets its own LinearLayoutHelper, so the divider sits as one full-width row in
     * the list.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        // Height is 1 dp converted to pixels through DensityUtil, and the width fills the parent.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(view.getContext(), 1));
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(color);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The row has no content, so there is nothing to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }


}
