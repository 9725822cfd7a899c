/*
 * Renders a four-column vlayout grid of menu entries, each with an icon, a label and an optional
 * count badge. The constructor stores the title and hands the item list to BaseAdapterX.setData,
 * and onBindViewHolder reads the items back by position. A non-empty title gives the section a
 * card background with that title and 40dp of top padding. With an empty title the section is a
 * plain grid.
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
import com.norlerio.enterprise.utils.StringUtils;

import java.util.List;

public class PersonalCenterMenuAdapter extends BaseAdapterX<PersonalCenterMenuAdapter.Item> {


    /**
     * bindLayoutView reads the title field, which the constructor assigns before any binding
     * happens. The card background is inflated once per layout view, but the title text is set on
     * every bind, so a reused background view shows this adapter's title.
     */
    private GridLayoutHelper layoutHelper = new GridLayoutHelper(4) {
        @Override
        public void bindLayoutView(View view) {
            if (!StringUtils.isEmpty(title) && view instanceof BaseLayoutView) {
                BaseLayoutView baseLayoutView = ((BaseLayoutView) view);
                if (baseLayoutView.findViewById(R.id.v_cardView) == null) {
                    baseLayoutView.inflate(R.layout.item_personalcenter_bg);
                }
                ((AppCompatTextView) baseLayoutView.findViewById(R.id.tv_title)).setText(title);
            }
            super.bindLayoutView(view);
        }
    };
    private final String title;

    public PersonalCenterMenuAdapter(String title, List<Item> list) {
        this.title = title;
        setData(list);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The BaseLayoutView hook and the 40dp top padding apply only with a title; the padding
        // leaves room for the title row inside the card.
        if (!StringUtils.isEmpty(title)) {
            BaseLayoutView.onLayoutHelperCreate(layoutHelper, null, null);
            layoutHelper.setPaddingTop(AppUtil.dip2px(40));
        }
        // With auto-expand off, a final row of fewer than four items keeps the column width
        // instead of stretching across the row.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setMarginBottom(AppUtil.dip2px(11));
        layoutHelper.setMarginLeft(AppUtil.dip2px(16));
        layoutHelper.setMarginRight(AppUtil.dip2px(16));
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_menu, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = getData().get(position);

        ImageView vIcon = (ImageView) holder.itemView.findViewById(R.id.v_icon);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView tvMessageCount = (TextView) holder.itemView.findViewById(R.id.tv_messageCount);

        vIcon.setImageResource(item.icon);
        tvName.setText(item.name);
        holder.itemView.setOnClickListener(new NoDoubleClickListener(item.onClickListener));
        // Badge rule: a count of 0 hides it, 1 to 99 shows the number, and anything above 99 is
        // capped, e.g. 150 shows "99+".
        if (item.count == 0) {
            tvMessageCount.setVisibility(View.GONE);
        } else {
            tvMessageCount.setVisibility(View.VISIBLE);
            if (item.count > 99) {
                tvMessageCount.setText("99+");
            } else {
                tvMessageCount.setText(item.count + "");
            }
        }
    }

    /**
     * icon and name are resource ids, passed to setImageResource and setText. The -1 defaults are
     * always overwritten by the only constructor. count starts at 0, so the badge stays hidden
     * until setCount is called.
     */
    public static class Item {
        private int icon = -1;
        private int name = -1;
        private int count = 0;
        private View.OnClickListener onClickListener;

        public Item(int icon, int name, View.OnClickListener onClickListener) {
            this.icon = icon;
            this.name = name;
            this.onClickListener = onClickListener;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
