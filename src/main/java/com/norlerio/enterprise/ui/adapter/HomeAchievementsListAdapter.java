/*
 * Home-page section that lists achievement entries on top of BaseHomeListAdapter, which supplies
 * the title, the "more" hook, the data list and the row spacing helper. Each row inflates a layout
 * holding an AchievementItemView and hands it one ContextDataInfo. The "more" action opens
 * NormalListActivity with mode id "115".
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.NormalListActivity;
import com.norlerio.enterprise.ui.view.item.AchievementItemView;

/**
 * 成果专利
 */
public class HomeAchievementsListAdapter extends BaseHomeListAdapter<ContextDataInfo> {

    public HomeAchievementsListAdapter(Context context) {
        super(context);
        setTitle(R.string.home_achievements);
        setOnClickMoreListListener(view -> NormalListActivity.startThis(view.getContext(),"115"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // applied. Full width and wrap-content height are therefore set by hand.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_science_achievement,null,false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position indexes straight into the base adapter's list, so the row count and this
        // list must stay in step.
        ContextDataInfo data = getData().get(position);
        AchievementItemView v_content = (AchievementItemView) holder.itemView.findViewById(R.id.v_content);
        // Passes the position so the base helper can adjust the bottom spacer for each row.
        setSpaceOnConstraintLayout(position,(ConstraintLayout)holder.itemView,R.id.v_content,R.id.v_space_bottom);
        v_content.setItemData(data);
    }
}
