/*
 * Supplies EasyLinearLayout with one row per detail section. Each row has a formatted title and
 * HTML content. The content is fetched asynchronously through API.getTXT, using the section's
 * context value as the source. setNeedTitle controls whether the titles are shown at all.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectDeclarationDetailTabDetailAdapter implements EasyLinearLayout.Adapter {

    private boolean isNeedTitle = true;
    /**
     * Starts empty, so getCount is 0 before setList; setList only swaps the reference and does not
     * rebuild the rows.
     */
    private List<ProjectDeclaraDetail.ContextData> list = new ArrayList<>();

    public void setList(List<ProjectDeclaraDetail.ContextData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View onCreateView(Context context, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_scientific_project_detail_tab_detail, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ProjectDeclarationDetailTabDetailAdapter setNeedTitle(boolean needTitle) {
        isNeedTitle = needTitle;
        return this;
    }

    @Override
    public void onBindView(int position, View itemView) {
        ProjectDeclaraDetail.ContextData contextData = list.get(position);


        HtmlTextView tvContent = itemView.findViewById(R.id.tv_content);
        AppCompatTextView tvTitle = itemView.findViewById(R.id.tv_title);

        // The title text is always filled from the resource format string; isNeedTitle only
        // switches its visibility.
        tvTitle.setText(itemView.getContext().getString(R.string.scientificProject_detail_content_title_hint, contextData.getTitle()));

        if (isNeedTitle) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // An empty source shows the fixed placeholder without a request. Otherwise the fetched
        // text replaces the content when it arrives, and an empty result falls back to that same
        // placeholder through filterEmpty.
        if (StringUtils.isEmpty(contextData.getContext())) {
            tvContent.setHtml("<center>暂无详情</center>");
        } else {
            API.getTXT(contextData.getContext(), str -> {
                tvContent.setHtml(StringUtils.filterEmpty(str, "<center>暂无详情</center>"));
            });
        }

    }
}
