/*
 * Shows a white four-column grid of shortcut entries, each with a circle-cropped image resource, a
 * name and a click action supplied by the caller through Item. Binding loads the image with Glide,
 * sets the name, and wraps the item's own listener in NoDoubleClickListener. The adapter adds no
 * behaviour of its own to a tap.
 */
package com.norlerio.enterprise.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;

public class MainAddListAdapter extends BaseAdapterX<MainAddListAdapter.Item> {

    /**
     * 创建vlayout布局
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns per row. With auto-expand, the items in a last row that has fewer than four
        // are widened to fill it: with 6 items, the second row holds 2 widened items.
        final GridLayoutHelper helper = new GridLayoutHelper(4);
        helper.setBgColor(Color.WHITE);
        helper.setAutoExpand(true);
        return helper;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_add_list, null, false)) {
            {
                // Plain ViewGroup.LayoutParams are set here, unlike the other adapters;
                // RecyclerView converts params it does not accept when the view is attached.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = getData().get(position);
        // img is an int, so Glide loads it as a drawable resource id and applies a circle crop
        // before setting it on v_img.
        Glide.with(holder.itemView.getContext())
                .load(item.img)
                .apply(new RequestOptions().circleCrop())
                .into((ImageView) holder.itemView.findViewById(R.id.v_img));
        ((AppCompatTextView) holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name)).setText(item.name);
        // The caller's listener is wrapped again on every bind, so a recycled cell always runs the
        // action of the item it currently shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(item.onClickListener));
    }

    /**
     * Value holder for one grid cell: display name, image resource id and click action. Its fields
     * are private but read directly by the enclosing adapter, which Java allows for a nested
     * class.
     */
    public static class Item {
        private String name;
        private int img;
        private View.OnClickListener onClickListener;

        public Item(String name, int img, View.OnClickListener onClickListener) {
            this.name = name;
            this.img = img;
            this.onClickListener = onClickListener;
        }
    }
}
