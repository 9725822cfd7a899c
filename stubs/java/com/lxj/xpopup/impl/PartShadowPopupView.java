// Stand-in for XPopup: a drop-down under its atView, full width, with the shadow only below the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    /** The drop-down's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected int getContentGravity() {
        return Gravity.TOP;
    }
}
