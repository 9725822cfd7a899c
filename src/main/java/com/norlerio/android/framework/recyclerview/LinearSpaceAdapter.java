/*
 * Adds one blank, full-width row of a chosen height in dp to a vlayout DelegateAdapter, giving
 * vertical space between neighboring sections.
 */
package com.norlerio.android.framework.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;

public class LinearSpaceAdapter extends DelegateAdapter.Adapter {

    /**
     * Height of the spacer in dp; the only constructor always overwrites this default, and it is
     * converted to pixels when the view is created.
     */
    private int space_DP = 1;

    public LinearSpaceAdapter(int space_DP) {
        this.space_DP = space_DP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        // No background is set, so the spacer shows the list's own background.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(view.getContext(), space_DP));
        view.setLayoutParams(layoutParams);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Always exactly one row.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
