/*
 * Home section for project-declaration entries on top of BaseHomeListAdapter. The caller passes a
 * mode id, which both opens the "more" list in NormalListActivity and is handed to each
 * CompanyNeedsItemView. Each row inflates its layout, applies the base spacing helper, and binds
 * one ContextDataInfo.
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
import com.norlerio.enterprise.ui.view.item.CompanyNeedsItemView;

/**
 * 项目申报列表
 */
public class HomeCompanyNeedsListAdapter extends BaseHomeListAdapter<ContextDataInfo> {
    /**
     * Fixed at construction and shared by the "more" action and every row.
     */
    private final String modeId;

    public HomeCompanyNeedsListAdapter(Context context,String modeId) {
        super(context);
        this.modeId = modeId;
        setTitle("项目申报");
        setOnClickMoreListListener(v -> NormalListActivity.startThis(v.getContext(),modeId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so full width and wrap-content height are set
        // explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_company_needs,null,false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextDataInfo data = getData().get(position);
        CompanyNeedsItemView v_content = (CompanyNeedsItemView) holder.itemView.findViewById(R.id.v_content);
        // The position lets the base helper set the bottom spacer for each row.
        setSpaceOnConstraintLayout(position,(ConstraintLayout)holder.itemView,R.id.v_content,R.id.v_space_bottom);
        v_content.setItemData(data);
        // Each row gets the same mode id the section was created with.
        v_content.setModeId(modeId);
    }
}
