/*
 * Supplies rows to a vlayout-based list of ContextDataInfo items, taking them from BaseAdapterX's
 * getData list. Each row is an item_service_info_list layout whose ServiceInfoItemView renders one
 * entry. The layout helper built in the constructor stacks rows in a single column with an 8dp
 * gap.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.item.ServiceInfoItemView;

/**
 * 服务商列表
 */
public class ServiceInfoListAdapter extends BaseAdapterX<ContextDataInfo> {

    private LinearLayoutHelper layoutHelper;

    public ServiceInfoListAdapter(Context context) {
        // Created once and returned on every onCreateLayoutHelper call, so the 8dp divider set
        // here, converted to pixels for the given context, holds for the adapter's lifetime.
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating with a null parent drops the root's XML layout params, so the initializer
        // block sets full-width, wrap-content params explicitly. The home background is hidden
        // once per holder rather than on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_info_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                ServiceInfoItemView itemView1 = itemView.findViewById(R.id.v_content);
                itemView1.hideHomeBackground();
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The view is looked up by id on each bind, and the index comes straight from the
        // RecyclerView position.
        ContextDataInfo data = getData().get(i);
        ServiceInfoItemView itemView1 = viewHolder.itemView.findViewById(R.id.v_content);
        itemView1.setItemData(data);
    }
}
