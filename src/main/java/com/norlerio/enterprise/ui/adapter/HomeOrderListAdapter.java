/*
 * Shows pushed orders (HomeResponse.OrderData) as a vlayout linear section with 18dp margins on
 * each side, 12dp margins above and below, and 12dp between rows. Each row shows the order's
 * title, formatted time and introduction, and a debounced tap opens OrderPushPayActivity for that
 * order's id. One layout helper is configured in the constructor and returned on every
 * onCreateLayoutHelper call, so its margins persist.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.HomeResponse;
import com.norlerio.enterprise.ui.activity.OrderPushPayActivity;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.TimeDisplayUtil;

/**
 * 内容：推单列表
 */
public class HomeOrderListAdapter extends BaseAdapterX<HomeResponse.OrderData> {
    /**
     * Held as a field so the constructor can configure it before vlayout requests it, and so every
     * request returns the same configured instance.
     */
    private final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public HomeOrderListAdapter() {
        layoutHelper.setMarginLeft(ContextUtil.dip2px(18));
        layoutHelper.setMarginRight(ContextUtil.dip2px(18));
        layoutHelper.setMarginTop(ContextUtil.dip2px(12));
        layoutHelper.setMarginBottom(ContextUtil.dip2px(12));
        // The divider height is the gap between consecutive rows, separate from the section's
        // outer margins.
        layoutHelper.setDividerHeight(ContextUtil.dip2px(12));
    }

    /**
     * 构造方法
     *
     * @deprecated 请用：new HomeOrderListAdapter();
     */
    @Deprecated
    public HomeOrderListAdapter(Context context) {
        // The context is ignored, and the helper ends up configured exactly as with the
        // no-argument constructor.
        this();
    }

    /**
     * 创建vlayout布局
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_order_list, null, false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeResponse.OrderData item = getData().get(position);
        // The id for the name view comes from the com.norlerio.shanrongzhilian R class, while the
        // time and description ids come from this package's R.
        final TextView name_textView = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        final TextView time_textView = holder.itemView.findViewById(R.id.tv_time);
        final TextView desc_textView = holder.itemView.findViewById(R.id.tv_desc);

        name_textView.setText(item.getOrder_title());
        // The time is formatted through TimeDisplayUtil with the pattern "yyyy-MM-dd HH:mm:ss",
        // and the result is shown without a fallback.
        time_textView.setText(TimeDisplayUtil.formatDisplayTime(item.getOrder_time(), "yyyy-MM-dd HH:mm:ss"));
        desc_textView.setText(item.getOrder_introduction());

        // A new listener replaces the holder's old one on every bind. Because item is captured
        // final, a tap opens the order bound at that moment, not the one the recycled view held
        // before.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            OrderPushPayActivity.startThis(v.getContext(), item.getOrder_id());
        }));
    }
}
