/*
 * Fills the shared mode-list section with news items under category code "112". The title comes
 * from a string resource, the more button opens the normal list for that code, and a tapped item
 * opens its news detail with the same code. Each card's extra text shows a view count and a
 * formatted time.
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
 * 内容：最新要闻
 */
public class HomeNewsListAdapter extends HomeModeListAdapterInterface {

    /**
     * 构造方法
     */
    public HomeNewsListAdapter(Context context) {
        super(context);
        setTitle(R.string.home_news_list_title);
        setOnClickMoreListListener(v -> NormalListActivity.startThis(v.getContext(), "112"));
    }

    /**
     * item点击
     */
    @Override
    public void onItemClick(Context context, ContextDataInfo item) {
        // The item's data_id plus the section's fixed code "112" are all the detail screen
        // receives.
        NewsDetailActivity.startThis(context, item.getData_id(), "112");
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
        textView.setText(String.format("浏览%s　　%s", StringUtils.filterEmpty(itemData.getData_extern().getExplore_number(), "0"), StringUtils.filterEmpty(TimeDisplayUtil.formatDisplayTime(itemData.getData_time(), "yyyy-MM-dd HH:mm:ss"), "刚刚")));
    }
}
