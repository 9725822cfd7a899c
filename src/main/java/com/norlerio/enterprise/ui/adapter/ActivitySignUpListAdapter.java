/*
 * Lists the people signed up for an activity. Each row shows one PersonalData's name, job and
 * company, and the rows are stacked by a single linear helper with 6dp gaps.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.PersonalData;

/**
 * 活动报名人员列表适配器。
 *
 */
public class ActivitySignUpListAdapter extends BaseAdapterX<PersonalData> {

    private LinearLayoutHelper layoutHelper;

    public ActivitySignUpListAdapter(Context context) {
        // The helper is built once here, and onCreateLayoutHelper returns this same instance, so
        // the gap stays fixed for the adapter's life.
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 6));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_sign_up_list, null, false)) {
            {
                // The row is inflated without a parent, so its XML layout params are not applied;
                // setting them here makes it fill the width and wrap its height.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the row from the base adapter's data list by position. The three text views are
        // looked up on every bind because the anonymous holder keeps no references.
        PersonalData itemData = getData().get(position);
        TextView nameView = holder.itemView.findViewById(R.id.tv_name);
        TextView jobView = holder.itemView.findViewById(R.id.tv_job);
        TextView companyView = holder.itemView.findViewById(R.id.tv_company);

        nameView.setText(itemData.getName());
        jobView.setText(itemData.getJob());
        companyView.setText(itemData.getCompany());
    }

}
