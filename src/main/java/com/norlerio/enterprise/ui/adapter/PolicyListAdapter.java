/*
 * Lists policy entries vertically with 4dp dividers and reuses HomePolicyListAdapter's formatting
 * for each entry's extra text. Tapping an entry opens NewsDetailActivity with the entry's data id
 * and a fixed second argument. Item creation and binding come from ModeListAdapterInterface.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;

public class PolicyListAdapter extends ModeListAdapterInterface {

    public PolicyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSetExtraText(HtmlTextView htmlTextView, ContextDataInfo model) {
        HomePolicyListAdapter.setExtraText(htmlTextView,model);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is built on each call, with the divider converted from 4dp using the
        // adapter's context.
        LinearLayoutHelper veticalHelper = new LinearLayoutHelper();
        veticalHelper.setDividerHeight(DensityUtil.dip2px(getContext(),4));

        return veticalHelper;
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo model) {
        NewsDetailActivity.startThis(context, model.getData_id(),"120");
    }
}
