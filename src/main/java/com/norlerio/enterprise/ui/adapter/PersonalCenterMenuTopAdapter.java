/*
 * Renders a four-column vlayout grid of menu entries with an icon and a label each, without count
 * badges. The section always sits on the shared card background, with that layout's title view
 * hidden. Items are handed to BaseAdapterX.setData in the constructor and read back by position in
 * onBindViewHolder.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.norlerio.android.framework.recyclerview.BaseLayoutView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.utils.AppUtil;

import java.util.List;

public class PersonalCenterMenuTopAdapter extends BaseAdapterX<PersonalCenterMenuTopAdapter.Item> {


    /**
     * The card background is inflated only when the layout view has none yet; the title view is
     * hidden only at that moment, because this adapter never sets a title text.
     */
    private GridLayoutHelper layoutHelper = new GridLayoutHelper(4) {
        @Override
        public void bindLayoutView(View view) {
            if (view instanceof BaseLayoutView) {
                BaseLayoutView baseLayoutView = ((BaseLayoutView) view);
                if (baseLayoutView.findViewById(R.id.v_cardView) == null) {
                    baseLayoutView.inflate(R.layout.item_personalcenter_bg);
                    ((AppCompatTextView) baseLayoutView.findViewById(R.id.tv_title)).setVisibility(View.GONE);
                }
            }
            super.bindLayoutView(view);
        }
    };

    public PersonalCenterMenuTopAdapter(List<Item> list) {
        setData(list);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The hook always applies because this section always has the card; no top padding is
        // added since there is no title row.
        BaseLayoutView.onLayoutHelperCreate(layoutHelper, null, null);

        // Auto-expand off keeps a short final row at column width; the 11dp bottom and 16dp side
        // margins match the titled menu grid.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setMarginBottom(AppUtil.dip2px(11));
        layoutHelper.setMarginLeft(AppUtil.dip2px(16));
        layoutHelper.setMarginRight(AppUtil.dip2px(16));
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_menu_top, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = getData().get(position);

        ImageView vIcon = (ImageView) holder.itemView.findViewById(R.id.v_icon);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);

        vIcon.setImageResource(item.icon);
        tvName.setText(item.name);
        holder.itemView.setOnClickListener(new NoDoubleClickListener(item.onClickListener));
    }

    /**
     * icon and name are resource ids for the image and the label, and the click listener is
     * wrapped in NoDoubleClickListener at bind time.
     */
    public static class Item {
        private int icon = -1;
        private int name = -1;

        private View.OnClickListener onClickListener;

        public Item(int icon, int name, View.OnClickListener onClickListener) {
            this.icon = icon;
            this.name = name;
            this.onClickListener = onClickListener;
        }
    }
}
