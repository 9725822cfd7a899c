/*
 * Shows each CompanyItem as a company header over a grid of name/value rows from its context_data,
 * in a vlayout linear section with 18dp divider, 18dp top and bottom padding and 16dp side
 * padding. Binding reuses existing grid cells in pairs and appends new pairs, built by
 * createInfoItemView, for missing rows. getItemViewType returns the property count, which pools
 * holders by grid size. The edit link opens CompanyAddAndEditActivity with the item's company_id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.obj.CompanyItem;
import com.norlerio.enterprise.net.obj.CompanyItemInfoItem;
import com.norlerio.enterprise.ui.activity.CompanyAddAndEditActivity;

import java.util.List;

public class MyCompanyAdapter extends BaseAdapterX<CompanyItem> {

    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyCompanyAdapter(Context context) {
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 18f));
        layoutHelper.setPaddingTop(DensityUtil.dip2px(context, 18f));
        layoutHelper.setPaddingBottom(DensityUtil.dip2px(context, 18f));
        layoutHelper.setPaddingLeft(DensityUtil.dip2px(context, 16f));
        layoutHelper.setPaddingRight(DensityUtil.dip2px(context, 16f));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the item_my_assistant_list layout, so it needs the same tv_name, v_props and
        // tv_edit ids. Params are set here because inflating with a null parent drops them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_assistant_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tv_name = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        GridLayout v_props = holder.itemView.findViewById(R.id.v_props);
        CompanyItem item = getData().get(position);
        // The header shows the company field, and its context_data fills the grid below.
        tv_name.setText(item.getCompany());
        List<CompanyItemInfoItem> propsList = item.getContext_data();
        // 有可能行数和item不一致，这时需要全部删掉
        if (v_props.getRowCount() != item.getContext_data().size()) {
            v_props.removeAllViews();
        }
        // Children 2i and 2i+1 are treated as the name and value of row i. For example, with 2
        // properties on an empty grid, four cells are appended in name, value, name, value order.
        for (int i = 0; i < propsList.size(); i++) {
            TextView tv_propName;
            TextView tv_propValue;

            // Existing rows are only overwritten. New cells are appended in name-then-value order,
            // so later binds find them at the expected indexes.
            if (v_props.getRowCount() > i) {
                tv_propName = (TextView) v_props.getChildAt((2 * i));
                tv_propValue = (TextView) v_props.getChildAt((2 * i + 1));
            } else {
                tv_propName = createInfoItemView(tv_name.getContext(), true);
                tv_propValue = createInfoItemView(tv_name.getContext(), false);

                GridLayout.LayoutParams propNameParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                GridLayout.LayoutParams propValueParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v_props.addView(tv_propName, propNameParams);
                v_props.addView(tv_propValue, propValueParams);
            }
            CompanyItemInfoItem propItem = propsList.get(i);
            // A full-width colon is appended after each property name, e.g. 地址 becomes 地址：.
            tv_propName.setText(propItem.getName() + "：");
            tv_propValue.setText(propItem.getValue());

        }

        // The lambda captures the item from this bind, so a recycled holder gets a listener for
        // its current company_id.
        holder.itemView.findViewById(R.id.tv_edit).setOnClickListener(new NoDoubleClickListener(view -> {
            CompanyAddAndEditActivity.startThis(view.getContext(), item.getCompany_id());
        }));

    }

    /**
     * isLeft marks name cells, which get 16dp right padding before their value. Every cell has
     * 16dp bottom padding, grey colour and 13sp text.
     */
    private TextView createInfoItemView(Context context, boolean isLeft) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff666666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int right = isLeft ? DensityUtil.dip2px(context, 16f) : 0;
        textView.setPadding(0, 0, right, DensityUtil.dip2px(context, 16f));
        return textView;
    }

    @Override
    public int getItemViewType(int position) {
        CompanyItem item = getData().get(position);
        return item.getContext_data().size();
    }
}
