/*
 * Shows ContextDataInfo records as a vertical list with 8dp dividers. Each row wraps a
 * ProjectDeclaraItemView, which draws the record's fields. The view holder hides that view's home
 * background once, and each bind only passes the record to setItemData.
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
import com.norlerio.enterprise.ui.view.item.ProjectDeclaraItemView;

public class ProjectDeclaraListAdapter extends BaseAdapterX<ContextDataInfo> {
    /**
     * A single helper, with its divider height fixed in the constructor, is returned from every
     * onCreateLayoutHelper call.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public ProjectDeclaraListAdapter(Context context) {
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflating with a null parent loses the XML layout params, so they are set explicitly;
        // hideHomeBackground runs once per holder at creation, so binds don't repeat it.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_declara_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ProjectDeclaraItemView vContent = itemView.findViewById(R.id.v_content);
            vContent.hideHomeBackground();
        }};
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextDataInfo info = getData().get(position);
        // The holder keeps no view reference, so the item view is looked up again on each bind.
        ProjectDeclaraItemView itemView = holder.itemView.findViewById(R.id.v_content);
        itemView.setItemData(info);
    }
}
