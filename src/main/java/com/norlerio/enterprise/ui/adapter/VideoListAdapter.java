/*
 * Configures the shared ModeListAdapterInterface list for video entries. Extra text comes from
 * HomeDonateListAdapter.setExtraText, rows stack with a 4dp gap, and a tap opens
 * LiveShowDetailActivity for the entry's data id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.LiveShowDetailActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

public class VideoListAdapter extends ModeListAdapterInterface {

    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView textView, ContextDataInfo data) {
        HomeDonateListAdapter.setExtraText(textView, data);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A fresh helper is built on each call, with the 4dp divider converted to pixels for the
        // adapter's context.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(getContext(), 4));
        return layoutHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo data) {
        LiveShowDetailActivity.startThis(context, data.getData_id());
    }

}
