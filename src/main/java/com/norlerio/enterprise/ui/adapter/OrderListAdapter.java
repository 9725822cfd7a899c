/*
 * Specializes ModeListAdapterInterface for orders: the extra text comes from
 * HomeActivityListAdapter.setExtraText, rows stack linearly with a 4dp divider, and a tap opens
 * AppointmentActivity with the item's id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.AppointmentActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

public class OrderListAdapter extends ModeListAdapterInterface {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView htmlTextView, ContextDataInfo data) {
        HomeActivityListAdapter.setExtraText(htmlTextView, data);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The 4dp divider is converted to pixels with the adapter context's density.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(getContext(), 4f));
        return layoutHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo data) {
        AppointmentActivity.startThis(context, data.getData_id());
    }
}
