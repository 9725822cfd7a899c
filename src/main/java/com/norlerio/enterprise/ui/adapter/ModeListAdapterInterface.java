/*
 * Abstract base for single-type lists of ContextDataInfo, where each row is a ModeListItemView. A
 * row's picture style is fixed when it is created, from the view type given by the
 * HomeModeListAdapterInterface classification. Subclasses supply the tap handler and the
 * extra-text hook through the two abstract methods.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.item.ModeListItemView;

/**
 * 单类型列表适配器接口
 */
public abstract class ModeListAdapterInterface extends BaseAdapterX<com.norlerio.enterprise.net.obj.ContextDataInfo> {

    private final Context context;

    public ModeListAdapterInterface(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int view type becomes its decimal string, so 2 gives "2". The extra-text hook is
        // wired once per view, while the click hook is set again on every bind.
        return new RecyclerView.ViewHolder(new ModeListItemView(parent.getContext()).setDrawItemDivider(false).setPicStyleType(viewType + "").setOnSetExtraTextListener(this::onSetExtraText)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public int getItemViewType(int position) {
        ContextDataInfo item = getData().get(position);
        return HomeModeListAdapterInterface.getItemViewType(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModeListItemView modeListItemView = ((ModeListItemView) holder.itemView);
        modeListItemView.setItemData(getData().get(position));
        modeListItemView.setOnContentClickListener(this::onItemClick);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 点击Item事件回调
     */
    protected abstract void onItemClick(Context context, ContextDataInfo item);

    /**
     * 设置额外文本回调事件
     */
    protected abstract void onSetExtraText(HtmlTextView intentInTContent, ContextDataInfo item);
}
