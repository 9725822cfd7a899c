/*
 * Lists the user's organizations as cards showing company name, company id and logo, laid out by a
 * vlayout linear helper with fixed divider and margins. The share icon on each card sends a share
 * request through the Common API with a fixed "105", the current user id and the item's company
 * id. On success the returned ShareEntity is shown in a ShareDialog; on failure the callback's
 * message is shown as a toast.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.MyOrganizationList;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.utils.UserHelper;

public class MyOrganizationListAdapter extends BaseAdapterX<MyOrganizationList.Item> {

    /**
     * Configured once in the constructor and returned from onCreateLayoutHelper, so the layout
     * always uses the same spacing.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyOrganizationListAdapter(Context context) {
        // Divider and top and bottom margins of 10, left and right margins of 15, each passed
        // through DensityUtil.dip2px first.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 10));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 10));
        layoutHelper.setMarginTop(DensityUtil.dip2px(context, 10));
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 15));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 15));

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent at inflate time means the root's XML layout params are lost, so the
        // initializer sets full-width, wrap-content params explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_organization_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyOrganizationList.Item item = getData().get(position);

        TextView tvName = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        TextView tvNumber = holder.itemView.findViewById(R.id.tv_number);
        ImageView ivIcon = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_icon);
        ImageView ivShare = holder.itemView.findViewById(R.id.iv_share);

        tvName.setText(item.getCompany());
        tvNumber.setText(item.getCompany_id());

        // Glide ties the load to the view and replaces any earlier load on a recycled row;
        // R.mipmap.def shows until the picture arrives.
        Glide.with(ivIcon).load(item.getCompany_pic()).apply(RequestOptions.placeholderOf(R.mipmap.def)).into(ivIcon);

        // Each tap sends a fresh share request; no share data is kept between taps.
        ivShare.setOnClickListener(new NoDoubleClickListener(view->{
            API.create(Common.class).share("105",UserHelper.getUserId(),item.getCompany_id())
                    .enqueue(new ResponseCallback<ResponseBase<ShareEntity>>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response) {
                            // The entity from the response body goes straight into the dialog.
                            ShareEntity data = response.body().getData();
                            new ShareDialog(view.getContext(),false,data).show();
                        }
                        @Override
                        public void onResponseError(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response, String message) {
                            // The error text comes from the callback's message argument rather
                            // than a fixed string, unlike the other list's adapter.
                            CustomToast.showShort(message);

                        }
                    });
        }));

    }
}
