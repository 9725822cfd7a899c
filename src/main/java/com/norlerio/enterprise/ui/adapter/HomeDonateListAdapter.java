/*
 * Home section for donation entries on the same base as the activity list. It reuses that list's
 * title resource, its "108" target for "more", and ActivityDetailActivity for item clicks. The
 * extra text view is hidden whenever the entry has a stop date.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.DateUtils;

import java.util.Date;

/**
 * 爱心捐赠
 */
public class HomeDonateListAdapter extends HomeModeListAdapterInterface {
    public HomeDonateListAdapter(Context context) {
        super(context);
        setTitle(R.string.home_activity_list_title);
    }

    @Override
    protected void onSetExtraText(HtmlTextView tv_extra, ContextDataInfo data) {
        setExtraText(tv_extra,data);
        // The "more" listener is set only when a row's extra text is bound.
        setOnClickMoreListListener(v -> {
            NormalListActivity.startThis(v.getContext(),"108");
        });
    }

    public static void setExtraText(HtmlTextView tv_extra,ContextDataInfo data){
        if (!StringUtils.isEmpty(data.getStop_date())){
            Long.valueOf(DateUtils.dateDiffMillis(DateUtils.getDateTime(new Date(System.currentTimeMillis())),data.getStop_date(),"yyyy-MM-dd HH:mm:ss"));
            // Hidden only when a stop date exists; otherwise the view's visibility is left as it
            // was.
            tv_extra.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo o) {
        // Opens the detail screen by the entry's data id.
        ActivityDetailActivity.startThis(context,o.getData_id());
    }

}
