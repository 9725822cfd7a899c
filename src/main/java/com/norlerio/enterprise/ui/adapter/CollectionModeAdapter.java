/*
 * Collection list for mode entries. Each row is a ModeListItemView whose picture style comes from
 * the row's view type, and the caller passes in the extra-text and content-click handling.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.item.ItemViewInterface;
import com.norlerio.enterprise.ui.view.item.ModeListItemView;

/**
 * 收藏的模式。
 *
 */
public final class CollectionModeAdapter extends CollectionBaseAdapterInterface {
    private final String modeId;
    private final ModeListItemView.OnSetExtraTextListener onSetExtraTextListener;
    private final ModeListItemView.OnContentClickListener onContentClickListener;

    public CollectionModeAdapter(Context context, String modeId, ModeListItemView.OnSetExtraTextListener onSetExtraTextListener, ModeListItemView.OnContentClickListener onContentClickListener) {
        super(context);
        this.modeId = modeId;
        this.onSetExtraTextListener = onSetExtraTextListener;
        this.onContentClickListener = onContentClickListener;
    }

    @Override
    public ItemViewInterface onCreateView(Context context, int viewType) {
        // The view type becomes the picture style string, e.g. type 2 gives "2". The item's own
        // divider is turned off; rows are spaced by the base helper's 8dp gap.
        return new ModeListItemView(context).setPicStyleType(viewType + "").setDrawItemDivider(false)
                .setOnSetExtraTextListener(onSetExtraTextListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the home mode list's type rule, so an entry gets the same picture style in both
        // lists.
        return HomeModeListAdapterInterface.getItemViewType(getData().get(position));
    }

    @Override
    public void onBindView(View view, ContextDataInfo itemData, int position) {
        // The content click listener is attached on every bind rather than when the view is
        // created.
        if (view instanceof ModeListItemView) {
            ((ModeListItemView) view).setOnContentClickListener(onContentClickListener);
        }
    }
}
