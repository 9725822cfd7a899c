/*
 * Shows activity entries in a linear list; the shared mode-list base does the row work, while this
 * class supplies the extra text line, the row spacing and the tap action.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

/**
 * 活动列表适配器。
 *
 */
public class ActivityListAdapter extends ModeListAdapterInterface {

    public ActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView extraView, ContextDataInfo itemData) {
        // Reuses HomeActivityListAdapter's static formatter, so activity rows read the same here
        // as on the home list.
        HomeActivityListAdapter.setExtraText(extraView, itemData);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Each call builds a fresh helper with a 4dp gap between rows.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(getContext(), 4));
        return layoutHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo data) {
        // The detail screen is opened with only the item's data id.
        ActivityDetailActivity.startThis(context, data.getData_id());
    }
}
