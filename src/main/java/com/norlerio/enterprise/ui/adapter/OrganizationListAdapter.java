/*
 * Lists organizations in a linear vlayout section with 10dp spacing and margins top and bottom,
 * and 15dp margins left and right. Each row shows the company name and company id, plus a logo
 * loaded by Glide. The apply button opens FillInformationActivity with that row's company id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.OrganizationList;
import com.norlerio.enterprise.ui.activity.FillInformationActivity;

public class OrganizationListAdapter extends BaseAdapterX<OrganizationList.Item> {

    /**
     * Built once in the constructor with the constructor's context and returned as-is by every
     * onCreateLayoutHelper call.
     */
    private LinearLayoutHelper layoutHelper;

    public OrganizationListAdapter(Context context) {
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 10f));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 10f));
        layoutHelper.setMarginTop(DensityUtil.dip2px(context, 10f));
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 15f));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 15f));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML root params, so full-width, wrap-content
        // params are set explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrganizationList.Item data = getData().get(position);
        TextView nameTv = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        TextView addTv = holder.itemView.findViewById(R.id.tv_address);
        ImageView iconIv = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_icon);

        nameTv.setText(data.getCompany());
        // The address view is filled with the company id value.
        addTv.setText(data.getCompany_id());

        // Glide.with(view) ties the request to that view's lifecycle, and the placeholder shows
        // until the logo loads.
        Glide.with(iconIv).load(data.getCompany_pic()).apply(RequestOptions.placeholderOf(R.mipmap.apply_icon_commerce)).into(iconIv);
        holder.itemView.findViewById(R.id.btn_applyOf).setOnClickListener(new NoDoubleClickListener(view -> FillInformationActivity.startThis(view.getContext(), data.getCompany_id())));
        holder.itemView.setOnClickListener(new NoDoubleClickListener(view -> {

        }));
    }
}
