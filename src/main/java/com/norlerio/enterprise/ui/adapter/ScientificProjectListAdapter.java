/*
 * Shows achievement entries in a vlayout linear section with dividers of dip2px(8) between rows.
 * Each row wraps one AchievementItemView. Its home background is hidden once when the holder is
 * created. Every bind then hands the row's ContextDataInfo to that view, which does all field
 * binding.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.view.item.AchievementItemView;

public class ScientificProjectListAdapter extends BaseAdapterX<ContextDataInfo> {

    /**
     * Created once in the constructor and returned by every onCreateLayoutHelper call, so the
     * divider setting persists.
     */
    private LinearLayoutHelper layoutHelper;

    public ScientificProjectListAdapter(Context context) {
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent at inflation means the initializer must set match-parent width and
        // wrap-content height itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_secientific_project_list, null, false)
        ) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                ));

                // The local name shadows the holder's itemView field; hideHomeBackground runs only
                // here, once per created holder, because recycled holders keep that state across
                // binds.
                AchievementItemView itemView = this.itemView.findViewById(R.id.v_content);
                itemView.hideHomeBackground();

            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ContextDataInfo data = getData().get(position);

        AchievementItemView itemView = holder.itemView.findViewById(R.id.v_content);
        // setItemData receives the whole data object and fills the row's fields.
        itemView.setItemData(data);
    }
}
