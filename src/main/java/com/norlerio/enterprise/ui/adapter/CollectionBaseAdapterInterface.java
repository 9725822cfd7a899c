/*
 * Base for collection lists of ContextDataInfo. Subclasses supply the row view through
 * onCreateView. The final create and bind methods give each row its data, then call the optional
 * onBindView hook. Rows are stacked by a linear helper with 8dp gaps.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.item.ItemViewInterface;

/**
 * 收藏列表基础适配器。
 *
 */
public abstract class CollectionBaseAdapterInterface extends BaseAdapterX<ContextDataInfo> {
    private Context context;

    public CollectionBaseAdapterInterface(Context context) {
        this.context = context;
    }

    /**
     * 创建视图。
     */
    public abstract ItemViewInterface onCreateView(Context context, int viewType);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
        return layoutHelper;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view returned by getView() must itself implement ItemViewInterface, because binding
        // casts holder.itemView back to that type.
        View itemView = onCreateView(parent.getContext(), viewType).getView();
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewInterface view = (ItemViewInterface) holder.itemView;
        ContextDataInfo itemData = getData().get(position);
        // The item data is set first, so onBindView overrides see a view already filled for this
        // row.
        view.setItemData(itemData);
        onBindView(view.getView(), itemData, position);
    }

    /**
     * 在此方法中将数据绑定到视图。
     */
    public void onBindView(View view, ContextDataInfo itemData, int position) {
    }
}
