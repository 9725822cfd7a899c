/*
 * Configures the shared ModeListAdapterInterface list for study-space entries. Extra text comes
 * from HomeStudySpaceListAdapter.setExtraText, rows stack with a 4dp gap, and a tap opens
 * NewsDetailActivity for the entry.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

public class StudySpaceListAdapter extends ModeListAdapterInterface {

    public StudySpaceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView textView, ContextDataInfo data) {
        HomeStudySpaceListAdapter.setExtraText(textView, data);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(getContext(), 4));
        return layoutHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo data) {
        // Passes the entry's data id together with a fixed "110" second argument.
        NewsDetailActivity.startThis(context, data.getData_id(),"110");
    }
}
