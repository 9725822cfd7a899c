/*
 * Lists company needs. Each row wraps a CompanyNeedsItemView that receives its ContextDataInfo and
 * the mode id fixed when the adapter is built. Rows are stacked by one linear helper with 8dp
 * gaps, created in the constructor and returned on every request.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.item.CompanyNeedsItemView;

/**
 * 企业需求列表适配器。
 *
 */
public class CompanyNeedsListAdapter extends BaseAdapterX<ContextDataInfo> {
    private final String mode_id;
    private LinearLayoutHelper layoutHelper;

    public CompanyNeedsListAdapter(Context context, String mode_id) {
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
        this.mode_id = mode_id;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_needs_list, null, false)) {
            {
                // The content view's home background is hidden once when the row is created, so
                // recycled rows keep that state without repeating it on bind.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((CompanyNeedsItemView) itemView.findViewById(R.id.v_content)).hideHomeBackground();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind passes the row's data, then the adapter-wide mode id, to the item view, which
        // draws its own content.
        ContextDataInfo dateInfo = getData().get(position);
        // The row layout's v_content must be a CompanyNeedsItemView, since both this lookup and
        // the cast at creation rely on it.
        CompanyNeedsItemView itemView = holder.itemView.findViewById(R.id.v_content);
        itemView.setItemData(dateInfo);
        itemView.setModeId(mode_id);

    }

}
