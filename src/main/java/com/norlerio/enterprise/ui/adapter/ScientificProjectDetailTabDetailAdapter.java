/*
 * Renders AchievementDetail.ContextData sections in an EasyLinearLayout, one row per list entry.
 * Each row's title is the entry's title formatted into a string resource. Its body is HTML that
 * API.getTXT delivers asynchronously from the entry's context value. A centered fallback message
 * is shown when that value or the returned text is empty.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

public class ScientificProjectDetailTabDetailAdapter implements EasyLinearLayout.Adapter {

    /**
     * Starts empty so getCount is 0 until setList supplies the sections.
     */
    private List<AchievementDetail.ContextData> list = new ArrayList<>();

    public void setList(List<AchievementDetail.ContextData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View onCreateView(Context context, int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_scientific_project_detail_tab_detail, null, false);
    }

    @Override
    public void onBindView(int position, View view) {
        final AchievementDetail.ContextData contextData = list.get(position);

        final HtmlTextView tv_content = view.findViewById(R.id.tv_content);
        final AppCompatTextView tv_title = view.findViewById(R.id.tv_title);

        // The title is passed as the format argument of the string resource, not shown on its own.
        tv_title.setText(view.getContext().getString(R.string.scientificProject_detail_content_title_hint , contextData.getTitle()));
        // An empty context value skips the request and shows the fallback HTML at once.
        if (StringUtils.isEmpty(contextData.getContext())){
            tv_content.setHtml("<center>"+"暂无详情"+"</center>");
        }else {
            // The callback sets the HTML whenever the text arrives; an empty result falls back to
            // the same centered message.
            API.getTXT(contextData.getContext(), s -> tv_content.setHtml(StringUtils.filterEmpty(s , "<center>"+"暂无详情"+"</center>")));
        }
    }
}
