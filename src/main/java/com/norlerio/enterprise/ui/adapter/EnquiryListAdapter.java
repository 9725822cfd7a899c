/*
 * Shows ContextDataInfo items as a vertical vlayout list, with 8dp gaps between rows. Each row is
 * an EnquiryItemView that is filled from the adapter's data on bind.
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
import com.norlerio.enterprise.ui.view.item.EnquiryItemView;

public class EnquiryListAdapter extends BaseAdapterX<ContextDataInfo> {

    private LinearLayoutHelper layoutHelper;

    public EnquiryListAdapter(Context context){
        layoutHelper = new LinearLayoutHelper();
        // 8dp is converted to pixels for the given context's density; at a density of 2 that is 16
        // px.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the XML root are not applied; the
        // initializer below sets match-width and wrap-height instead.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_enquiry, null, false)){
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                EnquiryItemView itemView = this.itemView.findViewById(R.id.v_content);
                // The home background is hidden once, when the holder is created, rather than on
                // each bind.
                itemView.hideHomeBackground();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getData comes from BaseAdapterX and must hold at least position + 1 items.
        ContextDataInfo data = getData().get(position);
        EnquiryItemView itemView = holder.itemView.findViewById(R.id.v_content);
        itemView.setItemData(data);
    }
}
