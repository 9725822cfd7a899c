/*
 * Shows the user's reservations as cards with a title, the reservation time, the activity start
 * time, the address, a status label and a thumbnail. Tapping a card opens
 * MyReservationDetailActivity with the item and the URL of its first picture. The layout only adds
 * a 6dp gap between cards.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.glide.CenterCropRoundCornerTransform;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.MyReservationListItem;
import com.norlerio.enterprise.ui.activity.MyReservationDetailActivity;

/**
 * 我的预约列表 adapter
 */
public class MyReservationListAdapter extends BaseAdapterX<MyReservationListItem> {
    /**
     * Created once and returned for every call to onCreateLayoutHelper, so the divider set in the
     * constructor is always the one in use.
     */
    private final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyReservationListAdapter(Context context) {
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 6));//具体发布内容之间的间隔
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // Inflate the layout for each item in the RecyclerView
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reservation_list, null, false)) {
            {
                // The view is inflated with a null parent, so the root's XML layout params are
                // lost; this restores full width and content height.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyReservationListItem data = getData().get(position);

        View convertView = holder.itemView;

        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvTimeStart = convertView.findViewById(R.id.tv_timeStart);
        TextView tvArea = convertView.findViewById(R.id.tv_area);
        TextView tvStatus = convertView.findViewById(R.id.tv_status);
        ImageView vImg = convertView.findViewById(R.id.v_img);

        tvTime.setText("预约时间：" + data.getSign_time());
        tvTimeStart.setText(data.getActive_star_time());
        tvTitle.setText(data.getData_title());
        tvArea.setText(data.getActive_address());

        // Loads the URL of the first picture, or an empty string when the list is empty, with a
        // 4dp rounded center-crop and R.mipmap.def as the placeholder. getData_style_pic() must
        // not return null, because its size is read directly.
        Glide.with(vImg).load((data.getData_style_pic().size() > 0 ? data.getData_style_pic().get(0).getPic_url() : "")).apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DensityUtil.dip2px(vImg.getContext(), 4))).placeholder(R.mipmap.def)).into(vImg);

        // The color is set on every bind, so a recycled view always shows the same blue whatever
        // it showed before.
        tvStatus.setTextColor(Color.parseColor("#3E99FF"));
        tvStatus.setText(data.is_sign_label());

        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            // Works out the first picture URL again when the card is clicked, using the same rule
            // as the thumbnail, so the detail screen gets the same image.
            String url = data.getData_style_pic().size() > 0 ? data.getData_style_pic().get(0).getPic_url() : "";
            MyReservationDetailActivity.startThis(v.getContext(), data, url);
        }));


    }
}
