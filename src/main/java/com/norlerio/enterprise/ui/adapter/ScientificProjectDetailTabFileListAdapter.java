/*
 * Lists an achievement's attached files in an EasyLinearLayout, one row per file. Each row shows
 * the file name, or fallback text, and the size, defaulting to "0.0MB". A divider under every row
 * except the last separates the files. Tapping a row opens the file in the in-app browser with a
 * true flag and the file name.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ScientificProjectDetailTabFileListAdapter implements EasyLinearLayout.Adapter {

    /**
     * Starts empty, so getCount is 0 until setData supplies the files.
     */
    private List<AchievementDetail.ContextFile> data = new ArrayList<>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View onCreateView(Context context, int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_scientific_project_detail_tab_files, null, false);
    }

    public void setData(List<AchievementDetail.ContextFile> data) {
        this.data = data;
    }

    @Override
    public void onBindView(int position, View view) {
        final AchievementDetail.ContextFile contextFile = data.get(position);

        final TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_fileSize = view.findViewById(R.id.tv_fileSize);

        View v_divider = view.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);
        // Example: with 3 files, position 2 is the last and its divider becomes INVISIBLE, which
        // keeps its space; positions 0 and 1 stay VISIBLE. Both branches set visibility
        // explicitly.
        if (getCount() - 1 == position) {
            v_divider.setVisibility(View.INVISIBLE);
        } else {
            v_divider.setVisibility(View.VISIBLE);
        }

        tv_content.setText(StringUtils.filterEmpty(contextFile.getFile_name(), "暂无"));
        tv_fileSize.setText(StringUtils.filterEmpty(contextFile.getFile_size(), "0.0MB"));

        view.setOnClickListener(new NoDoubleClickListener(v -> {
            // The captured contextFile ties each tap to its own row's file URL and name.
            WebBrowserActivity.startThis(v.getContext(), contextFile.getFile(), true, contextFile.getFile_name());
        }));
    }
}
