/*
 * Specializes ModeListAdapterInterface for donation records. Extra detail text is formatted by the
 * same static routine that HomeDonateListAdapter uses. Rows are laid out linearly with a 4dp gap,
 * and tapping a row opens DonateDetailActivity for that record's data id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.DonateDetailActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

public class DonateListAdapter extends ModeListAdapterInterface {


    public DonateListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView tv_detail, ContextDataInfo contextDataInfo) {
        HomeDonateListAdapter.setExtraText(tv_detail, contextDataInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // A new helper is built on each call, and the 4dp divider is converted to pixels using the
        // adapter's context.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(getContext(), 4f));
        return layoutHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo data) {
        DonateDetailActivity.startThis(context, data.getData_id());
    }
}
