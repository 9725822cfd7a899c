/*
 * Contract for a row view: bind one ContextDataInfo, then hand back its View.
 */
package com.norlerio.enterprise.ui.view.item;

import android.view.View;

import com.norlerio.enterprise.net.obj.ContextDataInfo;

public interface ItemViewInterface {
    void setItemData(ContextDataInfo info);

    View getView();
}
