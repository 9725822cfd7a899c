/*
 * Feeds a vlayout linear section with question cards built from ContextDataInfo items. For each
 * row, the bind step fills the title, source and time and makes a tap open the item's jump URL in
 * the in-app browser. It also rewrites the card's top margin through a ConstraintSet, so the first
 * row sits farther from the list top than the following rows. Rows have no divider; that margin is
 * the only spacing between cards.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

public class QuestionListAdapter extends BaseAdapterX<ContextDataInfo> {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A fresh LinearLayoutHelper with no divider height, so cards touch except for the top
        // margin set in fixItemHeight.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so the initializer
        // block sets match-parent width and wrap-content height to make each card span the list
        // width.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_list, null, false)
        ) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                ));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.v_cardView).setOnClickListener(new NoDoubleClickListener(view -> {

        }));
        // Runs on every bind because holders are recycled: a holder that showed row 0 keeps its
        // 12-unit margin until this resets it for the new position.
        fixItemHeight(holder, position);
    }

    private void fixItemHeight(RecyclerView.ViewHolder holder, int position) {
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout root = (ConstraintLayout) holder.itemView;
        final ContextDataInfo item = getData().get(position);

        final View cardView = holder.itemView.findViewById(R.id.v_cardView);
        final TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        final TextView tv_from = holder.itemView.findViewById(R.id.tv_from);
        final TextView tv_createdAt = holder.itemView.findViewById(R.id.tv_createdAt);

        cardView.setSelected(true);
        tv_title.setText(item.getData_title());
        tv_from.setText(item.getData_source());
        tv_createdAt.setText(item.getData_time());
        // The item is captured per bind, so a tap always opens the URL of the row currently shown,
        // and NoDoubleClickListener wraps the click handler.
        cardView.setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(v.getContext(), item.getJump_url())));

        // clone copies the root's current constraints into the set first, so applyTo below changes
        // only the card's top margin instead of applying a set that holds none of the layout's
        // constraints.
        set.clone(root);
        // Position 0 gets dip2px(12) and every later position dip2px(1), e.g. rows 0, 1, 2 get 12,
        // 1 and 1 before conversion.
        if (position == 0) {
            set.setMargin(R.id.v_cardView, ConstraintSet.TOP, DensityUtil.dip2px(holder.itemView.getContext(), 12));
        } else {
            set.setMargin(R.id.v_cardView, ConstraintSet.TOP, DensityUtil.dip2px(holder.itemView.getContext(), 1));
        }
        set.applyTo(root);
    }
}
