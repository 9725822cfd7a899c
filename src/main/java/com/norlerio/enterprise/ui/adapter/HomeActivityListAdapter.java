/*
 * Home section for activity entries, built on HomeModeListAdapterInterface. This subclass supplies
 * only the title, the extra status text and the detail target for clicks. setExtraText is static,
 * so it needs no adapter instance. It picks the label by comparing the current time with the
 * entry's stop date, and then with its registration expiry date.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import androidx.core.text.HtmlCompat;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.ActivityDetailActivity;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.DateUtils;

import java.util.Date;

/**
 * 活动列表
 */
public class HomeActivityListAdapter extends HomeModeListAdapterInterface {

    public HomeActivityListAdapter(Context context) {
        super(context);
        setTitle(R.string.home_activity_list_title);
    }

    @Override
    protected void onSetExtraText(HtmlTextView tv_extra, ContextDataInfo data) {
        setExtraText(tv_extra,data);
        // The "more" listener is set only here, so it exists only after at least one row has gone
        // through onSetExtraText.
        setOnClickMoreListListener(v -> {
            NormalListActivity.startThis(v.getContext(),"108");
        });
    }

    public static void setExtraText(HtmlTextView tv_extra,ContextDataInfo data){
        // With no stop date, tv_extra is not touched at all.
        if (!StringUtils.isEmpty(data.getStop_date())){
            // Both times are parsed with the full date-time pattern. A negative difference shows
            // the ended label; otherwise the registration expiry is checked next.
            long diff = Long.valueOf(DateUtils.dateDiffMillis(DateUtils.getDateTime(new Date(System.currentTimeMillis())),data.getStop_date(),"yyyy-MM-dd HH:mm:ss"));
            if (diff<0){
                tv_extra.setText(HtmlCompat.fromHtml(String.format("<font color='%s'>%s</font>","#F42819","活动已结束"),HtmlCompat.FROM_HTML_MODE_COMPACT));
            } else {
                //这里判断的是是否报到期
                if (!StringUtils.isEmpty(data.getData_extern().getExpire_date())){
                    // Compares whole days using the date-only pattern. Any value of 0 or more
                    // shows a countdown, e.g. 3 gives the text with "3" highlighted, and 0 still
                    // shows "0". A negative value shows the registration-closed label.
                    Long day = DateUtils.dateDiff(DateUtils.getYearTime3(new Date(System.currentTimeMillis())),data.getData_extern().getExpire_date(),"yyyy-MM-dd");
                    if (day>=0)
                        tv_extra.setText(HtmlCompat.fromHtml(String.format("距报名截止还有<font color='%s'>%s</font>天","#F42819",StringUtils.filterEmpty(day+"")),HtmlCompat.FROM_HTML_MODE_COMPACT));
                    else
                        tv_extra.setText(HtmlCompat.fromHtml(String.format("<font color='%s'>%s</font>","#F42819","报名已结束"),HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }
        }
    }

    @Override
    public void onItemClick(Context context, ContextDataInfo o) {
        // Opens the detail screen by the entry's data id.
        ActivityDetailActivity.startThis(context,o.getData_id());
    }

}
