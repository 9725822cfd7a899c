/*
 * Home section of questionnaires whose more button opens the normal list for category "109", with
 * the title taken from a string resource. Each row shows the item's title, source and raw time
 * string. Tapping the content button opens the item's jump URL in WebBrowserActivity, with the tap
 * debounced by NoDoubleClickListener. Spacing between the content button and the bottom spacer
 * goes through the base class's setSpaceOnConstraintLayout.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NormalListActivity;

/**
 * 内容：问卷调查
 */
public class HomeQuestionnaireListAdapter extends BaseHomeListAdapter<ContextDataInfo> {

    public HomeQuestionnaireListAdapter(Context context) {
        super(context);
        setTitle(R.string.home_questionnaire);
        setOnClickMoreListListener(v -> NormalListActivity.startThis(v.getContext(), "109"));
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own width and height, so explicit
        // params are set once per holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_question_list, null, false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContextDataInfo item = getData().get(position);
        // The cast requires the root of item_home_question_list to be a ConstraintLayout,
        // otherwise binding throws ClassCastException.
        setSpaceOnConstraintLayout(position, (ConstraintLayout) holder.itemView, R.id.btn_content, R.id.v_space_bottom);

        final View btn_content = holder.itemView.findViewById(R.id.btn_content);
        final TextView title_tv = holder.itemView.findViewById(R.id.tv_title);
        final TextView from_tv = holder.itemView.findViewById(R.id.tv_from);
        final TextView time_tv = holder.itemView.findViewById(R.id.tv_createdAt);

        // The content view is put into the selected state on every bind, so state-dependent
        // drawables in the layout always render as selected.
        btn_content.setSelected(true);
        title_tv.setText(item.getData_title());
        from_tv.setText(item.getData_source());
        // data_time is shown exactly as received, unlike the news, policy and study sections,
        // which pass it through TimeDisplayUtil.
        time_tv.setText(item.getData_time());

        // The listener is replaced on each bind and captures this item, so a recycled row opens
        // the URL of the item it currently shows.
        btn_content.setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(v.getContext(), item.getJump_url())));
    }
}
