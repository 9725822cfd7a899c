/*
 * Configures the shared ModeListAdapterInterface list for business-show entries. Extra text is
 * produced by HomeNewsListAdapter.setExtraText, rows are stacked with a 4dp gap, and a tap opens
 * BusinessShowActivity for the entry's data id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.BusinessShowActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

public class ShowAdapter extends ModeListAdapterInterface {

    public ShowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView textView, ContextDataInfo data) {
        HomeNewsListAdapter.setExtraText(textView, data);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is built on each call rather than cached, with the 4dp gap converted for
        // the adapter's context.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(getContext(), 4));
        return layoutHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo data) {
        BusinessShowActivity.startThis(context, data.getData_id());
    }
}
