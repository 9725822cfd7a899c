/*
 * Binds each ContextDataInfo in the adapter's data list to a card row in a vlayout linear section.
 * Each row shows the title, sign-up time, start time, address, first style picture and a status
 * label chosen from is_sign. The one LinearLayoutHelper, given a 6dp divider in the constructor,
 * is returned from onCreateLayoutHelper. Tapping a row opens SignUpDetailActivity with the item
 * and its first picture URL.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.glide.CenterCropRoundCornerTransform;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.activity.SignUpDetailActivity;

public class MyActivityListAdapter extends BaseAdapterX<ContextDataInfo> {
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyActivityListAdapter(Context context) {
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 6f));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // full width and wrap-content height explicitly.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_activity_list, null, false)) {};
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every view is looked up again on each bind because the anonymous holder caches no
        // references.
        ContextDataInfo data = getData().get(position);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_timeStart = holder.itemView.findViewById(R.id.tv_timeStart);

        TextView tv_area = holder.itemView.findViewById(R.id.tv_area);
        TextView tv_status = holder.itemView.findViewById(R.id.tv_status);
        ImageView mImage = holder.itemView.findViewById(R.id.v_img);
        tv_time.setText("报名时间：" + data.getSign_time());
        tv_timeStart.setText(data.getActive_star_time());
        tv_title.setText(data.getData_title());
        tv_area.setText(data.getActive_address());
        // An empty picture list loads an empty string instead of calling get(0), which would
        // throw. The image is center-cropped with 4dp rounded corners, and R.mipmap.def is the
        // placeholder.
        Glide.with(mImage).load(data.getData_style_pic().size() > 0 ? data.getData_style_pic().get(0).getPic_url() : "")
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DensityUtil.dip2px(mImage.getContext(), 4)))
                .placeholder(R.mipmap.def)).into(mImage);

        // is_sign 1 shows 已报名, 2 shows 已签到, 3 shows 取消报名, and any other value, including 0, falls
        // through to 已结束. All four use the same blue.
        if (data.is_sign() == 1) {
            tv_status.setText("已报名");
            tv_status.setTextColor(Color.parseColor("#3E99FF"));
        } else if (data.is_sign() == 2) {
            tv_status.setTextColor(Color.parseColor("#3E99FF"));
            tv_status.setText("已签到");
        } else if (data.is_sign() == 3) {
            tv_status.setTextColor(Color.parseColor("#3E99FF"));
            tv_status.setText("取消报名");
        } else {
            tv_status.setTextColor(Color.parseColor("#3E99FF"));
            tv_status.setText("已结束");
        }

        // The detail screen receives the whole item plus the same first-picture URL, or an empty
        // string when there are no pictures.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(view ->
                SignUpDetailActivity.startThis(view.getContext(),data,data.getData_style_pic().size() > 0 ? data.getData_style_pic().get(0).getPic_url() : "")
        ));
    }

}
