/*
 * Shows a company directory as a linear list. Each row holds a company name and a logo loaded by
 * Glide, with a default icon until the image arrives. One layout helper, built in the constructor
 * and returned on every request, puts 10dp margins around the block and 10dp between rows.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.utils.ContextUtil;

/**
 * 企业名录列表适配器。
 *
 */
public class CompanyListAdapter extends BaseAdapterX<Company> {

    private LinearLayoutHelper layoutHelper;

    public CompanyListAdapter(Context context) {
        layoutHelper = new LinearLayoutHelper();
        // The outer margin is converted by ContextUtil without the passed context, while the
        // divider below uses that context; both ask for 10dp.
        int space = ContextUtil.dip2px(10);
        layoutHelper.setMargin(space, space, space, space);
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 10));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the initializer block sets width to match the
        // parent and height to wrap content itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Company itemData = getData().get(position);
        // Both views are looked up on every bind because the anonymous holder stores no
        // references.
        TextView nameView = holder.itemView.findViewById(R.id.tv_name);
        ImageView iconView = holder.itemView.findViewById(R.id.v_icon);

        nameView.setText(itemData.getData_company());
        // The placeholder icon shows while the picture loads.
        Glide.with(iconView).load(itemData.getData_style_pic()).apply(RequestOptions.placeholderOf(R.mipmap.address_qiye)).into(iconView);
    }

}
