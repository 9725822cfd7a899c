/*
 * Fills the shared mode-list section with policy items under category code "120". The title comes
 * from a string resource, the more button opens the normal list for that code, and a tapped item
 * opens its detail in NewsDetailActivity with the same code. Each card's extra text shows a view
 * count and a formatted time.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NewsDetailActivity;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.TimeDisplayUtil;

/**
 * 内容：最新政策
 */
public class HomePolicyListAdapter extends HomeModeListAdapterInterface {

    /**
     * 构造方法
     */
    public HomePolicyListAdapter(Context context) {
        super(context);
        setTitle(R.string.home_policy_list_title);
        setOnClickMoreListListener(v -> NormalListActivity.startThis(v.getContext(), "120"));
    }

    /**
     * item点击
     */
    @Override
    public void onItemClick(Context context, ContextDataInfo item) {
        // The detail screen receives only the item's data_id and the section's fixed code "120".
        NewsDetailActivity.startThis(context, item.getData_id(), "120");
    }

    /**
     * 设置item其他附加参数
     */
    @Override
    protected void onSetExtraText(HtmlTextView textView, ContextDataInfo itemData) {
        setExtraText(textView, itemData);
    }

    /**
     * 设置item其他附加参数
     */
    public static void setExtraText(HtmlTextView textView, ContextDataInfo itemData) {
        // The count falls back to "0" and the formatted data_time to "刚刚" through
        // StringUtils.filterEmpty. The two are joined by two full-width spaces, matching the news
        // and study sections.
        textView.setText(String.format("浏览%s　　%s", StringUtils.filterEmpty(itemData.getData_extern().getExplore_number(), "0"), StringUtils.filterEmpty(TimeDisplayUtil.formatDisplayTime(itemData.getData_time(), "yyyy-MM-dd HH:mm:ss"), "刚刚")));
    }
}
