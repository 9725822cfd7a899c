/*
 * Shows each AssistantListItem as a name header plus a grid of name/value rows built from its
 * context_data, inside a vlayout linear section with 18dp divider, 18dp top and bottom padding and
 * 16dp side padding. onBindViewHolder reuses the grid's existing TextView cells where it can and
 * appends new pairs, made by createInfoItemView, for rows it lacks. getItemViewType returns the
 * property count, so holders are grouped by that count. The edit link opens
 * AssistantAddAndEditActivity with the item's assign_id.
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
import com.norlerio.enterprise.net.obj.AssistantInfoItem;
import com.norlerio.enterprise.net.obj.AssistantListItem;
import com.norlerio.enterprise.ui.activity.AssistantAddAndEditActivity;

import java.util.List;

public class MyAssistantListAdapter extends BaseAdapterX<AssistantListItem> {
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyAssistantListAdapter(Context context) {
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
        // With a null parent the XML root params are lost, so the initializer block sets
        // full-width, wrap-content params on the new itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_assistant_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This id comes from the com.norlerio.shanrongzhilian R class, unlike the other ids looked
        // up here.
        TextView tv_name = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        GridLayout v_props = holder.itemView.findViewById(R.id.v_props);
        AssistantListItem item = getData().get(position);
        tv_name.setText(item.getName());
        List<AssistantInfoItem> propsList = item.getContext_data();
        // 有可能行数和item不一致，这时需要全部删掉
        if (v_props.getRowCount() != item.getContext_data().size()) {
            v_props.removeAllViews();
        }
        // Row i is read as children 2i (name) and 2i+1 (value), so the grid must hold exactly two
        // cells per row in that order. For example, 3 properties on an empty grid append three
        // pairs, giving children 0 to 5.
        for (int i = 0; i < propsList.size(); i++) {
            TextView tv_propName;
            TextView tv_propValue;

            // Existing rows are reused. Past them, fresh cells are appended name-first, then
            // value, which keeps the 2i and 2i+1 indexing valid for later binds.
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
            AssistantInfoItem propItem = propsList.get(i);
            // A full-width colon is appended to the name, so a property named 电话 shows as 电话：.
            tv_propName.setText(propItem.getName() + "：");
            tv_propValue.setText(propItem.getValue());

        }

        // The lambda captures this bind's item, so each rebind replaces the listener with one
        // carrying the current row's assign_id.
        holder.itemView.findViewById(R.id.tv_edit).setOnClickListener(new NoDoubleClickListener(view -> {
            AssistantAddAndEditActivity.startThis(view.getContext(), item.getAssign_id());
        }));

    }

    /**
     * Name cells (isLeft true) get 16dp right padding to separate them from their values. Both
     * kinds get 16dp bottom padding as row spacing, grey colour and 13sp text.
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
        AssistantListItem item = getData().get(position);
        return item.getContext_data().size();
    }
}
