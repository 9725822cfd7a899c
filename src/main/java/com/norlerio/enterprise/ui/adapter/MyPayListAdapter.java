/*
 * Binds order payment records from getData() into rows of a vlayout linear section. The
 * constructor builds one LinearLayoutHelper with 12dp margins and 12dp dividers, and
 * onCreateLayoutHelper returns that same helper on every call. onCreateViewHolder inflates the row
 * layout. onBindViewHolder fills the row at a position with name, order number, validity range,
 * payment time, amount and icon.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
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
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.OrderPayListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyPayListAdapter extends BaseAdapterX<OrderPayListItem> {

    /**
     * Built once per adapter, so vlayout always receives the same configured helper instance.
     */
    private LinearLayoutHelper layoutHelper;

    public MyPayListAdapter(Context context) {
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginTop(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 12));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without a parent, so layout attributes on the XML root are not
        // applied; the initializer block sets full width and wrap-content height itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_order_pay_list, null, false)) {
            {
                this.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderPayListItem data = getData().get(position);

        TextView name = holder.itemView.findViewById(R.id.tv_name);
        TextView orderNo = holder.itemView.findViewById(R.id.tv_orderNo);
        TextView validTime = holder.itemView.findViewById(R.id.tv_validTime);
        TextView payTime = holder.itemView.findViewById(R.id.tv_payTime);
        TextView payAmount = holder.itemView.findViewById(R.id.tv_payAmount);
        ImageView icon = holder.itemView.findViewById(R.id.v_icon);

        name.setText(data.getData_type_name());
        orderNo.setText(orderNo.getResources().getString(R.string.myOrderPayList_itemOrderNo, data.getData_id()));

        // If created_at cannot be parsed, the stack trace is printed and the calendar keeps the
        // current time, so the validity range then starts today.
        Calendar now = Calendar.getInstance();
        try {
            now.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.getCreated_at()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String start = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
        // The validity end is the creation day moved forward by data_month months, with "0" given
        // to filterEmpty as the fallback. Calendar clamps the day, so adding one month to a start
        // on the 31st lands on the last day of a shorter following month.
        now.add(Calendar.MONTH, Integer.valueOf(StringUtils.filterEmpty(data.getData_month(), "0")));
        String end = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());

        validTime.setText(validTime.getResources().getString(R.string.myOrderPayList_itemValidTime, start, end));
        payTime.setText(data.getCreated_at());
        // data_price is divided by 100 before formatMoney, so a price of "1999" is shown as 19.99.
        payAmount.setText(payAmount.getResources().getString(R.string.myOrderPayList_itemPayAmount, StringUtils.formatMoney(Double.valueOf(StringUtils.filterEmpty(data.getData_price(), "0")) / 100.0)));

        // The placeholder image is shown until the data_pic image has loaded.
        Glide.with(icon).load(data.getData_pic()).apply(RequestOptions.placeholderOf(R.mipmap.memberl_one)).into(icon);
    }
}
