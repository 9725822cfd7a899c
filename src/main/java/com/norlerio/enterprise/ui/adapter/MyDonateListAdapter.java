/*
 * Binds donation records into a vlayout linear list. The constructor sets a 6dp divider on one
 * LinearLayoutHelper, and onCreateLayoutHelper hands that same helper back on every call.
 * onCreateViewHolder inflates a full-width row, and onBindViewHolder fills its texts and cover
 * image and opens MyDonateDetailActivity on tap. The first picture URL of the item feeds both the
 * thumbnail and the detail screen.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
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
import com.norlerio.enterprise.framework.core.glide.CenterCropRoundCornerTransform;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.MyDonateListItem;
import com.norlerio.enterprise.ui.activity.MyDonateDetailActivity;

public class MyDonateListAdapter extends BaseAdapterX<MyDonateListItem> {

    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyDonateListAdapter(Context context) {
        // dip2px turns 6dp into pixels for this context's density, so the gap between rows scales
        // with the screen; it is set once because the same helper is returned each time.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 6));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the initializer block
        // sets them explicitly: full width, with height wrapping the content.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_activity_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up with findViewById on every bind; the holder caches nothing.
        MyDonateListItem item = getData().get(position);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_timeStart = holder.itemView.findViewById(R.id.tv_timeStart);
        TextView tv_area = holder.itemView.findViewById(R.id.tv_area);
        TextView tv_status = holder.itemView.findViewById(R.id.tv_status);
        ImageView v_img = holder.itemView.findViewById(R.id.v_img);

        tv_time.setText("捐赠时间：" + item.getSign_time());

        tv_timeStart.setText(item.getActive_star_time());
        tv_title.setText(item.getData_title());
        tv_area.setText(item.getActive_address());


        // The first entry of getData_style_pic supplies the cover; with an empty list an empty
        // string is passed to Glide instead, and the def placeholder is set on the request. The
        // image is center-cropped and its corners rounded by 4dp converted to pixels.
        Glide.with(v_img).load(item.getData_style_pic().size() > 0 ? item.getData_style_pic().get(0).getPic_url() : "").
                apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DensityUtil.dip2px(v_img.getContext(), 4))).
                        placeholder(R.mipmap.def)).into(v_img);

        tv_status.setTextColor(Color.parseColor("#3E99FF"));
        tv_status.setText(item.is_sign_label());

        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            // Same first-picture rule as the thumbnail, evaluated at click time, so the detail
            // screen receives the URL of the image shown in the row.
            String url = item.getData_style_pic().size() > 0 ? item.getData_style_pic().get(0).getPic_url() : "";
            MyDonateDetailActivity.startThis(v.getContext(), item, url);
        }));
    }
}
