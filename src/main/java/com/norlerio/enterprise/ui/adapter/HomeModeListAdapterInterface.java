/*
 * Abstract base for home list sections whose rows are ModeListItemView cards bound to
 * ContextDataInfo items. Each row's view type comes from the item's data_style, and the same value
 * becomes the card's picture style when its holder is created. Items with no style pictures or an
 * empty style are first rewritten to style "4". Binding passes the item, its position for the
 * divider and the click callback to the card, then hands spacing to the base class. Subclasses
 * decide what a click does and what extra text each card shows.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.item.ModeListItemView;
import com.norlerio.enterprise.utils.StringUtils;

public abstract class HomeModeListAdapterInterface extends BaseHomeListAdapter<ContextDataInfo> {

    public HomeModeListAdapterInterface(Context context) {
        super(context);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the integer from getItemViewType, turned back into a string for the card's
        // picture style, so RecyclerView only reuses a holder for items of the same style.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_mode_list_normal, null, false)) {
            {
                ((ModeListItemView) itemView.findViewById(R.id.v_content))
                        .setDrawItemDivider(true)
                        .setPicStyleType(viewType + "")
                        .setOnSetExtraTextListener(HomeModeListAdapterInterface.this::onSetExtraText);
                // Explicit params are needed because inflating with a null parent drops the layout
                // root's own width and height.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the static overload, which may rewrite the item's data_style as a side
        // effect.
        return getItemViewType(getData().get(position));
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModeListItemView itemView = (ModeListItemView) holder.itemView.findViewById(R.id.v_content);
        itemView.setItemData(getData().get(position));
        // The divider choice depends on both the position and getItemCount at bind time, so rows
        // already bound are not refreshed when the item count changes.
        itemView.drawItemDivider(position, getItemCount());
        itemView.setOnContentClickListener(this::onItemClick);
        // The cast requires the root of item_home_mode_list_normal to be a ConstraintLayout,
        // otherwise binding throws ClassCastException.
        setSpaceOnConstraintLayout(position, (ConstraintLayout) holder.itemView, R.id.v_content, R.id.v_space_0);
    }

    /**
     * 获取类型
     */
    public static int getItemViewType(ContextDataInfo contextDataInfo) {
        // Example: an item with style "2" but an empty data_style_pic list is stored back as "4"
        // and yields type 4, while style "1" with pictures stays type 1. A non-numeric style makes
        // Integer.valueOf throw NumberFormatException.
        if (contextDataInfo.getData_style_pic().size() == 0 || StringUtils.isEmpty(contextDataInfo.getData_style()))
            contextDataInfo.setData_style("4");
        return Integer.valueOf(contextDataInfo.getData_style());

    }

    /**
     * item点击
     */
    public abstract void onItemClick(Context context, ContextDataInfo item);

    /**
     * 设置item其他附加参数
     */
    protected abstract void onSetExtraText(HtmlTextView textView, ContextDataInfo itemData);

}
