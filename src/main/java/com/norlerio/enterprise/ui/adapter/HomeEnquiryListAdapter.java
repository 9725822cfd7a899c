/*
 * Home section listing expert-consultation entries on top of BaseHomeListAdapter. Each row
 * inflates a layout holding an EnquiryItemView, applies the base spacing helper and binds one
 * ContextDataInfo. The "more" action opens NormalListActivity with mode id "111".
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.view.item.EnquiryItemView;

/**
 * 专家咨询列表
 */
public class HomeEnquiryListAdapter extends BaseHomeListAdapter<ContextDataInfo> {

    public HomeEnquiryListAdapter(Context context) {
        super(context);
        setTitle("专家咨询");
        setOnClickMoreListListener(v -> NormalListActivity.startThis(v.getContext(),"111"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the item's layout params are set by hand to
        // full width and wrap-content height.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_enquiry,null,false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextDataInfo data = getData().get(position);
        EnquiryItemView v_content = (EnquiryItemView) holder.itemView.findViewById(R.id.v_content);
        // The position is passed so the base helper can vary the bottom spacer for each row.
        setSpaceOnConstraintLayout(position,(ConstraintLayout)holder.itemView,R.id.v_content,R.id.v_space_bottom);
        v_content.setItemData(data);
    }
}
